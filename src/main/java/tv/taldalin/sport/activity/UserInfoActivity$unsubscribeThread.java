/*
 * Background task started by onButtonClick to cancel a live subscription. Unlike subscribing, it
 * sends a DELETE with accessToken, userId and liveId in the query string through sendUnsubscribe,
 * whose callback confirms or restores the subscription.
 */
package tv.taldalin.sport.activity;

import android.util.Log;

import java.io.IOException;

class UserInfoActivity$unsubscribeThread implements Runnable {
    private String liveId;
    private int subscribeFlag;  // 0 不订阅 1订阅
    final UserInfoActivity activity;

    UserInfoActivity$unsubscribeThread(UserInfoActivity activity) {
        this.activity = activity;
    }

    public void setSubscribeFlag(int sFlag) {
        this.subscribeFlag = sFlag;
    }

    /**
     * This must be called before the thread starts, since run builds the URL from liveId.
     */
    public void setLiveId(String id) {
        this.liveId = id;
    }

    @Override
    public void run() {
        String newUrl = "http://203.0.113.1/liveSubscribe?accessToken=" + activity.accessToken + "&userId=" + activity.userId + "&liveId=" + liveId;
        try {
            Log.e("sub", "取消订阅请求");
            activity.sendUnsubscribe(newUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
