/*
 * Overlay for a camera crop screen: it draws a thin border around a crop rectangle and covers
 * everything outside it with a translucent mask fill. The rectangle is computed once, on the first
 * onDraw after the view has a size, and is exposed through getRect so callers can use the same
 * region elsewhere.
 */
package tv.taldalin.sport.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CameraCropBorderView extends View {
    /**
     * 截取框的宽和高，取控件宽高中较小的值
     */
    private int cropWidth = 640;
    private int cropHeight = 640;
    /**
     * 外层宽
     */
    private int borderWidth = 1;
    /**
     * 外层边框颜色
     */
    private int borderColor = Color.parseColor("#FFFFFF");
    /**
     * 外层边框画笔
     */
    private Paint borderPaint;
    /**
     * 外层边框矩阵区域
     */
    private Rect rect = new Rect();
    /**
     * 框外灰色遮罩
     */
    private Paint maskPaint;
    /**
     * 遮罩颜色
     */
    private int maskColor = Color.parseColor("#55000000");
    /**
     * 是否需要计算外层矩形区域
     */
    private boolean needsLayout = true;


    public CameraCropBorderView(Context context) {
        this(context, null);
    }

    public CameraCropBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化画笔的颜色和风格
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public CameraCropBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Converts the 1 dp default into pixels, for example 3 px at density 3; the cast truncates
        // any fraction.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(maskColor);
        maskPaint.setStyle(Paint.Style.FILL);
    }

    public Rect getRect() {
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The flag is cleared after the first pass, so a later size change keeps the rectangle
        // computed at the first draw.
        if (needsLayout) {
            int width = getWidth();
            int height = getHeight();
            if (width > height) {
                cropHeight = height;
                cropWidth = height;
            } else {
                cropHeight = width;
                cropWidth = width;
            }
            // Example for a 1080 x 1920 view: the crop size is 1080, top = (int) 128.64 = 128, and
            // bottom = 128 + 1080 / 3 * 2 = 848, giving rect (0, 128, 1080, 848); the bottom is
            // derived from width, not from cropHeight.
            int top = (int) (0.067 * height);
            int bottom = top + width / 3 * 2;
            rect.set(0, top, cropWidth + 0, bottom);
            needsLayout = false;
        }
        // The border is drawn first, then four mask strips cover the areas above, below, left of
        // and right of the rectangle; with left at 0 the left strip has zero width.
        canvas.drawRect(rect, borderPaint);
        //绘制其他的边框
        canvas.drawRect(0, 0, getWidth(), rect.top, maskPaint);
        canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), maskPaint);

        canvas.drawRect(0, rect.top, rect.left, rect.bottom, maskPaint);
        canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, maskPaint);
    }
}
