/*
 * Sends the follow request off the UI thread by calling FansActivty.postFollow, whose form body
 * carries the ids and the token.
 */
package tv.taldalin.sport.activity;

import android.util.Log;

import java.io.IOException;

class PostThread implements Runnable {
	final FansActivty activity;
	PostThread(FansActivty activty){
		activity=activty;
	}
	@Override
	public void run() {
		try {
			activity.postFollow("http://203.0.113.10/follow");
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("log", "发出请求");
	}
}
