/*
 * Runnable that submits the like count through the activity's sendLoveCount. An IOException is
 * only printed, so a failed submit is neither retried nor reported.
 */
package tv.taldalin.sport.activity;

import java.io.IOException;

/**
 * 提交点赞数
 */
public class ShowLiveActivity$LovePostThread implements Runnable {
    final ShowLiveActivity activity;

    public ShowLiveActivity$LovePostThread(ShowLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.sendLoveCount("http://203.0.113.10/liveLike");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
