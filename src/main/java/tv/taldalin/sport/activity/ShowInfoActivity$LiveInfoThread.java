/*
 * Requests the event record for liveEventId through requestLiveInfo, with the current userId as a
 * query parameter.
 */
package tv.taldalin.sport.activity;

/**
 * Asks for the show's event info.
 */
class ShowInfoActivity$LiveInfoThread implements Runnable {
	final ShowInfoActivity activity;

	ShowInfoActivity$LiveInfoThread(ShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestLiveInfo("http://203.0.113.1/event/" + activity.liveEventId + "?userId=" + activity.userId);
	}
}
