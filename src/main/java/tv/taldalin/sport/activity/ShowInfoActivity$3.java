/*
 * Maps a tapped row of the message list to an entry of activity.criticisms. When the writer is
 * someone else, the list is made unclickable and that writer's profile is requested.
 */
package tv.taldalin.sport.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A message row opens the writer's card (code 15); the header, the footer and one's own messages open nothing.
 */
class ShowInfoActivity$3 implements AdapterView.OnItemClickListener {
	final ShowInfoActivity activity;

	ShowInfoActivity$3(ShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions include header rows: with one header, position 0 gives index -1 and is
		// ignored, and position 1 is criticisms[0]; footer rows fall past the end.
		int index = position - activity.messageListView.getHeaderViewsCount();
		if (index < 0 || index >= activity.criticisms.size()) {
			return;
		}
		String writerId = String.valueOf(activity.criticisms.get(index).getCriticism().getUserId());
		// userId is held as text, so the writer's numeric id is turned into a string before the
		// compare.
		if (!writerId.equals(activity.userId)) {
			activity.messageListView.setClickable(false);
			activity.sendGetRequest("http://203.0.113.1/user?userId=" + activity.userId + "&id=" + writerId);
		}
	}
}
