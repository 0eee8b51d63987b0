/*
 * Draws a horizontal progress bar: a background track and a progress rectangle whose right edge
 * marks a percentage of the track width. Attributes are read in the constructor, but the geometry
 * is only built on the first onDraw, so a percent set before then is stored and applied at that
 * draw. An animated change starts a worker thread that posts one numbered message per frame to
 * messageHandler, which moves the progress edge on the handler's thread and invalidates.
 */
package tv.taldalin.sport.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import tv.taldalin.sport.R;

public class BarView extends View {

	/**
	 * Number of messages per animation; frame i maps to i / (frameCount - 1), so the last frame
	 * reaches the full interpolation value.
	 */
	int frameCount;
	int frameDelay;

	private float cornerRadius;

	private Paint progressPaint;
	private int progressColor;
	RectF progressRect;

	private Paint backgroundPaint;
	private int backgroundColor;
	private RectF trackRect;

	private int trackHeight;
	private int trackWidth;

	private int progressPercent;

	private boolean firstDraw = true;
	/**
	 * Progress edge widths in pixels: refreshBar moves the old target into previousWidth before
	 * computing the new one, giving the start and end of an animation.
	 */
	float previousWidth;
	float currentWidth;

	AccelerateDecelerateInterpolator interpolator;

	private boolean roundedProgress;

	private final int growMessageWhat = 1;
	private final int reverseMessageWhat = 2;

	// Animation length in milliseconds
	private int animationDuration = 1000;
	private int refreshRate = 60;

	private Path clipPath;

	private RefreshThread refreshThread;

	/**
	 * Selects which message kind RefreshThread posts; animateToPercent sets it so an animation
	 * runs from the old width rather than from zero.
	 */
	boolean reverseAnimation = false;
	private boolean animating = false;

	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 runs from 0 to frameCount - 1, so percent spans 0 to 1 inclusive.
			float percent = ((float) msg.arg1) / (frameCount - 1);
			switch (msg.what) {
			case growMessageWhat:
				progressRect.right = currentWidth
						* interpolator.getInterpolation(percent);
				invalidate();
				break;
			case reverseMessageWhat:
				// Example: moving from 80 px to 120 px, at percent 0.5 the interpolator returns
				// 0.5, placing the edge at 100 px.
				progressRect.right = previousWidth
						+ (currentWidth - previousWidth)
						* interpolator.getInterpolation(percent);
				invalidate();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public BarView(Context context) {
		super(context);
		readAttributes(null, 0);
	}

	public BarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs, 0);
	}

	public BarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs, defStyle);
	}

	private void initDrawing() {
		// With refreshRate 60 the integer delay is 16 ms, and a 500 ms duration gives 500 / 16 + 1
		// = 32 frames, indexed 0 to 31.
		frameDelay = 1000 / refreshRate;
		frameCount = animationDuration / frameDelay + 1;

		progressPaint = new Paint();
		progressPaint.setColor(progressColor);
		progressPaint.setAntiAlias(true);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(backgroundColor);
		backgroundPaint.setAntiAlias(true);

		interpolator = new AccelerateDecelerateInterpolator();

		refreshThread = new RefreshThread(this);
	}

	/**
	 * The duration default of 500 here replaces the field's initial 1000; initDrawing runs last
	 * because it reads the colors and duration set here.
	 */
	private void readAttributes(AttributeSet attrs, int defStyle) {
		TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.BarView, defStyle, 0);

		progressColor = array.getColor(0,
				getResources().getColor(android.R.color.holo_orange_light));
		progressPercent = array.getInt(2, 0);
		animationDuration = array.getInt(1, 500);
		cornerRadius = array.getDimension(3, 0.0f);
		backgroundColor = array.getColor(4,
				getResources().getColor(android.R.color.darker_gray));
		roundedProgress = array.getBoolean(5, false);

		array.recycle();
		// Makes the view's own background transparent so only the drawn track shows.
		setBackgroundColor(0);

		initDrawing();
	}

	private void refreshBar() {
		previousWidth = currentWidth;
		// For a 200 px track at 40 percent the target edge is 80 px.
		currentWidth = (float) trackWidth * progressPercent / 100f;
		if (animating) {
			new Thread(refreshThread).start();
		} else {
			progressRect.right = currentWidth;
			invalidate();
		}
		animating = false;
	}

	private void setProgressPercent(int percent) {
		progressPercent = percent;
		// progressRect and trackWidth exist only after the first draw, which applies the stored
		// percent itself.
		if (!firstDraw) {
			refreshBar();
		}
	}

	public void animateToPercent(int percent) {
		animating = true;
		reverseAnimation = true;
		setProgressPercent(percent);
	}

	public void setPercentImmediately(int percent) {
		animating = false;
		reverseAnimation = false;
		setProgressPercent(percent);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		// Track size is taken once from the view size minus padding; later size changes do not
		// rebuild the rectangles or clip path.
		if (firstDraw) {
			trackWidth = getWidth() - paddingLeft - paddingRight;
			trackHeight = getHeight() - paddingTop - paddingBottom;
			currentWidth = (float) trackWidth * progressPercent / 100f;
			progressRect = new RectF(0, 0, 0, trackHeight);
			trackRect = new RectF(0, 0, trackWidth, trackHeight);
			clipPath = new Path();
			clipPath.reset();
			clipPath.addRoundRect(trackRect, cornerRadius, cornerRadius,
					Path.Direction.CCW);
		}

		// Intersecting the clip with the rounded track leaves the rounded track as the only
		// drawable area, so square progress corners stay inside it.
		if (cornerRadius != 0) {
			canvas.clipPath(clipPath);
		}
		canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius,
				backgroundPaint);

		if (roundedProgress) {
			canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius,
					progressPaint);
		} else {
			canvas.drawRect(progressRect, progressPaint);
		}

		// progressRect starts with zero width, so this first refreshBar places the edge, either
		// directly or by animation.
		if (firstDraw) {
			refreshBar();
			firstDraw = false;
		}
	}

	public void setProgressColor(int color) {
		progressColor = color;
		progressPaint.setColor(progressColor);
	}

	private static class RefreshThread implements Runnable {

		final BarView owner;

		RefreshThread(BarView owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			try {
				// Posts frameCount messages spaced frameDelay ms apart; reverseAnimation is read
				// again for every frame.
				for (int i = 0; i < owner.frameCount; i++) {
					Message m = new Message();
					m.what = owner.reverseAnimation ? owner.reverseMessageWhat
							: owner.growMessageWhat;
					m.arg1 = i;
					owner.messageHandler.sendMessage(m);
					Thread.sleep(owner.frameDelay);
				}
			} catch (InterruptedException e) {
				// Restores the interrupt flag and ends the loop early, leaving the edge at the
				// last posted frame.
				Thread.currentThread().interrupt();
			}
		}

	}

}
