/*
 * Handles the related-lives HTTP response on OkHttp's background thread and forwards the outcome
 * to the activity's handler. When the body's responseCode is "200", it posts code 9 carrying the
 * parsed LiveVideoStatus if there are lives, or code 21 if there are none. A network failure posts
 * code 10. A non-successful HTTP status or any other responseCode posts nothing.
 */
package tv.taldalin.sport.activity;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.LiveVideoStatus;

class ShowInfoActivity$10 implements Callback {
	ShowInfoActivity$10(ShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		Message message = new Message();
		message.what = 10;
		activity.handler.sendMessage(message);
	}

	@Override
	public void onResponse(Response response) throws IOException {
		Gson gson = new Gson();
		if (response.isSuccessful()) {
			// string() reads the whole body in one call, and the TypeToken subclass supplies the
			// target type for Gson.
			LiveVideoStatus videoStatus = gson.fromJson(response.body().string(), new ShowInfoActivity$10$1(this).getType());
			activity.otherLives.clear();
			if (videoStatus.getResponseCode().equals("200")) {
				if (videoStatus.getLives().size() > 0) {
					Message message = new Message();
					message.obj = videoStatus;
					message.what = 9;
					activity.handler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 21;
					activity.handler.sendMessage(message);
				}
			} else {
				Log.e("Mine", "fail");
			}
		}
	}

	final ShowInfoActivity activity;
}
