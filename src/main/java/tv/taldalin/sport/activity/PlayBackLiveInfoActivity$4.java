/*
 * Maps a tapped comment row to its commenter and asks fetchUserUrl for that profile.
 */
package tv.taldalin.sport.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A comment row opens the commenter's card (code 15); the header, the footer and one's own comments open nothing.
 */
class PlayBackLiveInfoActivity$4 implements AdapterView.OnItemClickListener {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$4(PlayBackLiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: with one header, position 3 is criticismList index 2. Position 0 gives -1, and
		// a footer row fails the upper bound, so both return.
		int index = position - activity.messageList.getHeaderViewsCount();
		if (index < 0 || index >= activity.criticismList.size()) {
			return;
		}
		String commenterId = String.valueOf(activity.criticismList.get(index).getCriticism().getUserId());
		// Ids are compared as strings; a match with myUserId is one's own comment.
		if (!commenterId.equals(activity.myUserId)) {
			// The list stops taking clicks and selectedPosition keeps the index while the profile
			// loads. A false openLiveProfile marks this as a commenter's card, not the host's.
			activity.messageList.setClickable(false);
			activity.selectedPosition = index;
			activity.openLiveProfile = false;
			activity.fetchUserUrl("http://203.0.113.1/user?userId=" + activity.userId + "&id=" + commenterId);
		}
	}
}
