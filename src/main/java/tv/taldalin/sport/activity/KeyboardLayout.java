/*
 * Reports the soft keyboard showing or hiding by watching its own size, taking a drop in height as
 * the keyboard appearing. onSizeChanged notifies the one registered listener; onLayout and
 * onMeasure only log.
 */
package tv.taldalin.sport.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public class KeyboardLayout extends RelativeLayout{

    private boolean keyboardShowing = false;
    private onSizeChangedListener sizeChangedListener;



    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.d("KeyboardLayoutTAG", "onLayout-------------------");
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("KeyboardLayoutTAG", "onMeasure-----------");
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Log.d("KeyboardLayoutTAG", "--------------------------------------------------------------");
        Log.d("KeyboardLayoutTAG", "w----" + w + "\n" + "h-----" + h + "\n" + "oldW-----" + oldw + "\n" + "oldh----" + oldh);

        // The first sizing has old dimensions of 0 and is skipped, as is every change while no
        // listener is set. Example: height going from 1800 to 1200 reports true, and back to 1800
        // reports false; a width-only change also reports false since h equals oldh.
        if (sizeChangedListener != null && oldw != 0 && oldh != 0 ){
            //高度变小说明软键盘弹出
            if (h < oldh){
                keyboardShowing = true;
            }else{
                keyboardShowing = false;
            }
            sizeChangedListener.onKeyboardShownChanged(keyboardShowing);
            Log.d("KeyboardLayoutTAG", "mShowKeyboard-----      " + keyboardShowing);
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops notifications.
     */
    public void setOnSizeChangedListener(onSizeChangedListener sizeChangedListener){
        this.sizeChangedListener = sizeChangedListener;
    }

    interface onSizeChangedListener
    {
        public abstract void onKeyboardShownChanged(boolean flag);
    }
}
