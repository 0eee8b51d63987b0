/*
 * On every edit of the comment box, recomputes isNewComment and which of sendText and sendIcon is
 * visible.
 */
package tv.taldalin.sport.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import tv.taldalin.sport.utils.FilterText;

/**
 * Checks the comment against the filtered words (isNewComment) and shows the send word while there is text.
 */
class PlayBackLiveInfoActivity$9 implements TextWatcher {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$9(PlayBackLiveInfoActivity activity) {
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
		// isNewComment starts true on each edit and turns false at the first filter word found
		// anywhere in the trimmed text, so deleting that word sets it back to true.
		activity.isNewComment = true;
		for (String word : FilterText.getFilterWords()) {
			if (text.contains(word)) {
				activity.isNewComment = false;
				break;
			}
		}
		// Example: text of only spaces trims to length 0, so sendText is hidden and sendIcon
		// shown.
		activity.sendText.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
		activity.sendIcon.setVisibility(text.length() > 0 ? View.GONE : View.VISIBLE);
	}
}
