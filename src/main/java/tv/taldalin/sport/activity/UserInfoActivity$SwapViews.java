/*
 * Second half of the subscribe icon spin, posted by DisplayNextView once the first half ends. It
 * swaps the icon image according to position, then rotates currentView on from -720 to -1440
 * degrees over 200 ms while slowing down, so the two halves form one continuous spin.
 */
package tv.taldalin.sport.activity;

import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import tv.taldalin.sport.view.widget.Rotate3dAnimation;

final class UserInfoActivity$SwapViews implements Runnable {
    final UserInfoActivity activity;
    private final int position;
    private ImageView imageView;

    public UserInfoActivity$SwapViews(UserInfoActivity activity, int position, ImageView mIcon) {
        this.activity = activity;
        this.position = position;
        this.imageView = mIcon;
    }

    @Override
    public void run() {
        // The center is read when this task runs, so it follows currentView's size at that moment.
        final float centerX = activity.currentView.getWidth() / 2.0f;
        final float centerY = activity.currentView.getHeight() / 2.0f;
        Rotate3dAnimation rotation;
        if (position == 1) {
            rotation = new Rotate3dAnimation(-720, -1440, centerX, centerY, 310.0f, false);
            imageView.setImageResource(2130838261);
        } else {
            rotation = new Rotate3dAnimation(-720, -1440, centerX, centerY, 310.0f, false);
            imageView.setImageResource(2130838084);
        }
        rotation.setDuration(200);
        // fillAfter keeps the view at its final rotated state once the animation stops.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());
        activity.currentView.startAnimation(rotation);
    }
}
