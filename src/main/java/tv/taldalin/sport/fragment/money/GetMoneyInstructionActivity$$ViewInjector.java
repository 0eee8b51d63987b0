/*
 * Binds GetMoneyInstructionActivity's back image to its backImg field by id, failing with a
 * message naming the field if the view is missing, and clears the field on reset.
 */
package tv.taldalin.sport.fragment.money;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import tv.taldalin.sport.R;

public class GetMoneyInstructionActivity$$ViewInjector<T extends GetMoneyInstructionActivity> implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, final Object source) {
		target.backImg = (ImageView) finder.castView(
				(View) finder.findRequiredView(source, R.id.back_img,
						"field 'backImg'"), R.id.back_img, "field 'backImg'");
	}

	@Override
	public void reset(final T target) {
		target.backImg = null;
	}
}
