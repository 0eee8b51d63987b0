/*
 * Draws a focus indicator: a white outline along the view's edges plus a short inward tick at the
 * middle of each side, sized from the current width and height on every draw.
 */
package tv.taldalin.sport.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CaptureFocuseView extends View {

    private Paint paint;

    public CaptureFocuseView(Context context) {
        super(context);
        initPaint();
    }

    public CaptureFocuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CaptureFocuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        // The stroke width is 4 raw pixels, not scaled by screen density.
        paint.setStrokeWidth(4);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();

        int height = getHeight();

        // Integer halves place the mid-side ticks; for example, width 200 gives centerX 100, so
        // the top tick runs from (100, 0) to (100, 10), and each tick is 10 px long, pointing
        // inward.
        int centerX = width / 2;
        int centerY = height / 2;

        //画矩形边框，长宽与控件一致
        canvas.drawLine(0, 0, width, 0, paint);
        canvas.drawLine(width, 0, width, height, paint);
        canvas.drawLine(width, height, 0, height, paint);
        canvas.drawLine(0, height, 0, 0, paint);


        //各边中点的刻度线

        //上
        canvas.drawLine(centerX, 0, centerX, 10, paint);
        //下
        canvas.drawLine(centerX, height, centerX, height - 10, paint);
        //左边
        canvas.drawLine(0, centerY, 10, centerY, paint);
        //右边
        canvas.drawLine(width, centerY, width - 10, centerY, paint);
    }

}
