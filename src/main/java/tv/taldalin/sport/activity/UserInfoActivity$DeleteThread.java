/*
 * Background task run when the follow button is tapped on a user already followed. It builds the
 * unfollow URL with both user ids as path segments and the access token as a query parameter, then
 * hands it to sendUnfollow.
 */
package tv.taldalin.sport.activity;

import android.util.Log;

import java.io.IOException;

class UserInfoActivity$DeleteThread implements Runnable {
    final UserInfoActivity activity;

    UserInfoActivity$DeleteThread(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String newUrl = "http://203.0.113.1/follow/" + activity.userId + "/" + activity.toUserId
                + "?accessToken=" + activity.accessToken;
        try {
            activity.sendUnfollow(newUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("log", "发出取消请求");
    }
}
