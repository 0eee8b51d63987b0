/*
 * OkHttp callback that parses a successful body into an EventInfo, stores it on the activity and
 * then signals the handler with code 18. The field is written before the message is sent, so the
 * handler's code 18 branch can read eventInfo.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.EventInfo;
import tv.taldalin.sport.utils.LogUtils;

/**
 * Callback for requestLiveInfo: fills eventInfo (the show's follower count), then code 18.
 */
class ShowInfoActivity$12 implements Callback {
	final ShowInfoActivity activity;

	ShowInfoActivity$12(ShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		LogUtils.log("request failed", request.urlString());
	}

	@Override
	public void onResponse(Response response) throws IOException {
		// A non-2xx status or a network failure sends no message, so the screen keeps the
		// eventInfo it already had.
		if (response.isSuccessful()) {
			activity.eventInfo = new Gson().fromJson(response.body().string(), EventInfo.class);
			Message message = new Message();
			message.what = 18;
			activity.handler.sendMessage(message);
		}
	}
}
