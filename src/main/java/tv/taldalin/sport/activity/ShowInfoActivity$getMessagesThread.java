/*
 * Asks requestLiveStatus for the event's messages from the first page (start=0), with
 * criticismState=2, where the replay screen asks with 0.
 */
package tv.taldalin.sport.activity;

/**
 * Asks for the show's messages (criticismState 2).
 */
class ShowInfoActivity$getMessagesThread implements Runnable {
	final ShowInfoActivity activity;

	ShowInfoActivity$getMessagesThread(ShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestLiveStatus("http://203.0.113.1/criticisms?userId=" + activity.userId + "&eventId=" + activity.liveEventId
				+ "&criticismState=2&start=0");
	}
}
