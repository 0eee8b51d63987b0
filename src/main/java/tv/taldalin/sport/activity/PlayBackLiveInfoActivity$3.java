/*
 * Hides messageButton while the soft keyboard takes screen space and shows it again afterwards.
 */
package tv.taldalin.sport.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the root view: while the soft keyboard is up, the comment button gives way to the keyboard.
 */
class PlayBackLiveInfoActivity$3 implements ViewTreeObserver.OnGlobalLayoutListener {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$3(PlayBackLiveInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * One Rect is reused, because this listener runs on every global layout pass.
	 */
	private final Rect rect = new Rect();

	@Override
	public void onGlobalLayout() {
		activity.rootView.getWindowVisibleDisplayFrame(rect);
		// Example: a root height of 1920 and a visible frame 1200 tall give a gap of 720. If
		// dpToPx turns 100 into 300, then 720 > 300 and the button is hidden.
		int heightDiff = activity.rootView.getRootView().getHeight() - (rect.bottom - rect.top);
		// A gap above 100dp is the soft keyboard.
		boolean keyboardShown = heightDiff > PlayBackLiveInfoActivity.dpToPx(activity, 100);
		activity.messageButton.setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
	}
}
