/*
 * Passes the fixed thumb-up endpoint to postThumbUp; the URL carries no ids.
 */
package tv.taldalin.sport.activity;

/**
 * Posts the thumb-up chosen in onItemClick.
 */
class ShowInfoActivity$LoveThread implements Runnable {
	final ShowInfoActivity activity;

	ShowInfoActivity$LoveThread(ShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.postThumbUp("http://203.0.113.1/thumbup");
	}
}
