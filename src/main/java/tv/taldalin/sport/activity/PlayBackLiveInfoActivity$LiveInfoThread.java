/*
 * Builds the live URL from liveId, adds userId as a query parameter and hands it to
 * fetchLiveInfoUrl, whose callback fills liveInfo.
 */
package tv.taldalin.sport.activity;

/**
 * Asks for the live's current counts and collect state.
 */
class PlayBackLiveInfoActivity$LiveInfoThread implements Runnable {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$LiveInfoThread(PlayBackLiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fetchLiveInfoUrl("http://203.0.113.1/live/" + activity.liveId + "?userId=" + activity.userId);
	}
}
