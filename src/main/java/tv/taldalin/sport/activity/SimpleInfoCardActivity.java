package tv.taldalin.sport.activity;

import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import tv.taldalin.sport.view.widget.MyCornerDialog;

public class SimpleInfoCardActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;

    private RelativeLayout actionLayout;
    private TextView complainView;
    TextView followButton;
    private CircleImageView avatarView;
    private TextView nickNameView;

    PeopleDetails peopleDetails;
    String accessToken;
    String userId;
    private String nickName;
    private String photo;
    private int liveId;
    int complainReason;
    String complainContent;
    boolean followed;
    private final int limit = 8;
    private RadioGroup reasonGroup;
    private boolean ready = true;



    @Override
    public void initData() {

        setContentView(R.layout.simpleinfocard_layout);
        ButterKnife.inject(this);
        peopleDetails = (PeopleDetails) getIntent().getSerializableExtra("user");

    }



    Handler handler = new SimpleInfoCardActivity$1(this);

    @Override
    public void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back_rollout6);
        complainView = (TextView) findViewById(R.id.complain_info);
        followButton = (TextView) findViewById(R.id.follow_button);
        actionLayout = (RelativeLayout) findViewById(R.id.chat_rollout6);
        avatarView = (CircleImageView) findViewById(R.id.user_decide_imageview);
        nickNameView = (TextView) findViewById(R.id.user_nickname);

        nickNameView.setText(peopleDetails.getNickName());

        followed = peopleDetails.isFollow();
        if (peopleDetails.isFollow()) {

            followButton.setText("√ 已关注");
            followButton.setBackgroundColor(Color.parseColor("#32B16C"));
        } else {
            followButton.setText("+ 关注");
            followButton.setBackgroundColor(Color.parseColor("#FF5846"));
        }
    }

    @Override
    public void setListeners() {

        backLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        complainView.setOnClickListener(this);
    }

    @Override
    public void loadUserInfo() {
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
        accessToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");
        nickName = (String) SharedPreferencesUtils.getParam(this, "userInfo", "nickName", "");
        photo = (String) SharedPreferencesUtils.getParam(this, "userInfo", "photo", "");
        if (peopleDetails.getPhoto() != null && !peopleDetails.getPhoto().equals("")) {
            Picasso.with(this).load(peopleDetails.getPhoto()).placeholder(R.drawable.default_person).error(R.drawable.default_person).into(avatarView);
        }
    }






    public void showGuestDialog() {
        new SweetAlertDialog(this, 3)
                .setTitleText("游客限制")
                .setContentText("您现在是游客身份，无法进行此操作")
                .setCancelText("再看看")
                .setConfirmText("去登陆")
                .showCancelButton(true)
                .setConfirmClickListener(new SimpleInfoCardActivity$6(this))
                .setCancelClickListener(new SimpleInfoCardActivity$5(this))
                .show();
    }


    /*type=3为游客,不能举报,引导去登录;其他为登录用户*/
    @Override
    public void onClick(View view) {
        String type = (String) SharedPreferencesUtils.getParam(this, "userInfo", "type", "");
        switch (view.getId()) {
            case R.id.back_rollout6:
                finish();
                break;
            case R.id.follow_button:
                if (followed) {
                    SimpleInfoCardActivity$DeleteThread deleteThread = new SimpleInfoCardActivity$DeleteThread(this);
                    new Thread(deleteThread).start();
                } else {
                    SimpleInfoCardActivity$postThread postThread = new SimpleInfoCardActivity$postThread(this);
                    new Thread(postThread).start();
                }
                break;


            case R.id.complain_info:
                if (!type.equals("3")) {

                    final View complainView = LayoutInflater.from(this).inflate(R.layout.complain_dialog, null);

                    final MyCornerDialog myCornerDialog = new MyCornerDialog(this, 0, 0, complainView, R.style.dialog_normal_style);
                    myCornerDialog.show();

                    TextView complainActionButton = (TextView) complainView.findViewById(R.id.complain_action_button);
                    TextView complainCancelButton = (TextView) complainView.findViewById(R.id.complain_cancel_button);
                    final EditText otherReasonText = (EditText) complainView.findViewById(R.id.complain_other_text);
                    reasonGroup = (RadioGroup) complainView.findViewById(R.id.complain_group);
                    RadioButton otherReasonButton = (RadioButton) complainView.findViewById(R.id.complain_other_button);
                    //判断点击的是否是'其他'按钮
                    reasonGroup.setOnCheckedChangeListener(new SimpleInfoCardActivity$2(this, otherReasonButton, otherReasonText));

                    complainCancelButton.setOnClickListener(new SimpleInfoCardActivity$3(this, myCornerDialog));
                    complainActionButton.setOnClickListener(new SimpleInfoCardActivity$4(this, myCornerDialog, otherReasonText));
                } else {
                    showGuestDialog();
                }

                break;
        }
    }

    // 发送关注请求的方法
    void postFollow(String url) throws IOException {
        RequestBody requestBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("toUserId", peopleDetails.getUserId() + "")
                .add("accessToken", accessToken)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        OkHttpUtil.enqueue(request, new SimpleInfoCardActivity$7(this));
    }


    //删除关注的方法
    public void deleteFollow(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .delete()
                .build();
        OkHttpUtil.enqueue(request, new SimpleInfoCardActivity$8(this));

    }

    // 提交举报请求的方法
    void postComplain(String url)  {
        RequestBody requestBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("complainType", 0 + "")
                .add("toUserId", peopleDetails.getUserId() + "")
                .add("complainReason", complainReason + "")
                .add("toLiveId", liveId + "")
                .add("complainContent", complainContent)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        OkHttpUtil.enqueue(request, new SimpleInfoCardActivity$9(this));
    }


}
