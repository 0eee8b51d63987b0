/*
 * Handles the reply to a live's info request on OkHttp's callback thread. liveState is replaced by
 * the parsed Live, and code 18 is sent to the activity's handler. A failed call only logs its URL,
 * and a non-2xx reply is dropped, so in either case no message is sent.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.utils.LogUtils;

/**
 * Callback for requestLiveInfo: fills liveState with the live, then code 18 opens it.
 */
class LiveTopicInfoActivity$15 implements Callback {
    final LiveTopicInfoActivity activity;

    LiveTopicInfoActivity$15(LiveTopicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        LogUtils.log("request failed", request.urlString());
    }

    @Override
    public void onResponse(Response response) throws IOException {
        if (response.isSuccessful()) {
            // liveState is assigned before the message is sent, so the code-18 handling reads this
            // live and not an earlier one.
            activity.liveState = new Gson().fromJson(response.body().string(), Live.class);
            Message message = new Message();
            message.what = 18;
            activity.handler.sendMessage(message);
        }
    }
}
