/*
 * A RelativeLayout that passes every size change to an optional listener after the superclass has
 * handled it, giving the new and old width and height.
 */
package tv.taldalin.sport.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout{
	
	private ResizeLayout.OnResizeListener resizeListener; 
	
	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override  
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {  
        super.onSizeChanged(w, h, oldw, oldh);  
        // With no listener set, the size change is handled only by RelativeLayout.
        if(resizeListener!=null){  
        	resizeListener.onResize(w, h, oldw, oldh);
        }
  
    }  
  
    public void setOnResizeListener(ResizeLayout.OnResizeListener l){  
    	resizeListener = l;  
    }  

	/**
	    * 定义接口，作用解决大小的变化
	    *
	    */
	public interface OnResizeListener{  
		void onResize(int w, int h, int oldw, int oldh);  
	}
}
