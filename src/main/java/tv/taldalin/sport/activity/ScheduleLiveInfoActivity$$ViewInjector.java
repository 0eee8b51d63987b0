/*
 * Binds the two views ScheduleLiveInfoActivity gets by view id: inject looks each one up in
 * source, casts it and assigns it to the activity's package-private fields, and reset clears both.
 */
package tv.taldalin.sport.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import tv.taldalin.sport.R;

public class ScheduleLiveInfoActivity$$ViewInjector<T extends ScheduleLiveInfoActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		view = finder.findRequiredView(source, R.id.lv_Live_Message,
				"field 'lv_Live_Message'");
		view = finder.castView(view, R.id.lv_Live_Message,
				"field 'lv_Live_Message'");
		target.messageList = (ListView) view;

		view = finder.findRequiredView(source, R.id.rl_Root_View,
				"field 'rl_Root_View'");
		view = finder.castView(view, R.id.rl_Root_View, "field 'rl_Root_View'");
		target.rootView = (RelativeLayout) view;

	}

	@Override
	public void reset(T target) {
		// Clearing both fields drops the activity's references to views from the old layout.
		target.messageList = null;
		target.rootView = null;
	}

}
