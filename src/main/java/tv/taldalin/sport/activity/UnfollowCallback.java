/*
 * Handles the result of the unfollow DELETE. A successful status sends message 3, so UpdateHandler
 * clears the follow flag of the clicked user and restores the follow button image; a failure
 * leaves the list unchanged.
 */
package tv.taldalin.sport.activity;

import android.os.Message;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class UnfollowCallback implements Callback {
	final FansActivty activity;

	UnfollowCallback(FansActivty activty) {
		activity = activty;
	}

	@Override
	public void onFailure(Request request, IOException e) {
	}

	@Override
	public void onResponse(Response response) {
		if (response.isSuccessful()) {
			Message msg = new Message();
			msg.what = 3;
			activity.handler.sendMessage(msg);
			Log.e("videoInfoActivity", activity.users.size() + "");
		}
	}
}
