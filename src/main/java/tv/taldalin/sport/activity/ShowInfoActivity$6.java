/*
 * Recomputes canLeaveMessage after every edit. The trimmed text is checked against each filtered
 * word, and any substring match forbids sending.
 */
package tv.taldalin.sport.activity;

import android.text.Editable;
import android.text.TextWatcher;

import tv.taldalin.sport.utils.FilterText;

/**
 * Checks the message against the filtered words (canLeaveMessage).
 */
class ShowInfoActivity$6 implements TextWatcher {
	final ShowInfoActivity activity;

	ShowInfoActivity$6(ShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		// Reset to true first, so deleting a blocked word allows sending again; the loop stops at
		// the first match.
		activity.canLeaveMessage = true;
		for (String word : FilterText.getFilterWords()) {
			if (text.contains(word)) {
				activity.canLeaveMessage = false;
				break;
			}
		}
	}
}
