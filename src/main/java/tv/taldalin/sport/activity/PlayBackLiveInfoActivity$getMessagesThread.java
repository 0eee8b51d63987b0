/*
 * Asks fetchCriticismUrl for the replay's comments by userId and liveId, always from the first
 * page (start=0), so each run reloads the list from the top.
 */
package tv.taldalin.sport.activity;

/**
 * Asks for the replay's comments (criticismState 0).
 */
class PlayBackLiveInfoActivity$getMessagesThread implements Runnable {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$getMessagesThread(PlayBackLiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fetchCriticismUrl("http://203.0.113.1/criticisms?userId=" + activity.userId + "&liveId=" + activity.liveId
				+ "&criticismState=0&start=0");
	}
}
