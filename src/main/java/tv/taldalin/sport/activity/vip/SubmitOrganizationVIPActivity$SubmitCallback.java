package tv.taldalin.sport.activity.vip;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class SubmitOrganizationVIPActivity$SubmitCallback implements Callback {
    final SubmitOrganizationVIPActivity activity;

    SubmitOrganizationVIPActivity$SubmitCallback(SubmitOrganizationVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Message message = new Message();
        message.what = 3;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onResponse(Response response) {
        Gson gson = new Gson();
        if (response.isSuccessful()) {
            if (response.code() == 201) {
                Message message = new Message();
                message.what = 2;
                activity.handler.sendMessage(message);
            }
        } else {
            Message message = new Message();
            message.what = 3;
            activity.handler.sendMessage(message);
        }
    }
}
