/*
 * Handles the reply to loadCriticisms on an OkHttp background thread and hands the outcome to the
 * activity's handler. It posts 3 on network failure, 2 with the criticism list when a 200 reply
 * has comments, and 17 when it has none.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.ScheduleReply;

class LiveTopicInfoActivity$10 implements Callback {

    final LiveTopicInfoActivity activity;

    LiveTopicInfoActivity$10(LiveTopicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Message msg = new Message();
        msg.what = 3;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        Gson gson = new Gson();
        // Any other status posts nothing, so the screen keeps what it already shows.
        if (response.isSuccessful() && response.code() == 200) {
            String result = response.body().string();
            // reply is written here, off the main thread, before the message that lets the handler
            // read it is sent.
            activity.reply = (ScheduleReply) gson.fromJson(result, new LiveTopicInfoActivity$10$1(this).getType());
            if (activity.reply.getCriticisms().size() > 0) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = activity.reply.getCriticisms();
                activity.handler.sendMessage(msg);
            } else {
                Message msg1 = new Message();
                msg1.what = 17;
                activity.handler.sendMessage(msg1);
            }
        }
    }
}
