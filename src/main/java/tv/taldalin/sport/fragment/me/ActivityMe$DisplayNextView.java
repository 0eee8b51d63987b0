package tv.taldalin.sport.fragment.me;

import android.view.animation.Animation;
import android.widget.ImageView;

final class DisplayNextView implements Animation.AnimationListener {
    private final int position;
    private ImageView view;
    final ActivityMe activity;

    DisplayNextView(ActivityMe _this, int position, ImageView view) {
        this.activity = _this;
        this.position = position;
        this.view = view;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        activity.currentItemView.post(new SwapViews(activity,position, view));
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
