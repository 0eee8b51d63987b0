/*
 * Watches layout passes and compares the root view height with the input container height.
 * Depending on that gap, it schedules a ShowLiveActivity$showThread 500 ms later, with visible
 * false or true, and records the result in keyboardState.
 */
package tv.taldalin.sport.activity;

import android.view.ViewTreeObserver;

import tv.taldalin.sport.utils.LogUtils;

class ShowLiveActivity$5 implements ViewTreeObserver.OnGlobalLayoutListener {
    final ShowLiveActivity activity;

    ShowLiveActivity$5(ShowLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Example: a root 1920 px tall over a container 1000 px tall gives 920, which is above
        // 100, so the visible-false branch runs.
        int heightDiff = this.activity.inputContainer.getRootView().getHeight() - this.activity.inputContainer.getHeight();
        LogUtils.log("height", "height=" + heightDiff);
        if (heightDiff > 100) {
            ShowLiveActivity$showThread showThread = new ShowLiveActivity$showThread(this.activity);
            showThread.setVisible(false);
            this.activity.handler.removeCallbacks(showThread);
            this.activity.handler.postDelayed(showThread, 500);
            this.activity.keyboardState = 1;
            LogUtils.log("height", "大于100=" + heightDiff);
        } else if (this.activity.keyboardState != 0) {
            ShowLiveActivity$showThread showThread = new ShowLiveActivity$showThread(this.activity);
            showThread.setVisible(true);
            this.activity.handler.removeCallbacks(showThread);
            this.activity.handler.postDelayed(showThread, 500);
            LogUtils.log("height", "小鱼100=" + heightDiff);
            this.activity.keyboardState = 0;
        }
    }
}
