/*
 * Binds the cir_user_head view into the target's userHead field when ButterKnife.inject runs;
 * findRequiredView fails if the view is absent, and reset clears the field again.
 */
package tv.taldalin.sport.activity;

import android.view.View;

import butterknife.ButterKnife;

import tv.taldalin.sport.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class ScrollingActivity$$ViewInjector<T extends ScrollingActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.userHead = (CircleImageView)finder.castView((View) finder.findRequiredView(source, R.id.cir_user_head, "field 'cirUserHead'"), R.id.cir_user_head, "field 'cirUserHead'");
    }

    @Override
    public void reset(T target) {
        target.userHead = null;
    }
}
