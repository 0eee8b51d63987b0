/*
 * Works like ShowLiveActivity$24, moving the view horizontally to each animated X value, but also
 * logs the elapsed play time.
 */
package tv.taldalin.sport.activity;

import android.animation.ValueAnimator;
import android.view.View;

import tv.taldalin.sport.utils.LogUtils;

class ShowLiveActivity$26 implements ValueAnimator.AnimatorUpdateListener {
    final ShowLiveActivity activity;
    final View view;

    ShowLiveActivity$26(ShowLiveActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Needs Float animated values; any other type throws ClassCastException.
        Float currentValue = (Float) animation.getAnimatedValue();
        this.view.setX(currentValue.floatValue());
        LogUtils.log("Y", currentValue + "time=" + animation.getCurrentPlayTime());
    }
}
