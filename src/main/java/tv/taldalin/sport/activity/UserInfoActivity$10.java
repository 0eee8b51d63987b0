/*
 * OkHttp callback for the subscribe POST sent by postForm. It never touches views itself: it posts
 * code 5 on a successful response and code 7 on a network failure or a non-success status, so the
 * handler keeps or rolls back the optimistic subscribe.
 */
package tv.taldalin.sport.activity;

import android.os.Message;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class UserInfoActivity$10 implements Callback {
    final UserInfoActivity activity;

    UserInfoActivity$10(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Message msg = new Message();
        msg.what = 7;
        msg.obj = e.getMessage();
        activity.messageHandler.sendMessage(msg);
        Log.e("sub", "订阅请求Failure" + e.getMessage());
    }

    @Override
    public void onResponse(Response response) {
        // isSuccessful covers any 2xx status.
        if (response.isSuccessful()) {
            Message msg = new Message();
            msg.what = 5;
            activity.messageHandler.sendMessage(msg);
            Log.e("sub", "订阅请求success" + response.message().toString());
        } else {
            Message msg = new Message();
            msg.what = 7;
            activity.messageHandler.sendMessage(msg);
            Log.e("sub", "订阅请求fail" + response.message().toString());
        }
    }
}
