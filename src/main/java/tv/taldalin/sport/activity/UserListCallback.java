/*
 * Parses the user-list response on success and passes it to the UI thread. The JSON body becomes a
 * Person through PersonTypeToken, its users replace newUsers, and message 4 tells UpdateHandler to
 * merge them into users.
 */
package tv.taldalin.sport.activity;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.Person;

class UserListCallback implements Callback {
	final FansActivty activity;

	UserListCallback(FansActivty activty) {
		activity = activty;
	}

	@Override
	public void onFailure(Request request, IOException e) {
	}

	@Override
	public void onResponse(Response response) throws IOException {
		Gson gson = new Gson();
		if (response.isSuccessful()) {
			// An OkHttp response body can be read only once, so it is read into a string and
			// handed straight to Gson.
			Person person = gson.fromJson(response.body().string(), new PersonTypeToken(this).getType());
			activity.newUsers = person.getUsers();
			Message msg = new Message();
			msg.what = 4;
			activity.handler.sendMessage(msg);
			Log.e("videoInfoActivity", activity.users.size() + "");
		}
	}

}
