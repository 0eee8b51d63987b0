/*
 * Callback for the withdrawal POST. HTTP 201 posts message 5, which shows the success toast and
 * sends the broadcast. Any other successful code, and a network failure, post message 6, which is
 * only logged. A non-successful response posts nothing, and the body is never read.
 */
package tv.taldalin.sport.fragment.money;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class MoneyInfoActivity$9 implements Callback {
    final MoneyInfoActivity activity;

    MoneyInfoActivity$9(MoneyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Message msg = new Message();
        msg.what = 6;
        this.activity.handler.sendMessage(msg);
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccessful()) {
            Message msg;
            if (response.code() == 201) {
                msg = new Message();
                msg.what = 5;
                this.activity.handler.sendMessage(msg);
                return;
            }
            msg = new Message();
            msg.what = 6;
            this.activity.handler.sendMessage(msg);
        }
    }
}
