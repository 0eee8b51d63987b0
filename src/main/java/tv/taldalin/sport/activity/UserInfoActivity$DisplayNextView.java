/*
 * Listener for the first half of the subscribe icon spin started by startRotation. When that half
 * ends, it posts a SwapViews task to currentView, which swaps the icon and plays the second half.
 * The start and repeat callbacks do nothing.
 */
package tv.taldalin.sport.activity;

import android.view.animation.Animation;
import android.widget.ImageView;

final class UserInfoActivity$DisplayNextView implements Animation.AnimationListener {
    final UserInfoActivity activity;
    private final int position;
    private ImageView imageView;

    UserInfoActivity$DisplayNextView(UserInfoActivity activity, int position, ImageView mIcon) {
        this.activity = activity;
        this.position = position;
        this.imageView = mIcon;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.currentView.post(new UserInfoActivity$SwapViews(activity, position, imageView));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
