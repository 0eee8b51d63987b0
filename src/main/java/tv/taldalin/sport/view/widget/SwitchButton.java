/*
 * A bitmap-drawn on/off switch view. A window one thumb wide is cut from a wider on or off
 * background, chosen by checked and shifted by offset. The thumb is drawn over it, and the layer
 * is then masked with DST_IN. A tap goes through View's click handling to onClick, which flips the
 * state. A drag sets offset in onTouchEvent, and a release past half the slide range flips the
 * state. Each flip notifies the optional listener and resets offset to 0.
 */
package tv.taldalin.sport.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import tv.taldalin.sport.R;

/**
 * 自定义控件Switchbutton
 */
public class SwitchButton extends View implements View.OnClickListener {
    private Bitmap backgroundOn, backgroundOff, thumb, mask;
    /**
     * Background width minus thumb width. For example, a 120px background and a 60px thumb give
     * 60.
     */
    private int slideRange;     //可滑动的距离
    private float moveX = 0;
    private boolean checked = true;     //创建并初始化SwithButton的选中状态
    private float downX = 0;
    private Rect thumbRect = null;
    private Rect clipRect = null;
    /**
     * Signed drag distance in pixels. It is kept to 0 or above while checked and to 0 or below
     * while unchecked, and is clamped to slideRange.
     */
    private int offset = 0;     //Thumb的位移量
    private Paint paint = null;
    private OnChangeListener changeListener = null;     //状态变化监听器

    private boolean dragging = false;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化数据
     */
    public void init() {
        backgroundOff = BitmapFactory.decodeResource(getResources(), R.drawable.switch_background_off);
        backgroundOn = BitmapFactory.decodeResource(getResources(),R.drawable.switch_background_on);
        thumb = BitmapFactory.decodeResource(getResources(), R.drawable.switch_thumb);
        mask = BitmapFactory.decodeResource(getResources(), R.drawable.grass_640);
        this.setOnClickListener(this);
        // Returning false lets onTouchEvent still receive every event.
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Measurement, clipping and drawing all rely on these bitmap sizes, so they are decoded
        // first.
        slideRange = backgroundOff.getWidth() - thumb.getWidth();     //滑动范围
        thumbRect = new Rect(0, 0, thumb.getWidth(), thumb.getHeight());        //绘制Thumb的矩形
        clipRect = new Rect();      //局部绘制矩形
        paint = new Paint();        //new Paint完成初始化
        paint.setAntiAlias(true);     //抗锯齿
        paint.setAlpha(255);      //透明度
        // DST_IN keeps the pixels already drawn in the layer only where the mask is opaque, scaled
        // by the mask's alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));        //显示交集部分
    }

    @Override
    public void onClick(View v) {
        // invalidate only schedules a redraw, so the frame is drawn after offset is back to 0. It
        // shows the new state's resting window.
        offset = checked ? slideRange : -slideRange;
        checked = !checked;
        if (changeListener != null) {
            changeListener.onStateChanged(this, checked);
        }
        invalidate();
        offset = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //向右位移或选中时的裁剪区域
        if ((offset > 0) || (offset == 0 && checked)) {
            // Checked at rest uses the right-hand window, slideRange to the background width. A
            // positive drag slides the window left, so offset 20 with slideRange 60 and a 120px
            // background gives 40 to 100. Unchecked uses the left-hand window, shifted right by
            // -offset.
            if (clipRect != null) {
                clipRect.set(slideRange - offset, 0, backgroundOff.getWidth() - offset, thumb.getHeight());
            }
        }
        //向左位移或未选中时的裁剪区域
        else if ((offset < 0) || (offset == 0 && !checked)) {
            if (clipRect != null) {
                clipRect.set(-offset, 0, thumb.getWidth() - offset, thumb.getHeight());
            }
        }
        //做图层调整
        int saveCount = canvas.saveLayer(new RectF(thumbRect), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // The layer bounded by thumbRect is saved just before this line. It keeps the DST_IN mask
        // from erasing whatever lies behind the view.
        if (checked) {
            canvas.drawBitmap(backgroundOn, clipRect, thumbRect, null);
        } else {
            canvas.drawBitmap(backgroundOff, clipRect, thumbRect, null);
        }
        canvas.drawBitmap(thumb, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is always sized to the thumb bitmap, whatever the parent's measure specs.
        setMeasuredDimension(thumb.getWidth(), thumb.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                //滑动未过半,复位
                if (Math.abs(offset) > 0 && Math.abs(offset) < slideRange / 2) {
                    // A release under half the range snaps back without flipping. A release at
                    // exactly slideRange / 2 matches neither range and goes to super.onTouchEvent.
                    offset = 0;
                    invalidate();
                }
                //处理拖动事件
                else if (Math.abs(offset) > slideRange / 2 && Math.abs(offset) <= slideRange) {
                    // This runs the same flip as onClick, but only after a drag past half the
                    // range.
                    offset = offset > 0 ? slideRange : -slideRange;
                    checked = !checked;
                    if (changeListener != null)
                        changeListener.onStateChanged(this, checked);
                    invalidate();
                    offset = 0;
                } else    //反向拖动后抬起,不当作点击处理
                if (offset == 0) {
                    // A drag in the blocked direction left offset at 0 and set dragging. That
                    // release is consumed rather than treated as a tap, while a plain tap goes to
                    // super and reaches onClick.
                    if (dragging) {
                        offset = 0;
                        dragging = false;
                    } else {
                        ret = super.onTouchEvent(event);
                    }
                } else {
                    ret = super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // There is no break here on purpose. DOWN falls into the CANCEL branch so that
                // View's own press tracking starts, and a later click needs that.
                downX = event.getX();
                dragging = false;
            case MotionEvent.ACTION_CANCEL:
                invalidate();
                ret = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                // MOVE never calls super, so offset always comes from the DOWN position.
                offset = (int) (moveX - downX);
                if ((checked && offset < 0) || (!checked && offset > 0)) {
                    dragging = true;
                    offset = 0;
                }
                // The value is clamped so the window never leaves the background. For example, a
                // 90px drag with slideRange 60 becomes 60.
                if (Math.abs(offset) > slideRange) {
                    offset = offset > 0 ? slideRange : -slideRange;
                }
                invalidate();
                break;
            default:
                invalidate();
                ret = super.onTouchEvent(event);
                break;
        }
        return ret;
    }

    //监听Switch按钮的状态
    public void setOnChangeListener(OnChangeListener listener){
        this.changeListener = listener;
    }

    public interface OnChangeListener {
        void onStateChanged(SwitchButton switchButton, boolean checked);
    }
}
