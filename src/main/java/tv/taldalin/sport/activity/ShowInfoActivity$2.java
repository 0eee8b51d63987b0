/*
 * On every layout pass, measures how much of the root view's height the visible window frame has
 * lost, and hides the function buttons while that gap is big enough to be a soft keyboard.
 */
package tv.taldalin.sport.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the root view: the collect, share and message buttons give way to the soft keyboard.
 */
class ShowInfoActivity$2 implements ViewTreeObserver.OnGlobalLayoutListener {
	final ShowInfoActivity activity;

	ShowInfoActivity$2(ShowInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Reused on every pass; getWindowVisibleDisplayFrame overwrites it each time, so no Rect is
	 * allocated per layout.
	 */
	private final Rect rect = new Rect();

	@Override
	public void onGlobalLayout() {
		activity.rootView.getWindowVisibleDisplayFrame(rect);
		// Example: a 1920px root with a visible frame from 0 to 1100 gives heightDiff 820; if
		// 100dp comes to 300px, the buttons are hidden.
		int heightDiff = activity.rootView.getRootView().getHeight() - (rect.bottom - rect.top);
		// A gap above 100dp is the soft keyboard.
		boolean keyboardShown = heightDiff > PlayBackLiveInfoActivity.dpToPx(activity, 100);
		activity.functionButtonsLayout.setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
	}
}
