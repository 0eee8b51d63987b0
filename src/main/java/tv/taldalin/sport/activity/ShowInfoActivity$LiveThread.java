/*
 * Asks fetchLiveVideos for the lives of the show's event, keyed by userId and liveEventId.
 */
package tv.taldalin.sport.activity;

/**
 * Asks for the lives of the show.
 */
class ShowInfoActivity$LiveThread implements Runnable {
	final ShowInfoActivity activity;

	ShowInfoActivity$LiveThread(ShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fetchLiveVideos("http://203.0.113.1/lives?userId=" + activity.userId + "&eventId=" + activity.liveEventId);
	}
}
