/*
 * A two-state slider switch drawn from bitmaps: a background image for the on or off state, with a
 * slider knob drawn on top. The view listens to its own touches. A press inside the background
 * bitmap starts a drag, moves make the knob follow the finger, and release snaps the state to on
 * or off by which half the finger left in, then notifies the listener. onDraw reads the shared
 * positionX, dragging and checked fields to pick the background and place the knob.
 */
package tv.taldalin.sport.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import tv.taldalin.sport.R;

public class MyWiperSwitch extends View implements View.OnTouchListener {
	
	private Bitmap onBitmap ;
	private Bitmap offBitmap;
	private Bitmap sliderBitmap;
	private Bitmap sliderBitmapAlt;
	
	private boolean dragging =false;
	
	private float positionX;
	private float downX;
	private boolean checked = false;
	private MyWiperSwitch.OnChangedListener listener;
	
	public MyWiperSwitch(Context context) {
		super(context);
		initBitmaps();
	}
	public MyWiperSwitch(Context context, AttributeSet attrs) {
		super(context,attrs);
		initBitmaps();
	}
	
	public void initBitmaps(){
		this.onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_vioce_on);
		this.offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_vioce_off);
		this.sliderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_voice_selector);
		this.sliderBitmapAlt = BitmapFactory.decodeResource(getResources(), R.drawable.bg_voice_selector);
		setOnTouchListener(this);
	}
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		// The background follows the knob, not the checked flag: it shows on once positionX
		// reaches half the background width (integer division), e.g. width 100 shows on from
		// positionX 50.
		if (positionX < onBitmap.getWidth()/2)
			canvas.drawBitmap(offBitmap, matrix, paint);
		else
			canvas.drawBitmap(onBitmap, matrix, paint);

		float x = 0;
		//如果正在被拖动，则设置图标的x坐标为　touch事件的坐标
		if (dragging){
			// While dragging, the knob is centred under the finger, with positionX past the
			// background width treated as the width. With background 100 and slider 40, finger 70
			// gives x = 50.
			if (positionX>=onBitmap.getWidth()){
				x = onBitmap.getWidth()-sliderBitmap.getWidth()/2 ;
			}else{
				x = positionX-sliderBitmap.getWidth()/2;
			}
		}else{
			if (checked){
				x = onBitmap.getWidth()-sliderBitmap.getWidth();
			}else{
				x = 0;
			}
		}
		
		// Keeps the knob fully inside the background, between 0 and background width minus slider
		// width. With 100 and 40, finger 10 gives -10, clamped to 0; the range is 0 to 60.
		if (x<0){
			x = 0;
		}else if (x>(onBitmap.getWidth()-sliderBitmap.getWidth())){
			x = onBitmap.getWidth()-sliderBitmap.getWidth();
		}
		canvas.drawBitmap(sliderBitmap, x, 0, paint);
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press to the right of or below the background bitmap is not consumed and starts no
			// drag.
			if (event.getX() >offBitmap.getWidth()|| event.getY() >offBitmap.getHeight())
				return false;
			dragging = true;
			
			downX = event.getX();
			positionX=downX;
			
			break;
		case MotionEvent.ACTION_MOVE:
			positionX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			//如果手指抬起时坐标大于图片范围的一半，则判定为checked = true
			if (event.getX() >= (onBitmap.getWidth()/2)) {
				checked = true;
				positionX = (onBitmap.getWidth()-sliderBitmap.getWidth());
			}else{
				checked = false;
				positionX = 0;
			}
			//如果设置了监听器，则调用此方法
			if(listener !=null){
				listener.onChanged(this, checked);
			}
			break;
		default:
			break;
		}
		// Every case ends here, so each event causes a redraw and is reported as consumed.
		invalidate();
		return true;
	}
	/**
	 * Sets the state directly and does not call the change listener.
	 */
	public void setChecked(boolean checked) {
		if (checked){
			positionX = offBitmap.getWidth();
		}else{
			positionX = 0;
		}
		
		this.checked = checked;
		
	}
	public void setOnChangedListener(MyWiperSwitch.OnChangedListener listener) {
		
		this.listener = listener;
		
	}

	/**
	 * <b>功能描述：</b>   MyWiperSwitch 状态变化回调接口
	 *
	 */
	public interface OnChangedListener {
	
		public void onChanged(MyWiperSwitch wiperSwitch,boolean checkState);
	
	}
}
