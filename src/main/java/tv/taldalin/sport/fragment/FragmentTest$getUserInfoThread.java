package tv.taldalin.sport.fragment;

import java.io.IOException;

public class FragmentTest$getUserInfoThread implements Runnable {
	final FragmentTest owner;

	public FragmentTest$getUserInfoThread(FragmentTest fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		// userId is parsed as an int for both parameters, so it must be a decimal integer. A value
		// of "0042" is sent as 42.
		String url;
		try {
			url = "http://203.0.113.10/user?userId=" + Integer.parseInt(owner.userId) + "&id=" + Integer.parseInt(owner.userId);
		} catch (NumberFormatException e) {
			return;
		}

		try {
			if (false) {
				throw (IOException) null;
			}
			owner.fetchUserInfo(url);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
