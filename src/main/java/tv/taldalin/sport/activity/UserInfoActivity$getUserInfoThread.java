/*
 * Background task started on every onResume. It builds the profile query URL from the viewer's
 * userId and the viewed toUserId, then passes it to requestUserInfo, which enqueues the call and
 * returns without waiting.
 */
package tv.taldalin.sport.activity;

import android.util.Log;

import java.io.IOException;

/**
 * 请求用户信息
 */
public class UserInfoActivity$getUserInfoThread implements Runnable {
    final UserInfoActivity activity;

    public UserInfoActivity$getUserInfoThread(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String newUrl = "http://203.0.113.1/user?userId=" + activity.userId + "&id=" + activity.toUserId;
        try {
            activity.requestUserInfo(newUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("log", "发出取消请求");
    }
}
