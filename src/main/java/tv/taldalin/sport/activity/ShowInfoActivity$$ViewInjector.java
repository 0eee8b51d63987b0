/*
 * Binds eight layout views of a ShowInfoActivity onto its package-private fields by resource id,
 * and clears them again. inject looks up each id in the given source through ButterKnife's Finder,
 * which throws when a required view is absent, then casts the view to the field's widget type.
 * reset sets the same eight fields back to null so the target no longer holds the views.
 */
package tv.taldalin.sport.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.taldalin.sport.R;

public class ShowInfoActivity$$ViewInjector<T extends ShowInfoActivity> implements Injector<T> {
	@Override
	public void inject(final Finder finder, final T target, Object source) {
		target.messageListView = (ListView) finder.castView((View) finder.findRequiredView(
				source, R.id.lv_Live_Message, "field 'lv_Live_Message'"), R.id.lv_Live_Message,
				"field 'lv_Live_Message'");
		target.shareButton = (Button) finder.castView((View) finder.findRequiredView(source,
				R.id.btn_Live_Share, "field 'btn_Live_Share'"), R.id.btn_Live_Share, "field 'btn_Live_Share'");
		target.collectButton = (Button) finder.castView((View) finder.findRequiredView(source,
				R.id.btn_Live_Collect, "field 'btn_Live_Collect'"), R.id.btn_Live_Collect,
				"field 'btn_Live_Collect'");
		target.messageButton = (Button) finder.castView((View) finder.findRequiredView(source,
				R.id.btn_Live_Message, "field 'btn_Live_Message'"), R.id.btn_Live_Message,
				"field 'btn_Live_Message'");
		target.messageEditText = (EditText) finder.castView((View) finder.findRequiredView(source,
				R.id.et_Write_Messsage, "field 'et_Write_Messsage'"), R.id.et_Write_Messsage,
				"field 'et_Write_Messsage'");
		target.rootView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
				R.id.rl_Root_View, "field 'rl_Root_View'"), R.id.rl_Root_View, "field 'rl_Root_View'");
		target.bottomLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
				R.id.ll_Bottom_Message, "field 'll_Bottom_Message'"), R.id.ll_Bottom_Message,
				"field 'll_Bottom_Message'");
		target.functionButtonsLayout = (RelativeLayout) finder.castView((View) finder
						.findRequiredView(source, R.id.rl_function_btns, "field 'rl_function_btns'"),
				R.id.rl_function_btns, "field 'rl_function_btns'");
	}

	@Override
	public void reset(T target) {
		target.messageListView = null;
		target.shareButton = null;
		target.collectButton = null;
		target.messageButton = null;
		target.messageEditText = null;
		target.rootView = null;
		target.bottomLayout = null;
		target.functionButtonsLayout = null;
	}
}
