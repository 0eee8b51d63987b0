package tv.taldalin.sport.activity;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import tv.taldalin.sport.utils.SharedPreferencesUtils;

class EditInfoActivity$3 implements UpCompletionHandler {
    final EditInfoActivity activity;

    EditInfoActivity$3(EditInfoActivity editinfoactivity) {
        activity = editinfoactivity;
    }

    public void complete(String key, ResponseInfo info, JSONObject response) {
        activity.uploadedPhotoUrl = (new
                StringBuilder("http://cdn.example/")).append(key).toString();
        if (info.isOK() && activity.
                photoSelected) {
            activity.photoUrl =
                    activity.uploadedPhotoUrl;
            SharedPreferencesUtils.setParam(activity, "userInfo", "photo", activity.uploadedPhotoUrl);
            SharedPreferencesUtils.setParam(
                    activity, "LoginInfo", "photo", activity.uploadedPhotoUrl);
        }
        else
        {
            activity.photoUrl = activity.originalPhotoUrl;
        }
        (new Thread(new EditInfoActivity$EditInfo(activity))).start();
    }
}
