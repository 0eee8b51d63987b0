/*
 * Requests one page of related users off the UI thread. The query combines the current user, the
 * list owner, queryType sent as userType, and the freshen and timeline paging values, all read
 * from FansActivty when the thread runs.
 */
package tv.taldalin.sport.activity;

import android.util.Log;

import java.io.IOException;

public class GetUserThread implements Runnable {
	final FansActivty activity;

	public GetUserThread(FansActivty activty) {
		activity = activty;
	}

	@Override
	public void run() {
		String url = "http://203.0.113.10/findUserRelatives?" + "userId="
				+ activity.currentUserId + "&freshen=" + activity.freshen
				+ "&userType=" + activity.queryType + "&timeline=" + activity.timeline + "&queryUserId="
				+ activity.queryUserId + "&category=5";
		try {
			activity.fetchUsers(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("log", "发出请求");

	}
}
