package tv.taldalin.sport.activity.vip;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class SubmitOrganizationVIPActivity$UploadCompletionHandler implements UpCompletionHandler {
    final SubmitOrganizationVIPActivity activity;

    SubmitOrganizationVIPActivity$UploadCompletionHandler(SubmitOrganizationVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void complete(String key, ResponseInfo info,
                         JSONObject res) {
        if (info == null || !info.isOK()) {
            Log.e("qiniu", "upload failed: " + info);
            return;
        }
        activity.picUrl = "http://uploads.example/" + key;// 获取上传成功的地址

        Log.e("qiniu", info + ".jpg");
        Thread pushInfoThread = new Thread(new SubmitOrganizationVIPActivity$PushInfoThread(activity));
        pushInfoThread.start();
    }
}
