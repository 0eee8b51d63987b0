/*
 * Receives the profile response; a successful body is parsed by Gson into PeopleDetails, stored on
 * the fragment, and signalled with message 0 so views update on the handler's thread, while
 * failures and unsuccessful statuses change nothing.
 */
package tv.taldalin.sport.fragment.me;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.PeopleDetails;

class UserInfoCallback implements Callback{
   final FragmentMe fragment;

   UserInfoCallback(FragmentMe fragment) {
       this.fragment=fragment;
	}

	@Override
	public void onFailure(Request request, IOException e) {

	}

	@Override
	public void onResponse(Response response) throws IOException {
		Gson gson = new Gson();
		if (response.isSuccessful()) {
			// string() reads the whole body, which can be consumed only once.
			fragment.peopleDetails = gson.fromJson(response.body().string(),PeopleDetails.class);
			Message msg = new Message();
			msg.what = 0;
			fragment.handler.sendMessage(msg);
		}
	}
}
