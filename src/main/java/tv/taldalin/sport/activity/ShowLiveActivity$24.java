/*
 * Moves the given view horizontally on each animator frame by setting its X to the animated value,
 * and logs that value.
 */
package tv.taldalin.sport.activity;

import android.animation.ValueAnimator;
import android.view.View;

import tv.taldalin.sport.utils.LogUtils;

class ShowLiveActivity$24 implements ValueAnimator.AnimatorUpdateListener {
    final ShowLiveActivity activity;
    final View view;

    ShowLiveActivity$24(ShowLiveActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the animator to produce Float values; any other value type throws
        // ClassCastException.
        Float currentValue = (Float) animation.getAnimatedValue();
        this.view.setX(currentValue.floatValue());
        LogUtils.log("Y", currentValue + "");
    }
}
