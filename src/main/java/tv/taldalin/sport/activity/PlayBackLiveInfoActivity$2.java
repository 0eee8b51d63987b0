/*
 * Shows the soft keyboard for the comment box et_Msg as soon as the box gains focus.
 */
package tv.taldalin.sport.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Focus on the comment box brings up the keyboard.
 */
class PlayBackLiveInfoActivity$2 implements View.OnFocusChangeListener {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$2(PlayBackLiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 0 asks for the keyboard without SHOW_FORCED or SHOW_IMPLICIT. Losing focus does
			// not hide the keyboard here.
			imm.showSoftInput(activity.et_Msg, 0);
		}
	}
}
