package tv.taldalin.sport.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import tv.taldalin.sport.utils.SharedPreferencesUtils;

class EditInfoActivity$1 extends Handler {
    final EditInfoActivity activity;

    EditInfoActivity$1(EditInfoActivity editinfoactivity) {
        super();
        this.activity = editinfoactivity;
    }

    public void handleMessage(Message message)
    {
        switch (message.what) {
            case 1:
                Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 2:
                Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 3:
                Toast.makeText(activity, "用户名不能为空", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                SharedPreferencesUtils.setParam(activity, "userInfo", "photo", activity.originalPhotoUrl);
                SharedPreferencesUtils.setParam(activity, "LoginInfo", "photo", activity.originalPhotoUrl);
                activity.photoSelected = false;
                activity.finish();
                break;
            default:
                break;
        }
    }
}
