package tv.taldalin.sport.view.widget;

/**
    * 定义接口，作用解决大小的变化
    *
    */
public interface ResizeLayout$OnResizeListener{  
	/**
	 * Receives the new and the previous width and height of the layout.
	 */
	void onResize(int w, int h, int oldw, int oldh);  
}
