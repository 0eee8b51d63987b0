/*
 * Parses the comment list into activity.scheduleReply and reports one of three outcomes to the
 * handler.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

import tv.taldalin.sport.bean.ScheduleReply;

/**
 * Callback for fetchCriticismUrl: a non-empty list goes as code 2, an empty one as 19, a failure as 3.
 */
class PlayBackLiveInfoActivity$14 implements Callback {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$14(PlayBackLiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		Message message = new Message();
		message.what = 3;
		activity.handler.sendMessage(message);
	}

	@Override
	public void onResponse(Response response) throws IOException {
		// Only exactly 200 is accepted; another 2xx such as 204 is treated like a failure and
		// sends 3.
		if (response.isSuccessful() && response.code() == 200) {
			// scheduleReply is stored even when its list is empty, so later code sees the latest
			// reply after every successful request.
			activity.scheduleReply = new Gson().fromJson(response.body().string(), ScheduleReply.class);
			List<ScheduleReply.Criticism> criticisms = activity.scheduleReply.getCriticisms();
			// Example: a null list or a list of size 0 both send 19 with no obj; a list of 3 sends
			// 2 with the list itself as obj.
			if (criticisms != null && criticisms.size() > 0) {
				Message message = new Message();
				message.what = 2;
				message.obj = criticisms;
				activity.handler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 19;
				activity.handler.sendMessage(message);
			}
		} else {
			Message message = new Message();
			message.what = 3;
			activity.handler.sendMessage(message);
		}
	}
}
