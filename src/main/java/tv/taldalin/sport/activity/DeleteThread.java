/*
 * Sends the unfollow request off the UI thread: it builds a DELETE URL holding the follower, the
 * followed user and the token, then hands it to FansActivty.deleteFollow.
 */
package tv.taldalin.sport.activity;

import android.util.Log;

import java.io.IOException;

public class DeleteThread implements Runnable {
	final FansActivty activity;

	public DeleteThread(FansActivty activty) {
		activity = activty;
	}

	@Override
	public void run() {
		String url = "http://203.0.113.10/follow/" + activity.userId + "/" + activity.toUserId
				+ "?accessToken=" + activity.accessToken;
		try {
			activity.deleteFollow(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("log", "发出取消请求");
	}
}
