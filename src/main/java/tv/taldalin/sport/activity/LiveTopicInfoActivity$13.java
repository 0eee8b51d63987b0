/*
 * Reports the result of the follow request from followTopic: code 15 only for a 201 reply, or code
 * 14 on network failure.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class LiveTopicInfoActivity$13 implements Callback {

    final LiveTopicInfoActivity activity;

    LiveTopicInfoActivity$13(LiveTopicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Message msg = new Message();
        msg.what = 14;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onResponse(Response response) {
        // A 200 reply counts as successful but does not post 15, so isFollowed stays unchanged.
        if (response.isSuccessful() && response.code() == 201) {
            Message msg = new Message();
            msg.what = 15;
            activity.handler.sendMessage(msg);
        }
    }
}
