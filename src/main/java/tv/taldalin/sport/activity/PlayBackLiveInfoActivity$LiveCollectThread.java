/*
 * Chooses the request from isCollected: collectState=1 goes to cancelCollect and collectState=0 to
 * fetchCollectUrl, both for this userId and liveId. Their callbacks answer with 13/14 and 11/12.
 */
package tv.taldalin.sport.activity;

/**
 * Collects the live, or cancels the collect when it is collected already.
 */
class PlayBackLiveInfoActivity$LiveCollectThread implements Runnable {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$LiveCollectThread(PlayBackLiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String url = "http://203.0.113.1/collect?userId=" + activity.userId + "&liveId=" + activity.liveId + "&collectState=";
		if (activity.isCollected) {
			activity.cancelCollect(url + "1");
		} else {
			activity.fetchCollectUrl(url + "0");
		}
	}
}
