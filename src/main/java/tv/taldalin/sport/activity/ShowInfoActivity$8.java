/*
 * Maps the outcome of posting a message to one handler code: 0 for a 2xx reply, and 1 for a
 * non-2xx status or a network failure, so the screen can confirm or report the send.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Callback for postMessage: 0 when the message is stored, else 1.
 */
class ShowInfoActivity$8 implements Callback {
	final ShowInfoActivity activity;

	ShowInfoActivity$8(ShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		Message message = new Message();
		message.what = 1;
		activity.handler.sendMessage(message);
	}

	@Override
	public void onResponse(Response response) throws IOException {
		Message message = new Message();
		message.what = response.isSuccessful() ? 0 : 1;
		activity.handler.sendMessage(message);
	}
}
