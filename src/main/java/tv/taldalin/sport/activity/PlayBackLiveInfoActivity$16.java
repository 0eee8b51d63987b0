/*
 * Reports the collect request to the handler: 11 for a 2xx status, 12 for a network failure or any
 * other status.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Callback for fetchCollectUrl: 11 when the live is collected, else 12.
 */
class PlayBackLiveInfoActivity$16 implements Callback {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$16(PlayBackLiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		Message message = new Message();
		message.what = 12;
		activity.handler.sendMessage(message);
	}

	@Override
	public void onResponse(Response response) throws IOException {
		Message message = new Message();
		// The body is not read, so any 2xx reply counts as collected, whatever it says.
		message.what = response.isSuccessful() ? 11 : 12;
		activity.handler.sendMessage(message);
	}
}
