/*
 * Builds the lives query from the activity's userId and the event id of its current live, then
 * hands it to fetchLiveUrl on whichever thread runs it.
 */
package tv.taldalin.sport.activity;

/**
 * Asks for the lives of the same event, shown as related lives.
 */
class PlayBackLiveInfoActivity$LiveThread implements Runnable {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$LiveThread(PlayBackLiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fetchLiveUrl("http://203.0.113.1/lives?userId=" + activity.userId + "&eventId=" + activity.live.getEventId());
	}
}
