/*
 * Callback for the daily withdrawal-count request. A successful response is parsed into
 * GetMoneyCount on the activity, and message 9 leaves the decision to the handler. A failed call
 * or a non-successful response sends no message, so the withdrawal flow stops there.
 */
package tv.taldalin.sport.fragment.money;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class MoneyInfoActivity$11 implements Callback {
    final MoneyInfoActivity activity;

    MoneyInfoActivity$11(MoneyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
    }

    @Override
    public void onResponse(Response response) throws IOException {
        Gson gson = new Gson();
        if (response.isSuccessful()) {
            this.activity.getMoneyCount = (MoneyInfoActivity$GetMoneyCount) gson.fromJson(response.body().string(), MoneyInfoActivity$GetMoneyCount.class);
            Message msg = new Message();
            msg.what = 9;
            this.activity.handler.sendMessage(msg);
        }
    }
}
