/*
 * Background task started by onButtonClick to subscribe the viewer to one live. It posts userId,
 * liveId and accessToken as a form through postForm, whose callback confirms or rolls back the
 * change already shown in the list.
 */
package tv.taldalin.sport.activity;

import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;

import java.io.IOException;

class UserInfoActivity$subscribeThread implements Runnable {
    private String liveId;
    private int subscribeFlag;  // 0 不订阅 1订阅
    final UserInfoActivity activity;

    UserInfoActivity$subscribeThread(UserInfoActivity activity) {
        this.activity = activity;
    }

    public void setSubscribeFlag(int sFlag) {
        this.subscribeFlag = sFlag;
    }

    /**
     * This must be called before the thread starts, since run reads liveId.
     */
    public void setLiveId(String id) {
        this.liveId = id;
    }

    @Override
    public void run() {
        try {
            FormEncodingBuilder fe = new FormEncodingBuilder();
            fe.add("userId", activity.userId).add("liveId", liveId).add("accessToken", activity.accessToken);
            Log.e("sub", "订阅请求");
            activity.postForm("http://203.0.113.1/liveSubscribe", fe);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
