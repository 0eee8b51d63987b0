/*
 * Shows an info screen where the back image closes the screen and the apply button opens
 * SubmitOrganizationVIPActivity. ButterKnife binds the views in setContentLayout, so initListeners
 * depends on that having run first.
 */
package tv.taldalin.sport.activity.vip;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;

public class OrganizationVIPInfoActivity extends BaseActivity implements View.OnClickListener {

    ImageView backImg;
    Button btnApplyVip;

    /**
     * InfoHandler keeps a reference to this activity but passes every message to the default
     * Handler handling.
     */
    private Handler handler = new InfoHandler(this);

    @Override
    public void setContentLayout() {
        setContentView(2130968634);
        ButterKnife.inject(this);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        // Both views are wired to this activity's onClick, which tells them apart by view id.
        btnApplyVip.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_Img:
                finish();
                break;
            case R.id.btn_Apply_Vip:
                // Opens the submit screen without finishing this one, so going back from the form
                // returns here.
                startActivity(new Intent(OrganizationVIPInfoActivity.this, SubmitOrganizationVIPActivity.class));
                break;
        }
    }

    static class InfoHandler extends Handler {
        final OrganizationVIPInfoActivity activity;

        InfoHandler(OrganizationVIPInfoActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
