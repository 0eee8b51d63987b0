/*
 * Runnable that requests the live record for the activity's liveId through updateLiveState. Any
 * IOException is printed, and the log line after it is written whether or not the request
 * succeeded.
 */
package tv.taldalin.sport.activity;

import android.util.Log;

import java.io.IOException;

/**
 * 获取直播信息
 */
public class ShowLiveActivity$upLiveThread implements Runnable {
    final ShowLiveActivity activity;

    public ShowLiveActivity$upLiveThread(ShowLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String url = "http://203.0.113.10/live/" + this.activity.liveId;
        try {
            this.activity.updateLiveState(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e(this.activity.TAG, "获取直播信息请求");
    }
}
