/*
 * Background task run when the follow button is tapped on a user not yet followed. It sends the
 * follow form through postFollow, whose callback posts code 2 on success.
 */
package tv.taldalin.sport.activity;

import android.util.Log;

import java.io.IOException;

class UserInfoActivity$postThread implements Runnable {
    final UserInfoActivity activity;

    UserInfoActivity$postThread(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.postFollow("http://203.0.113.1/follow");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("log", "发出关注请求请求");
    }
}
