/*
 * Parses the comment history reply into VideoCommits and posts its comment list to the activity's
 * handler as message 9. Network failures, unsuccessful replies, malformed JSON and empty results
 * are all dropped silently.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.VideoCommits;

/**
 * 历史聊天消息
 */
class ShowLiveActivity$21 implements Callback {
    final ShowLiveActivity activity;

    ShowLiveActivity$21(ShowLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // The body is parsed only when response.isSuccessful().
        if (!response.isSuccessful()) {
            // Closing the unread body frees the connection, because string() never consumes it on
            // this path.
            response.body().close();
            return;
        }
        VideoCommits commit;
        try {
            commit = (VideoCommits) new Gson().fromJson(response.body().string(), new ShowLiveActivity$21$1(this).getType());
        } catch (JsonParseException e) {
            return;
        }
        // A null result or a null comment list posts nothing, so the handler never gets a null
        // payload.
        if (commit != null && commit.getComments() != null) {
            Message msg = new Message();
            msg.obj = commit.getComments();
            msg.what = 9;
            this.activity.handler.sendMessage(msg);
        }
    }
}
