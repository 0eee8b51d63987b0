/*
 * Binds a ViewHolder to one inflated row: inject looks up twelve views by id in source, casts each
 * to its field's type and stores it, and reset sets the same twelve fields back to null.
 * ButterKnife.inject in the ViewHolder constructor finds this class by the holder's name plus
 * $$ViewInjector. The quoted strings only name the field in error messages, and several differ
 * from the Java field names, such as 'backplayBackground' for backgroundImage.
 */
package tv.taldalin.sport.fragment.me;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.taldalin.sport.R;

public class ViewHolder$$ViewInjector<T extends ViewHolder> implements Injector<T> {

	public void inject(final Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with an error naming the quoted field if this id is absent, so
		// every id here must exist in the inflated row layout.
		view = finder.findRequiredView(source, R.id.backplay_background, "field 'backplayBackground'");
		// castView converts to the target field's type, so the layout view must match it, for
		// example a CheckBox for deleteCheckBox.
		target.backgroundImage = finder.castView(view, R.id.backplay_background, "field 'backplayBackground'");
		view = finder.findRequiredView(source, R.id.tv_live_category, "field 'tvLiveCategory'");
		target.categoryView = finder.castView(view, R.id.tv_live_category, "field 'tvLiveCategory'");
		view = finder.findRequiredView(source, R.id.tv_titile, "field 'tvVideoTitle'");
		target.titleView = finder.castView(view, R.id.tv_titile, "field 'tvVideoTitle'");
		view = finder.findRequiredView(source, R.id.tv_host_name, "field 'tvHostName'");
		target.hostNameView = finder.castView(view, R.id.tv_host_name, "field 'tvHostName'");
		view = finder.findRequiredView(source, R.id.im_person, "field 'imPerson'");
		target.personImage = finder.castView(view, R.id.im_person, "field 'imPerson'");
		view = finder.findRequiredView(source, R.id.tv_no_follow_counts, "field 'followCounts'");
		target.followCountView = finder.castView(view, R.id.tv_no_follow_counts, "field 'followCounts'");
		view = finder.findRequiredView(source, R.id.im_loves, "field 'imLoves'");
		target.lovesImage = finder.castView(view, R.id.im_loves, "field 'imLoves'");
		view = finder.findRequiredView(source, R.id.tv_no_love_counts, "field 'tvLoveCounts'");
		target.loveCountView = finder.castView(view, R.id.tv_no_love_counts, "field 'tvLoveCounts'");
		view = finder.findRequiredView(source, R.id.delete_list_item, "field 'deleteListItem'");
		target.deleteCheckBox = finder.castView(view, R.id.delete_list_item, "field 'deleteListItem'");
		view = finder.findRequiredView(source, R.id.rl_right, "field 'rlRight'");
		target.rightLayout = finder.castView(view, R.id.rl_right, "field 'rlRight'");
		view = finder.findRequiredView(source, R.id.ll_playback, "field 'llPlayback'");
		target.playbackLayout = finder.castView(view, R.id.ll_playback, "field 'llPlayback'");
		view = finder.findRequiredView(source, R.id.tv_duration_counts, "field 'tv_Duration_Counts'");
		target.durationView = finder.castView(view, R.id.tv_duration_counts, "field 'tv_Duration_Counts'");
	}

	/**
	 * Clears exactly the fields that inject sets.
	 */
	public void reset(T target) {
		target.backgroundImage = null;
		target.categoryView = null;
		target.titleView = null;
		target.hostNameView = null;
		target.personImage = null;
		target.followCountView = null;
		target.lovesImage = null;
		target.loveCountView = null;
		target.deleteCheckBox = null;
		target.rightLayout = null;
		target.playbackLayout = null;
		target.durationView = null;
	}
}
