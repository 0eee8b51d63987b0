/*
 * Reports the result of the unfollow request from unfollowTopic: code 13 on any 2xx reply, or code
 * 12 with the exception message on network failure.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class LiveTopicInfoActivity$12 implements Callback {

    final LiveTopicInfoActivity activity;

    LiveTopicInfoActivity$12(LiveTopicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        String error = request.urlString().toString();
        Message msg = new Message();
        msg.what = 12;
        msg.obj = e.getMessage();
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onResponse(Response response) {
        // Unlike the follow callback, any successful status counts here, not only 201; other
        // statuses post nothing.
        if (response.isSuccessful()) {
            Message msg = new Message();
            msg.what = 13;
            activity.handler.sendMessage(msg);
        }
    }
}
