package tv.taldalin.sport.activity.vip;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import tv.taldalin.sport.utils.LogUtils;

class SubmitOrganizationVIPActivity$SubmitHandler extends Handler {
    final SubmitOrganizationVIPActivity activity;

    SubmitOrganizationVIPActivity$SubmitHandler(SubmitOrganizationVIPActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                Toast.makeText(activity, "您的认证申请已成功提交，我们将在24小时内审核", Toast.LENGTH_SHORT).show();
                LogUtils.log("sub_info----------------", "success");
                activity.tvPushPic.setVisibility(View.VISIBLE);
                break;
            case 3:
                LogUtils.log("sub_info----------------", "failed");
                break;
        }
    }
}
