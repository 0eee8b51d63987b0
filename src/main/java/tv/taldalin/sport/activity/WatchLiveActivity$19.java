/*
 * Loads playUrl into the video view, reading the field at run time, so a change made before
 * posting takes effect.
 */
package tv.taldalin.sport.activity;

class WatchLiveActivity$19 implements Runnable {
    final WatchLiveActivity activity;

    WatchLiveActivity$19(WatchLiveActivity watchLiveActivity) {
        this.activity = watchLiveActivity;
    }

    public void run() {
        this.activity.videoView.setVideoPath(this.activity.playUrl);
    }
}
