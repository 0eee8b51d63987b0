/*
 * Forwards row clicks from the related-lives list to the activity's onItemClick2, passing only the
 * view and position; the parent and id are dropped.
 */
package tv.taldalin.sport.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A related live opens its own replay detail page.
 */
class PlayBackLiveInfoActivity$5 implements AdapterView.OnItemClickListener {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$5(PlayBackLiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.onItemClick2(view, position);
	}
}
