/*
 * Asks requestUnCollect to drop the current user's follow of the show's event, sending
 * userFollow=1, the opposite flag of the collect request.
 */
package tv.taldalin.sport.activity;

/**
 * Cancels the collect of the show.
 */
class ShowInfoActivity$LiveDisCollectThread implements Runnable {
	final ShowInfoActivity activity;

	ShowInfoActivity$LiveDisCollectThread(ShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestUnCollect("http://203.0.113.1/eventFollow?userId=" + activity.userId + "&eventId=" + activity.liveEventId
				+ "&userFollow=1");
	}
}
