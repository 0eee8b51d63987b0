package tv.taldalin.sport.activity;

import android.os.Message;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Callback for requestCollect. When response.isSuccessful() holds, it posts 11, which stores the local flag
 * and sets isCollected. A network failure or any other response posts 12, which only logs.
 */
class ShowInfoActivity$11 implements Callback {
	ShowInfoActivity$11(ShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		Message message = new Message();
		message.what = 12;
		activity.handler.sendMessage(message);
	}

	@Override
	public void onResponse(Response response) {
		if (response.isSuccessful()) {
			Message message = new Message();
			message.what = 11;
			activity.handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 12;
			activity.handler.sendMessage(message);
			Log.e("添加收藏", "fail");
		}
	}

	final ShowInfoActivity activity;
}
