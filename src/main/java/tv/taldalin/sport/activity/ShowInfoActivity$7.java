/*
 * Maps the thumb-up post's outcome to one handler code: 4 for a 2xx reply, and 5 for a non-2xx
 * status or a network error. The response body is never read.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Callback for postThumbUp: 4 when the server took the thumb-up, else 5.
 */
class ShowInfoActivity$7 implements Callback {
	final ShowInfoActivity activity;

	ShowInfoActivity$7(ShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		Message message = new Message();
		message.what = 5;
		activity.handler.sendMessage(message);
	}

	@Override
	public void onResponse(Response response) throws IOException {
		Message message = new Message();
		message.what = response.isSuccessful() ? 4 : 5;
		activity.handler.sendMessage(message);
	}
}
