/*
 * Passes the fixed thumb-up endpoint to likeCriticism; the URL carries no ids, so what is liked is
 * settled inside likeCriticism.
 */
package tv.taldalin.sport.activity;

/**
 * Posts the thumb-up chosen in onThumbUpClick.
 */
class PlayBackLiveInfoActivity$LoveThread implements Runnable {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$LoveThread(PlayBackLiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.likeCriticism("http://203.0.113.1/thumbup");
	}
}
