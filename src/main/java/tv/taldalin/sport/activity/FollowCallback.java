/*
 * Handles the result of the follow POST. Only a successful HTTP status sends message 2, which
 * makes UpdateHandler mark the clicked user as followed and swap its button image; a failure
 * changes nothing.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class FollowCallback implements Callback {
	final FansActivty activity;

	FollowCallback(FansActivty activty) {
		activity = activty;
	}

	@Override
	public void onFailure(Request request, IOException e) {

	}

	@Override
	public void onResponse(Response response) {
		if (response.isSuccessful()) {
			Message msg = new Message();
			msg.what = 2;
			activity.handler.sendMessage(msg);
		}
	}
}
