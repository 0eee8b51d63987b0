/*
 * Flips a view around its vertical axis. On each frame, the interpolated time becomes a Y rotation
 * angle and a push away along Z, and the camera matrix is then centred on the pivot. The listener
 * receives every interpolated time before the matrix is built, so a caller can react at the
 * halfway point. The Camera is created in initialize, which the animation framework runs before
 * any applyTransformation call.
 */
package tv.taldalin.sport.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** 动画类：根据当前播放时间不同计算对应矩阵变换，形成动画效果 */
public class RotateAnimation extends Animation {
	
	/** 监听动画插值时间变化的接口 */
	public static interface InterpolatedTimeListener{
		void onInterpolatedTime(float interpolatedTime);
	}
	
	private final float pivotX;
	private final float pivotY;
	private final boolean reverse;
	private Camera camera;
	private InterpolatedTimeListener listener;
	
	/** 构造旋转动画
	 * @param pivotX  动画的中心点相对于轴X轴的坐标
	 * @param pivotY  动画的中心点相对于轴Y轴的坐标
	 * @param reverse 旋转方向，true 为 0 度转到 180 度，false 为 360 度转到 180 度
	 */
	public RotateAnimation(float pivotX, float pivotY, boolean reverse){
		this.pivotX=pivotX;
		this.pivotY=pivotY;
		this.reverse=reverse;
		// The default length is 800 ms; a caller can still change it with setDuration after
		// constructing.
		setDuration(800);
	}
	
	/** 设置时间变换后的回调监听器 */
	public void setListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera=new Camera();
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		if(listener!=null){
			listener.onInterpolatedTime(interpolatedTime);
		}
		float fromDegree,toDegree;
		if(reverse){
			fromDegree=0;
			toDegree=180;
		}else if(!reverse){
			fromDegree=360;
			toDegree=180;
		}else{
			fromDegree=0;
			toDegree=0;
		}
		// With reverse true, t=0.25 gives 45°. With reverse false, t=0.75 gives 360-135=225°, and
		// the step below turns it into 45°.
		float degree=fromDegree+(toDegree-fromDegree)*interpolatedTime;
		boolean overHalf=interpolatedTime>0.5f;
		// In the second half, 180 is subtracted so the angle ends at 0 instead of 180, and the
		// view is not mirrored. For example, t=1 gives 180-180=0.
		if(overHalf){
			degree-=180;
		}
		// The depth forms a triangle that peaks at the midpoint: t=0.5 gives 0.5*310=155, while
		// t=0 and t=1 give 0.
		float depth=0.5f-Math.abs(interpolatedTime-0.5f);
		depth=310*depth;
		Matrix matrix=transformation.getMatrix();
		// Saving and restoring the camera keeps each frame's translate and rotate from building up
		// on top of the previous frames.
		camera.save();
		//沿Z轴平移，动画进行到一半时离得最远
		camera.translate(0, 0, depth);
		camera.rotateY(degree);
		camera.getMatrix(matrix);
		camera.restore();
		//以(pivotX, pivotY)为中心进行旋转：先平移到原点，旋转后再平移回去
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
	}
}
