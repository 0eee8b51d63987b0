/*
 * OkHttp callback for the unsubscribe DELETE sent by sendUnsubscribe. A successful response posts
 * code 6, which confirms the row's unsubscribed state. A network failure posts code 10, which
 * restores the subscription and count that onButtonClick had already removed.
 */
package tv.taldalin.sport.activity;

import android.os.Message;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class UserInfoActivity$11 implements Callback {
    final UserInfoActivity activity;

    UserInfoActivity$11(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Message msg = new Message();
        msg.what = 10;
        msg.obj = e.getMessage();
        activity.messageHandler.sendMessage(msg);
        Log.e("sub", "取消订阅请求Failure" + e.getMessage());
    }

    @Override
    public void onResponse(Response response) {
        // This runs on OkHttp's callback thread, hence the hand-off to messageHandler instead of
        // changing the list directly.
        if (response.isSuccessful()) {
            Message msg = new Message();
            msg.what = 6;
            activity.messageHandler.sendMessage(msg);
            Log.e("sub", "订阅请求success" + response.message().toString());
        } else {
            response.message().toString();
            Log.e("sub", "取消订阅请求Failure" + response.message().toString());
        }
    }
}
