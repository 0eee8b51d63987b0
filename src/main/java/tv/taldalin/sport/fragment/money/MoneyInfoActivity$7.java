/*
 * Callback for the add-bank-card POST. Only HTTP 201 counts as success and posts message 1 with
 * the parsed TradeId attached. Any other successful code, and a network failure, post message 0. A
 * non-successful response posts nothing.
 */
package tv.taldalin.sport.fragment.money;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.TradeId;

class MoneyInfoActivity$7 implements Callback {
    final MoneyInfoActivity activity;

    MoneyInfoActivity$7(MoneyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Message msg = new Message();
        msg.what = 0;
        this.activity.handler.sendMessage(msg);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        Gson gson = new Gson();
        if (response.isSuccessful()) {
            // The body is parsed before the status code is checked, so any successful response
            // must hold JSON that Gson can read, or fromJson throws here.
            TradeId tradeId = (TradeId) gson.fromJson(response.body().string(), TradeId.class);
            Message msg;
            if (response.code() == 201) {
                msg = new Message();
                msg.what = 1;
                // The handler's case 1 only shows a toast and does not read msg.obj.
                msg.obj = tradeId;
                this.activity.handler.sendMessage(msg);
                return;
            }
            msg = new Message();
            msg.what = 0;
            this.activity.handler.sendMessage(msg);
        }
    }
}
