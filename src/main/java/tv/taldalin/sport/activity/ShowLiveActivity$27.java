/*
 * When its animation ends, sets the animated view's background to the box_closed_bg drawable; the
 * other listener callbacks are empty.
 */
package tv.taldalin.sport.activity;

import android.animation.Animator;
import android.view.View;

import tv.taldalin.sport.R;

class ShowLiveActivity$27 implements Animator.AnimatorListener {
    final ShowLiveActivity activity;
    final View view;

    ShowLiveActivity$27(ShowLiveActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator also calls onAnimationEnd after a cancel, so the closed background is applied
        // even when the animation is interrupted.
        this.view.setBackgroundResource(R.drawable.box_closed_bg);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
