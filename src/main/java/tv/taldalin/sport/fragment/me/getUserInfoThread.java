package tv.taldalin.sport.fragment.me;

/**
 * Builds the profile URL and enqueues the request. The same id goes into both the userId and id
 * parameters.
 */
public class getUserInfoThread implements Runnable {
	 final FragmentMe fragment;

	public getUserInfoThread(FragmentMe fragment) {
		this.fragment=fragment;

	}

	@Override
	public void run() {
		// Requires userId to be a decimal int. Integer.parseInt throws NumberFormatException on
		// anything else, including the empty default.
		String url = "http://203.0.113.10/" + "user" + "?userId="
				+ Integer.parseInt(fragment.userId) + "&"
				+ "id=" + Integer.parseInt(fragment.userId);
		fragment.fetchUserInfo(url);
	}

}
