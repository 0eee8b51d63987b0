/*
 * Runs on every global layout pass of the activity's resize layout and reacts when the soft
 * keyboard opens or closes. It posts a WatchLiveActivity$showThread with show false or true,
 * delayed by 500 ms. viewerCount serves as an open flag, so the closing post happens once per
 * close rather than on every layout pass.
 */
package tv.taldalin.sport.activity;

import android.view.ViewTreeObserver;

import tv.taldalin.sport.utils.LogUtils;

class WatchLiveActivity$2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final WatchLiveActivity activity;

    WatchLiveActivity$2(WatchLiveActivity watchLiveActivity) {
        this.activity = watchLiveActivity;
    }

    public void onGlobalLayout() {
        // A large gap between root and layout height means the soft keyboard is open
        int heightDiff = this.activity.resizeLayout.getRootView().getHeight() - this.activity.resizeLayout.getHeight();
        // For example, a root of 1920 px and a layout of 1200 px give 720, which is above the 100
        // px threshold, so the hide path runs.
        if (heightDiff > 100) {
            WatchLiveActivity$showThread thread = new WatchLiveActivity$showThread(this.activity);
            thread.setShow(false);
            this.activity.uiHandler.removeCallbacks(thread);
            this.activity.uiHandler.postDelayed(thread, 500);
            this.activity.viewerCount = 1;
            LogUtils.log("height", "大于100=" + heightDiff);
            return;
        }
        // Runs only when the open flag was set by the branch above, and then clears it.
        if (this.activity.viewerCount != 0) {
            WatchLiveActivity$showThread thread = new WatchLiveActivity$showThread(this.activity);
            thread.setShow(true);
            this.activity.uiHandler.removeCallbacks(thread);
            this.activity.uiHandler.postDelayed(thread, 500);
            LogUtils.log("height", "小鱼100=" + heightDiff);
            this.activity.viewerCount = 0;
        }
    }
}
