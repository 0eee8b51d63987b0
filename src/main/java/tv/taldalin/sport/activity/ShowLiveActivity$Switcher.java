/*
 * Runnable that asks the activity's streaming manager to switch cameras.
 */
package tv.taldalin.sport.activity;

/**
 * 切换摄像头
 */
class ShowLiveActivity$Switcher implements Runnable {
    final ShowLiveActivity activity;

    ShowLiveActivity$Switcher(ShowLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.streamingManager.switchCamera();
    }
}
