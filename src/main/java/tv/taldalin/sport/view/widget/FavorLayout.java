/*
 * Each addFavor call adds one heart image as a child view and runs an enter-then-fly sequence on
 * it. The heart scales and fades in over 500 ms at its starting cell, then flies for 3000 ms along
 * a curve built by BezierEvaluator from two random control points while fading out. At the end it
 * removes itself. The path is computed from the size recorded in onMeasure, so hearts added before
 * the first measure use zero width and height.
 */
package tv.taldalin.sport.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

import tv.taldalin.sport.R;

/**
 * 点赞动画: 每个赞在底部中间加一颗心, 沿贝塞尔曲线飘到顶部后移除.
 */
public class FavorLayout extends RelativeLayout {

    private final Random random = new Random();
    private final int[] hearts = {R.drawable.ic_1, R.drawable.ic_5, R.drawable.ic_10, R.drawable.ic_50};
    /**
     * Saved by onMeasure so that addFavor can place its path points without waiting for a layout
     * pass.
     */
    private int width;
    private int height;

    public FavorLayout(Context context) {
        super(context);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    /**
     * 加一颗心
     */
    public void addFavor() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(hearts[random.nextInt(hearts.length)]);
        // 24 dp converted to pixels with rounding. At density 2.0 this is 48.5, truncated to 48
        // px.
        int size = (int) (getResources().getDisplayMetrics().density * 24 + 0.5f);
        LayoutParams params = new LayoutParams(size, size);
        // These rules only place the heart before the flight starts; after that, setX and setY
        // move it directly.
        params.addRule(CENTER_HORIZONTAL, TRUE);
        params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        heart.setLayoutParams(params);
        addView(heart);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(heart, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.2f, 1f);
        AnimatorSet enter = new AnimatorSet();
        enter.setDuration(500);
        enter.playTogether(alpha, scaleX, scaleY);

        // Bottom-centre cell. With width 400 and size 48, the heart starts at x 176 and y equal to
        // height minus 48.
        PointF start = new PointF((width - size) / 2f, height - size);
        // Math.max(1, ...) keeps the bound for nextInt positive when the layout is narrower than a
        // heart; in that case the end x is 0.
        PointF end = new PointF(random.nextInt(Math.max(1, width - size)), 0);
        // The first control point lies in the lower half and the second in the upper half, which
        // gives the flight its sideways sway on the way up.
        PointF control1 = new PointF(random.nextInt(Math.max(1, width)), random.nextInt(Math.max(1, height / 2)) + height / 2f);
        PointF control2 = new PointF(random.nextInt(Math.max(1, width)), random.nextInt(Math.max(1, height / 2)));
        ValueAnimator path = ValueAnimator.ofObject(new BezierEvaluator(control1, control2), start, end);
        path.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                heart.setX(point.x);
                heart.setY(point.y);
                // During the flight, alpha is set from the fraction, falling from 1 to 0 and
                // overriding the value of 1 left by the enter animation.
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        path.setDuration(3000);

        AnimatorSet set = new AnimatorSet();
        // The parts run in sequence, so the heart grows at the bottom before it moves; the end
        // listener fires only after both.
        set.playSequentially(enter, path);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing each heart when its sequence ends keeps children from piling up over
                // many taps.
                removeView(heart);
            }
        });
        set.start();
    }

    /**
     * 一次加 count 颗心
     */
    public void performClick(int count) {
        // Overloads View.performClick() rather than overriding it, so an ordinary click does not
        // call this. A count of zero or less adds nothing, and all hearts added here start at the
        // same moment.
        for (int i = 0; i < count; i++) {
            addFavor();
        }
    }
}
