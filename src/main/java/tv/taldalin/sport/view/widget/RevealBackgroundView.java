/*
 * Animates a white circle that grows from a tapped point until its radius equals width plus
 * height. startFromLocation converts the screen point to view coordinates, switches to
 * STATE_FILL_STARTED and animates currentRadius over FILL_TIME. onDraw draws nothing, the circle
 * or the full rectangle depending on the state. The view must already be laid out, since both the
 * start point and the final radius come from its current position and size.
 */
package tv.taldalin.sport.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * 从一点展开的圆形背景: startFromLocation 开始, 圆盖满整个 view 后状态为 STATE_FINISHED.
 * 状态每次改变都告诉 OnStateChangeListener.
 */
public class RevealBackgroundView extends View {

    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_FILL_STARTED = 1;
    public static final int STATE_FINISHED = 2;

    /**
     * Milliseconds.
     */
    private static final int FILL_TIME = 400;

    private int state = STATE_NOT_STARTED;
    private Paint fillPaint;
    /**
     * Used only while the fill runs; the animator sets it on every frame.
     */
    private int currentRadius;
    private int startLocationX;
    private int startLocationY;
    private OnStateChangeListener onStateChangeListener;

    public RevealBackgroundView(Context context) {
        super(context);
        init();
    }

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RevealBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /** 从屏幕上的一点 (x, y) 开始展开 */
    public void startFromLocation(int[] tapLocationOnScreen) {
        int[] own = new int[2];
        getLocationOnScreen(own);
        // Example: a tap at screen (500, 900) on a view whose top-left corner is at (0, 200)
        // starts the circle at (500, 700).
        startLocationX = tapLocationOnScreen[0] - own[0];
        startLocationY = tapLocationOnScreen[1] - own[1];
        changeState(STATE_FILL_STARTED);
        // For any start point inside the view, width plus height is at least the distance to the
        // farthest corner, so the last frame covers the view. A 1080 by 1920 view ends at radius
        // 3000.
        ValueAnimator revealAnimator = ValueAnimator.ofInt(0, getWidth() + getHeight());
        revealAnimator.setDuration(FILL_TIME);
        // Accelerating, so the circle starts slowly and speeds up.
        revealAnimator.setInterpolator(new AccelerateInterpolator());
        revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentRadius = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // STATE_FINISHED replaces the circle with a full rectangle, so the final frame
                // does not depend on the last radius.
                changeState(STATE_FINISHED);
            }
        });
        revealAnimator.start();
    }

    /** 不播动画, 直接盖满 */
    public void setToFinishedFrame() {
        // Skips STATE_FILL_STARTED, so a listener hears only the finish. A running animator is not
        // stopped, but its later end call returns early because the state already matches.
        changeState(STATE_FINISHED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // STATE_NOT_STARTED draws nothing, leaving the view transparent.
        if (state == STATE_FINISHED) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
        } else if (state == STATE_FILL_STARTED) {
            canvas.drawCircle(startLocationX, startLocationY, currentRadius, fillPaint);
        }
    }

    private void changeState(int state) {
        // Repeated states are ignored, so listeners hear each change once. Nothing returns the
        // view to STATE_NOT_STARTED, but calling startFromLocation again from STATE_FINISHED goes
        // back to STATE_FILL_STARTED.
        if (this.state == state) {
            return;
        }
        this.state = state;
        invalidate();
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(state);
        }
    }

    public interface OnStateChangeListener {
        /** state: STATE_NOT_STARTED, STATE_FILL_STARTED 或 STATE_FINISHED */
        void onStateChange(int state);
    }
}
