/*
 * Decides from the related-lives response whether the handler gets the status object with code 9
 * or the plain failure code 10.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.LiveVideoStatus;

/**
 * Callback for fetchLiveUrl: the related lives go to code 9, anything else to 10.
 */
class PlayBackLiveInfoActivity$13 implements Callback {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$13(PlayBackLiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		Message message = new Message();
		message.what = 10;
		activity.handler.sendMessage(message);
	}

	@Override
	public void onResponse(Response response) throws IOException {
		if (response.isSuccessful()) {
			LiveVideoStatus status = new Gson().fromJson(response.body().string(), LiveVideoStatus.class);
			// All three checks must pass for 9: a 2xx status, a responseCode equal to the string
			// "200", and a non-null lives list. A present but empty list still counts as success.
			// Example: a 2xx body with responseCode "500" falls through to 10.
			if ("200".equals(status.getResponseCode()) && status.getLives() != null) {
				Message message = new Message();
				message.what = 9;
				message.obj = status;
				activity.handler.sendMessage(message);
				// The return keeps the fallback code 10 below from also being sent.
				return;
			}
		}
		Message message = new Message();
		message.what = 10;
		activity.handler.sendMessage(message);
	}
}
