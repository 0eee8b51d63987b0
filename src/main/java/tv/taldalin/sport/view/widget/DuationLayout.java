/*
 * Plays a floating price label animation: showText adds a TextView at the bottom center, fades it
 * in, grows it to double size and moves it upward, then removes it once the animation set ends.
 * init, run by both constructors after the interpolators and Random exist, loads the label
 * drawable and builds the layout params that every label shares. createAnimator combines the
 * alpha/scale set and the translation set; a Bézier path animator is also built on each call but
 * never started. onMeasure records the measured size.
 */
package tv.taldalin.sport.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

import tv.taldalin.sport.R;

public class DuationLayout extends RelativeLayout {
	/**
	 * 动画使用的图片
	 */
	private Drawable drawable;
	/**
	 * 插值器
	 */
	private Interpolator linearInterpolator;
	private Interpolator accelerateInterpolator;
	private Interpolator decelerateInterpolator;
	private Interpolator accelerateDecelerateInterpolator;
	/**
	 *用于随机设置x值和y值 
	 */ 
	private Random random;
	/**
	 * Six slots; init fills only index 0.
	 */
	private Drawable[] drawables;
	/**
	 * 图片的宽高
	 */
	private int drawableWidth;
	private int drawableHeight;
	/**
	 * 布局的宽高
	 */
	private int layoutWidth;
	private int layoutHeight;
	/**
	 * 子view使用的RelativeLayout.LayoutParams布局参数
	 */
	private LayoutParams childParams;
	/**
	 * 插值器数组
	 */
	private Interpolator[] interpolators;
	
	private Context context;
	
	/**
	 * Interpolators and Random are created before init because init copies accelerateInterpolator
	 * into the interpolator array; in the other order, the array would hold nulls.
	 */
	public DuationLayout(Context context) {
		super(context);
		this.context=context;
		linearInterpolator = new LinearInterpolator();
		accelerateInterpolator = new AccelerateInterpolator();
		decelerateInterpolator = new DecelerateInterpolator();
		accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
		random = new Random();
		init();
	}

