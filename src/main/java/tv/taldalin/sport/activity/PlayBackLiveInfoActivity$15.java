/*
 * Loads the profile for the card that was tapped and stores it in activity.user before posting
 * code 15.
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
 * Callback for fetchUserUrl: fills user, then code 15 opens the card. A failure opens nothing.
 */
class PlayBackLiveInfoActivity$15 implements Callback {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$15(PlayBackLiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		LogUtils.log("request failed", request.urlString());
		// Both failure paths clear openLiveProfile, undoing the true that the host avatar click
		// sets. No message is posted, so no card opens.
		activity.openLiveProfile = false;
	}

	@Override
	public void onResponse(Response response) throws IOException {
		// As with the comment list, only status 200 counts. user is filled before the message is
		// sent, so the handler reads the new profile.
		if (response.isSuccessful() && response.code() == 200) {
			activity.user = new Gson().fromJson(response.body().string(), PeopleDetails.class);
			Message message = new Message();
			message.what = 15;
			activity.handler.sendMessage(message);
		} else {
			activity.openLiveProfile = false;
		}
	}
}
