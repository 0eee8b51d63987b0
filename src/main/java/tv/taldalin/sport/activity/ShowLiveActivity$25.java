/*
 * When its animation ends, sets the animated view's background to box2_error_bg and makes the
 * activity's bottom, comment, info, header and tool layouts visible again. Start, cancel and
 * repeat do nothing.
 */
package tv.taldalin.sport.activity;

import android.animation.Animator;
import android.view.View;

import tv.taldalin.sport.R;

class ShowLiveActivity$25 implements Animator.AnimatorListener {
    final ShowLiveActivity activity;
    final View view;

    ShowLiveActivity$25(ShowLiveActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.view.setBackgroundResource(R.drawable.box2_error_bg);
        // Animator also calls onAnimationEnd after a cancel, so these layouts reappear whether the
        // animation completes or is interrupted.
        this.activity.bottomLayout.setVisibility(View.VISIBLE);
        this.activity.commentLayout.setVisibility(View.VISIBLE);
        this.activity.infoLayout.setVisibility(View.VISIBLE);
        this.activity.header_layout.setVisibility(View.VISIBLE);
        this.activity.toolLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
