/*
 * Binds three views the activity requires (the comment list, the message button and the root
 * layout) onto its package-visible fields. Each is looked up in the given source and cast to its
 * field type, and binding fails if a view is absent. reset nulls the same three fields.
 */
package tv.taldalin.sport.activity;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.taldalin.sport.R;

public class PlayBackLiveInfoActivity$$ViewInjector<T extends PlayBackLiveInfoActivity>
		implements Injector<T> {

	@Override
	public void inject(Finder finder,final  T target, Object source) {
		target.messageList = finder.castView(finder.findRequiredView(source,
				R.id.lv_Live_Message, "field 'lv_Live_Message'"),
				R.id.lv_Live_Message, "field 'lv_Live_Message'");

		target.messageButton = finder.castView(finder
				.findRequiredView(source, R.id.btn_Live_Message,
						"field 'btn_Live_Message'"), R.id.btn_Live_Message,
				"field 'btn_Live_Message'");

		target.rootView = finder.castView(finder.findRequiredView(source,
				R.id.rl_Root_View, "field 'rl_Root_View'"),
				R.id.rl_Root_View, "field 'rl_Root_View'");

	}
	@Override
	public void reset(T target) {
		// Clears exactly the fields set in inject, in the same order, so no bound view stays
		// referenced after unbinding.
		target.messageList = null;
		target.messageButton = null;
		target.rootView = null;

	}
}