	/**
	 * Both constructors run init(), which showText needs for childParams.
	 */
	public DuationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		
		linearInterpolator = new LinearInterpolator();
		accelerateInterpolator = new AccelerateInterpolator();
		decelerateInterpolator = new DecelerateInterpolator();
		accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
		random = new Random();
		// Only this constructor sets a background color.
		setBackgroundColor(getResources().getColor(R.color.wheat));
		init();
	}
	
	/**
	 *
	 * 为视图添加动画,同时设置其中变量的变化值
	 * @param target 需要添加到动画中的视图
	 */
	private Animator createAnimator(View target) {

		/**
		 *  透明度和缩放动画，在创建后就设置好对应的属性，后续不在设置
		 */
		AnimatorSet setxy = createAlphaScaleAnimator(target);
		// 贝塞尔动画只被创建，并不加入播放的组合中
		createBezierAnimator(target);
		AnimatorSet translateSet = createTranslateAnimator(target);

		AnimatorSet set = new AnimatorSet();
		// The outer set has no duration of its own, so each child keeps its own duration; the set
		// ends when the longer 9000 ms translation finishes, which fires the removal listener in
		// showText.
		set.playTogether(setxy,translateSet);
		// Applied to every child animation, replacing the interpolators they set.
		set.setInterpolator(accelerateInterpolator);
		set.setTarget(target);
		return set;

	}
	/**
	 * 生成随机的点
	 * @param divisor 除数
	 * @return x,y值为随机数的点
	 */
	private PointF randomPoint(int divisor){
		PointF pointF = new PointF();
		// x is 0 because nextInt(1) has only that result; y is 0..99 divided with integer
		// division, so divisor 2 and a draw of 57 give 28.
		pointF.x = random.nextInt(1);
		pointF.y = random.nextInt(100) / divisor;
		return pointF;
	}
	
	private void init() {
		drawables = new Drawable[6];
		drawable = getResources().getDrawable(R.drawable.yingmen_benefit_consume);
		drawables[0] = drawable;
		//取到图片的高度和宽度
		drawableHeight = drawable.getIntrinsicHeight();
		drawableWidth = drawable.getIntrinsicWidth();
		//设置矩形的宽高
		childParams = new LayoutParams(dp2px(60), dp2px(60));
		//设置横向居中
		childParams.addRule(CENTER_HORIZONTAL, TRUE);
		//设置初始为贴近底部
		childParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
		interpolators = new Interpolator[4];
		interpolators[0] = accelerateInterpolator;
		interpolators[1] = accelerateInterpolator;
		interpolators[2] = accelerateInterpolator;
		interpolators[3] = accelerateInterpolator;
	}

	/**
	 * 得到透明变化和图片缩放动画
	 * @param target 需执行动画的view
	 * @return 组合后的动画
	 */
	private AnimatorSet createAlphaScaleAnimator(View target) {
		// Over 6000 ms the label goes from 20% to full opacity and from 1x to 2x scale on both
		// axes together.
		ObjectAnimator NewAlpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1.0f);
		//缩放倍数变化
		ObjectAnimator NewScaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 1.0f, 2.0f);

		ObjectAnimator NewScaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1.0f, 2.0f);

		AnimatorSet animator = new AnimatorSet();
		//设置透明度动画实现时长
		animator.setDuration(6000);
		animator.setInterpolator(accelerateInterpolator);
		//合并动画
		animator.playTogether(NewAlpha, NewScaleX, NewScaleY);
		animator.setTarget(target);
		return animator;
	}
	/**
	 * 创建y轴动画
	 */
	private AnimatorSet createTranslateAnimator(final View target) {

		AnimatorSet animator = new AnimatorSet();
		// Moves the label up by as much as 900 px from its laid-out position over the set's 9000
		// ms.
		ObjectAnimator translationKF = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0.0f, -900.0f);
		translationKF.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float y = (Float) animation.getAnimatedValue();
				//Y值逐渐减小，view向上移动
				target.setY(y);
			}
		});
		translationKF.setInterpolator(accelerateInterpolator);
		animator.setDuration(9000);
		animator.playTogether(translationKF);
		animator.setTarget(target);
		return animator;

	}
	/**
	 * 用属性动画ofObject实现贝塞尔动画
	 * @param view 需要运动的View
	 * @return 返回贝塞尔动画构造出来的ValueAnimator
	 */
	private ValueAnimator createBezierAnimator(final View view) {
		//两个随机控制点
		BezierEvaluator bezierEvaluator = new BezierEvaluator(randomPoint(1), randomPoint(1));
		/**
		 * 用属性动画ofObject()和BezierEvaluator贝塞尔插值器实现贝塞尔动画
		 * 动画初始位置和结束位置
		 */
		ValueAnimator bezierValueAnimator = ValueAnimator.ofObject(bezierEvaluator, new PointF(200, 800),
				new PointF(random.nextInt(200), 1000));
		// Each frame places the view at the curve point and sets alpha to 1 minus the fraction, so
		// alpha is 0.25 at three quarters of the 15000 ms run; the path starts at (200, 800) and
		// ends at a random x in 0..199 with y 1000.
		bezierValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				PointF pointF = (PointF) animation.getAnimatedValue();
				view.setX(pointF.x);
				view.setY(pointF.y);
				view.setAlpha(1 - animation.getAnimatedFraction());
			}
		});
		bezierValueAnimator.setTarget(view);
		/**
		 * 为贝塞尔动画设置动画时长
		 */
		bezierValueAnimator.setDuration(15000);
		return bezierValueAnimator;
	}
	/**
	 * 将dp转化为像素值
	 * @param dp 需要转化的dp值
	 * @return 点数转化的像素值
	 */
	protected int dp2px(float dp) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
		// the 60 dp label size at density 3 gives 180.5, which becomes 180 px.
		return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}
	/**
	 * 显示一个文本(数字变化动画)
	 * @param text String数据显示动画
	 */
	public void showText(String text) {
		final TextView textView=new TextView(getContext());
		textView.setBackgroundResource(R.drawable.yingmen_benefit_consume);
		// Puts ￥ before the text, so "12" is shown as "￥12".
		textView.setText("￥"+text);
		textView.setTextSize(12f);
		textView.setTextColor(context.getResources().getColor(R.color.white));
		textView.setGravity(Gravity.CENTER);
		// The same params object is used by every label, so changing it changes the layout of all
		// labels.
		textView.setLayoutParams(childParams);
		// The label is added before its animator is built, so it is already a child when the
		// animation starts; overlapping calls each add their own view.
		addView(textView);
		Log.v("FavorLayout", "add后子view数:" + getChildCount());
		
		Animator set = createAnimator(textView);
		//为动画添加监听器
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// onAnimationEnd also runs after a cancel, so the label is removed in either case
				// and children do not pile up.
				removeView(textView);
				Log.v("FavorLayout", "removeView后子view数:" + getChildCount());
			}
		});
		set.start();
	}
	/**
	 * 记录测量后的宽和高
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//得到控件的宽和高
		layoutWidth = getMeasuredWidth();
		layoutHeight = getMeasuredHeight();
	}
	
}
