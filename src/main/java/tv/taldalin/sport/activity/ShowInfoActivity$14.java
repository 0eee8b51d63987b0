/*
 * Loads the profile of the tapped message's writer: a 200 reply is parsed into a PeopleDetails
 * kept as activity.user, and code 15 then tells the handler to show it.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.utils.LogUtils;

/**
 * Callback for sendGetRequest, the writer's profile: fills user, then code 15 opens the card.
 */
class ShowInfoActivity$14 implements Callback {
	final ShowInfoActivity activity;

	ShowInfoActivity$14(ShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		LogUtils.log("request failed", request.urlString());
		// The row click listener made the list unclickable before sending the request; a network
		// failure makes it clickable again so the user can retry.
		activity.messageListView.setClickable(true);
	}

	@Override
	public void onResponse(Response response) throws IOException {
		// Only status 200 counts: a 204 passes isSuccessful but is dropped here, and any other
		// status sends no message.
		if (response.isSuccessful() && response.code() == 200) {
			activity.user = new Gson().fromJson(response.body().string(), PeopleDetails.class);
			Message message = new Message();
			message.what = 15;
			activity.handler.sendMessage(message);
		}
	}
}
