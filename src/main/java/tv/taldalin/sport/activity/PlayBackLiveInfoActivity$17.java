/*
 * Reports the cancel-collect request to the handler: 13 for a 2xx status, 14 for a network failure
 * or any other status.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Callback for cancelCollect: 13 when the collect is cancelled, else 14.
 */
class PlayBackLiveInfoActivity$17 implements Callback {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$17(PlayBackLiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		Message message = new Message();
		message.what = 14;
		activity.handler.sendMessage(message);
	}

	@Override
	public void onResponse(Response response) throws IOException {
		Message message = new Message();
		// As with collecting, the body is ignored, so only the status decides between 13 and 14.
		message.what = response.isSuccessful() ? 13 : 14;
		activity.handler.sendMessage(message);
	}
}
