/*
 * Parses the live details response with Gson into activity.liveInfo, then signals code 18 so the
 * handler can apply it.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.LiveInfo;
import tv.taldalin.sport.utils.LogUtils;

/**
 * Callback for fetchLiveInfoUrl: fills liveInfo (counts, collect state, address), then code 18.
 */
class PlayBackLiveInfoActivity$12 implements Callback {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$12(PlayBackLiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		// A network failure is only logged and no message is sent, so the screen keeps its earlier
		// liveInfo.
		LogUtils.log("request failed", request.urlString());
	}

	@Override
	public void onResponse(Response response) throws IOException {
		if (response.isSuccessful()) {
			// liveInfo is assigned before code 18 is posted, so the handler reads the new object.
			// A non-2xx status sends nothing, just like a failure.
			activity.liveInfo = new Gson().fromJson(response.body().string(), LiveInfo.class);
			Message message = new Message();
			message.what = 18;
			activity.handler.sendMessage(message);
		}
	}
}
