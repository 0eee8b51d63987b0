/*
 * Runs on every layout pass of the root view and compares the full root height with the visible
 * window frame; the difference is the height the keyboard covers.
 */
package tv.taldalin.sport.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the root view: the start, message and follow buttons give way to the soft keyboard.
 */
class LiveTopicInfoActivity$3 implements ViewTreeObserver.OnGlobalLayoutListener {
    final LiveTopicInfoActivity activity;

    LiveTopicInfoActivity$3(LiveTopicInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * One Rect is reused across calls, so layout passes allocate nothing.
     */
    private final Rect rect = new Rect();

    @Override
    public void onGlobalLayout() {
        activity.rootView.getWindowVisibleDisplayFrame(rect);
        // For example, a root 1920px tall with a visible frame of 0 to 1100 leaves a gap of 820px;
        // at 3x density, 100dp is 300px, so the buttons hide.
        int heightDiff = activity.rootView.getRootView().getHeight() - (rect.bottom - rect.top);
        // A gap above 100dp is the soft keyboard.
        boolean keyboardShown = heightDiff > PlayBackLiveInfoActivity.dpToPx(activity, 100);
        activity.functionButtons.setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
    }
}
