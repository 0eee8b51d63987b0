/*
 * OkHttp callback for the unfollow DELETE from sendUnfollow. Only a successful response posts code
 * 3, which clears the follow flag, lowers the fan count and relabels the button; a network failure
 * is just logged.
 */
package tv.taldalin.sport.activity;

import android.os.Message;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class UserInfoActivity$9 implements Callback {
    final UserInfoActivity activity;

    UserInfoActivity$9(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Log.e("log", "取消请求失败=" + e.getMessage());
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccessful()) {
            Message msg = new Message();
            msg.what = 3;
            activity.messageHandler.sendMessage(msg);
            Log.e("log", "取消请求success=" + response.message().toString());
        }
    }
}
