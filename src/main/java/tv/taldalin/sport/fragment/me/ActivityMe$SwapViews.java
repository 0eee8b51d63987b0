package tv.taldalin.sport.fragment.me;

import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import tv.taldalin.sport.R;
import tv.taldalin.sport.view.widget.Rotate3dAnimation;

final class SwapViews implements Runnable {
    private final int position;
    private ImageView view;
    final ActivityMe activity;

    public SwapViews(ActivityMe _this, int position, ImageView view) {
        this.activity = _this;
        this.position = position;
        this.view = view;
    }

    public void run() {
        final float centerX = activity.currentItemView.getWidth() / 2.0f;
        final float centerY = activity.currentItemView.getHeight() / 2.0f;
        Rotate3dAnimation rotation;
        if (position == 1) {
            rotation = new Rotate3dAnimation(-720, -1440, centerX, centerY, 310.0f, false);
            view.setImageResource(R.drawable.rr_subed);
        } else {
            rotation = new Rotate3dAnimation(-720, -1440, centerX, centerY, 310.0f, false);
            view.setImageResource(R.drawable.rr_nosub);
        }
        rotation.setDuration(200);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());
        activity.currentItemView.startAnimation(rotation);
    }
}
