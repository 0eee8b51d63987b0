/*
 * Shows the user's head photo and a level badge taken from the userInfo preferences, and offers
 * buttons that open OrganizationVIPInfoActivity and SubmitVIPInfoActivity. initListeners and
 * initData use the fields injected in initContentView, so initContentView must have run first.
 */
package tv.taldalin.sport.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import de.hdodenhof.circleimageview.CircleImageView;

public class VIPpeopleActivity extends BaseActivity implements View.OnClickListener {

    ImageView backImage;
    TextView titleText;
    RelativeLayout titleLayout;
    CircleImageView userHeadImage;
    ImageView levelImage;
    TextView userIconText;
    ImageView dividerImage;
    TextView neededConditionText;
    TextView neededWordsText;
    TextView vipAuthorityText;
    TextView authorityWordsText;
    Button applyOrganizationButton;
    Button applyVipButton;
    LinearLayout vipButtonsLayout;


    @Override
    public void initContentView() {
        setContentView(R.layout.activity_vippeople);
        ButterKnife.inject(this);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        applyVipButton.setOnClickListener(this);
        applyOrganizationButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void initData() {

        String headUrl = (String) SharedPreferencesUtils.getParam(this, "userInfo", "photo", "");
        // The stored level must be an Integer for this cast from Object to int to succeed.
        int memberLevel = (int) SharedPreferencesUtils.getParam(this, "userInfo", "level", 0);

        // An empty URL skips loading and leaves the layout's own image. Otherwise Picasso shows
        // head_img_default while loading and mrtx if loading fails.
        if (headUrl != null && !headUrl.equals("")){
            Picasso.with(VIPpeopleActivity.this).load(headUrl)
                    .placeholder(R.mipmap.head_img_default)
                    .error(R.mipmap.mrtx)
                    .into(userHeadImage);
        }

        // Only level 1 shows the badge. Any other value, including the default 0, sets it to GONE
        // so it takes no space.
        if (memberLevel == 1){
            levelImage.setVisibility(View.VISIBLE);
        }else {
            levelImage.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Routes by view id, matching the three views given this listener in initListeners. Both
        // apply buttons open a new screen without finishing this one, so pressing back returns
        // here.
        switch (v.getId()){
            case R.id.btn_Apply_Organization:
                //点击直接跳转到机构普通会员页
                Intent intent = new Intent(this,OrganizationVIPInfoActivity.class);
                startActivity(intent);

                break;
            case R.id.btn_Apply_Vip:

                //跳转填写信息页
                Intent applyVipIntent = new Intent(this,SubmitVIPInfoActivity.class);
                startActivity(applyVipIntent);
                break;
            case R.id.iv_btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike SubmitVIPInfoActivity, this onCreate does no injection; initContentView does it.
        super.onCreate(savedInstanceState);
    }

}
