/*
 * Asks requestCollect to follow the show's event (liveEventId) for the current user, sending
 * userFollow=0.
 */
package tv.taldalin.sport.activity;

/**
 * Collects the show.
 */
class ShowInfoActivity$LiveCollectThread implements Runnable {
	final ShowInfoActivity activity;

	ShowInfoActivity$LiveCollectThread(ShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestCollect("http://203.0.113.1/eventFollow?userId=" + activity.userId + "&eventId=" + activity.liveEventId
				+ "&userFollow=0");
	}
}
