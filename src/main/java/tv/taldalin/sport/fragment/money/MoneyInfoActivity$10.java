/*
 * OkHttp callback for the user profile request. A successful body is parsed into PeopleDetails and
 * stored on the activity, then message 7 asks the handler to show earnings and the withdrawable
 * balance. Network errors and non-successful responses both send message 8.
 */
package tv.taldalin.sport.fragment.money;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.PeopleDetails;

class MoneyInfoActivity$10 implements Callback {
    final MoneyInfoActivity activity;

    MoneyInfoActivity$10(MoneyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Message msg = new Message();
        msg.what = 8;
        this.activity.handler.sendMessage(msg);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        Gson gson = new Gson();
        if (response.isSuccessful()) {
            // The field is set before message 7 is sent, so the handler finds it filled when it
            // handles 7. The withdraw button also reads it and does nothing while it is still
            // null.
            this.activity.peopleDetails = (PeopleDetails) gson.fromJson(response.body().string(), PeopleDetails.class);
            Message msg = new Message();
            msg.what = 7;
            this.activity.handler.sendMessage(msg);
            return;
        }
        Message msg = new Message();
        msg.what = 8;
        this.activity.handler.sendMessage(msg);
    }
}
