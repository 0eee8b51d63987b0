/*
 * Requests the host's profile when the host's avatar is tapped.
 */
package tv.taldalin.sport.activity;

import android.view.View;

/**
 * The host's avatar opens the host's card (code 15 with openLiveProfile).
 */
class PlayBackLiveInfoActivity$6 implements View.OnClickListener {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$6(PlayBackLiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Ids are compared as strings, so tapping one's own avatar does nothing. openLiveProfile
		// is set before the request, and the user callback's failure paths reset it.
		if (!String.valueOf(activity.live.getUserId()).equals(activity.myUserId)) {
			activity.openLiveProfile = true;
			activity.fetchUserUrl("http://203.0.113.1/user?userId=" + activity.userId + "&id=" + activity.live.getUserId());
		}
	}
}
