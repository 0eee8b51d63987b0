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
		// Requires userId to be a decimal int. With anything else, including the empty default,
		// no request is made.
		String url;
		try {
			url = "http://203.0.113.10/" + "user" + "?userId="
					+ Integer.parseInt(fragment.userId) + "&"
					+ "id=" + Integer.parseInt(fragment.userId);
		} catch (NumberFormatException e) {
			return;
		}
		fragment.fetchUserInfo(url);
	}

}
