/*
 * Turns the uncollect request's outcome into exactly one handler message: code 13 for a 2xx reply,
 * and 14 for a non-2xx status or a network failure.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Callback for requestUnCollect: 13 when the collect is cancelled, else 14.
 */
class ShowInfoActivity$13 implements Callback {
	final ShowInfoActivity activity;

	ShowInfoActivity$13(ShowInfoActivity activity) {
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
		// isSuccessful covers the whole 200–299 range; the body is never read.
		message.what = response.isSuccessful() ? 13 : 14;
		activity.handler.sendMessage(message);
	}
}
