/*
 * After each edit, the trimmed comment text is scanned for the filtered words, and
 * useLeaveMessageThread stays true only when none of them occurs. The flag is reset to true on
 * every pass, so deleting the word sets it back to true. The two other callbacks do nothing.
 */
package tv.taldalin.sport.activity;

import android.text.Editable;
import android.text.TextWatcher;

import tv.taldalin.sport.utils.FilterText;

/**
 * Checks the comment against the filtered words (useLeaveMessageThread).
 */
class LiveTopicInfoActivity$4 implements TextWatcher {
    final LiveTopicInfoActivity activity;

    LiveTopicInfoActivity$4(LiveTopicInfoActivity activity) {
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
        activity.useLeaveMessageThread = true;
        for (String word : FilterText.getFilterWords()) {
            if (text.contains(word)) {
                activity.useLeaveMessageThread = false;
                break;
            }
        }
    }
}
