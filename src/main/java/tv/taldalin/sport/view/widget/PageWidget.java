/*
 * An ImageView that draws a page-fold effect. The fore image is drawn at the top left. While a
 * touch point is set, a mirrored, colour-filtered copy of it is drawn between the touch x and a
 * fold line, with gradient shadows, and the background image shows to the right of the fold. Move
 * events update touchPoint and redraw. Release starts a Scroller, and computeScroll copies each
 * step back into touchPoint, so the same drawPage path animates the page away.
 */
package tv.taldalin.sport.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Scroller;

import tv.taldalin.sport.R;

public class PageWidget extends ImageView {

    Bitmap foreSourceBitmap = BitmapFactory.decodeResource(getResources(), 2130838261);
    Bitmap bgSourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.appbackground);

    /**
     * Both source bitmaps are scaled to 90 by 90 pixels without filtering. Field initializers run
     * before any constructor body, so the setBgImage and setForeImage calls in the constructors
     * assign these same scaled bitmaps.
     */
    Bitmap foreImage = Bitmap.createScaledBitmap(foreSourceBitmap, 90, 90, false);
    Bitmap bgImage = Bitmap.createScaledBitmap(bgSourceBitmap, 90, 90, false);

    private int viewWidth;

    private int viewHeight;

    /**
     * The value (-1, -1) means no fold is drawn. onTouchEvent and computeScroll write this point,
     * and drawPage reads it.
     */
    private PointF touchPoint;

    private GradientDrawable foldShadowLeft;

    private GradientDrawable foldShadowRight;

    private ColorMatrixColorFilter shadowColorFilter;

    private Scroller scroller;

    private int lastX;

    public PageWidget(Context context) {
        super(context);

        setBgImage(bgImage);
        setForeImage(foreImage);
        touchPoint = new PointF(-1, -1);

        // 出书阴影所用的GradientDrawable 对象
        int[] colors = new int[]{0xB0333333, 0x333333};
        // The second colour has zero alpha, so each shadow fades from translucent gray to
        // transparent. The left shadow is darkest at its right edge and the right one at its left
        // edge, so both are darkest where they touch a fold line.
        foldShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        foldShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        foldShadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        foldShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // 创建矩阵mColorMatrix 相对色彩
        float a = 0.55f;
        float b = 80;
        float minus = 0.2f;
        // Each RGB channel is scaled by 0.55 plus 80, and alpha by 0.2. White 255 becomes about
        // 220 and black becomes 80, and full alpha 255 becomes 51, so the folded back looks faded
        // and mostly see-through.
        float[] mColorMatrix = {
                a, 0, 0, 0, b,
                0, a, 0, 0, b,
                0, 0, a, 0, b,
                0, 0, 0, minus, 0
        };

        ColorMatrix cm = new ColorMatrix();

        // 在创建的相对色彩矩阵中设置mColorMatrix 相对色彩数组
        cm.set(mColorMatrix);

        // 创建 ColorMatrixColorFilter 对象
        shadowColorFilter = new ColorMatrixColorFilter(cm);
        scroller = new Scroller(context);
    }

    public PageWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        touchPoint = new PointF(-1, -1);
        setBgImage(bgImage);
        setForeImage(foreImage);

        // 出书阴影所用的GradientDrawable 对象
        int[] colors = new int[]{0xB0333333, 0x333333};
        foldShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        foldShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        foldShadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        foldShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // 创建矩阵mColorMatrix 相对色彩
        float a = 0.55f;
        float b = 80;
        float minus = 0.2f;
        float[] mColorMatrix = {
                a, 0, 0, 0, b,
                0, a, 0, 0, b,
                0, 0, a, 0, b,
                0, 0, 0, minus, 0
        };

        ColorMatrix cm = new ColorMatrix();

        // 在创建的相对色彩矩阵中设置mColorMatrix 相对色彩数组
        cm.set(mColorMatrix);

        // 创建 ColorMatrixColorFilter 对象
        shadowColorFilter = new ColorMatrixColorFilter(cm);
        scroller = new Scroller(context);
    }


    public PageWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        touchPoint = new PointF(-1, -1);
        setBgImage(bgImage);
        setForeImage(foreImage);

        // 出书阴影所用的GradientDrawable 对象
        int[] colors = new int[]{0xB0333333, 0x333333};
        foldShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        foldShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        foldShadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        foldShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // 创建矩阵mColorMatrix 相对色彩
        float a = 0.55f;
        float b = 80;
        float minus = 0.2f;
        float[] mColorMatrix = {
                a, 0, 0, 0, b,
                0, a, 0, 0, b,
                0, 0, a, 0, b,
                0, 0, 0, minus, 0
        };

        ColorMatrix cm = new ColorMatrix();

        // 在创建的相对色彩矩阵中设置mColorMatrix 相对色彩数组
        cm.set(mColorMatrix);

        // 创建 ColorMatrixColorFilter 对象
        shadowColorFilter = new ColorMatrixColorFilter(cm);
        scroller = new Scroller(context);
    }

    /**
     * 绘画上面图片
     *
     * @param canvas
     */
    private void drawForeImage(Canvas canvas) {
        Paint paint = new Paint();
        if (foreImage != null) {
            canvas.drawBitmap(foreImage, 0, 0, paint);
        }
    }

    /**
     * 绘画下面图片
     *
     * @param canvas
     * @param cropPath 剪切路径
     */
    private void drawBgImageClipped(Canvas canvas, Path cropPath) {
        Paint paint = new Paint();
        if (bgImage != null) {
            canvas.save();
            // The intersect clip limits the background to the crop path. save and restore keep
            // that clip from affecting the shadow drawn afterward.
            canvas.clipPath(cropPath, Region.Op.INTERSECT);
            canvas.drawBitmap(bgImage, 0, 0, paint);
            canvas.restore();
        }
    }

    /**
     * 画页面
     *
     * @param canvas
     */
    private void drawPage(Canvas canvas) {
        drawForeImage(canvas);

        Paint paint = new Paint();
        // 如果touchPoint x 和 y 坐标不为-1
        // x = -1 y = -1 代表此时手指没有点击屏幕
        if (touchPoint.x != -1 && touchPoint.y != -1) {
            canvas.drawLine(touchPoint.x, 0, touchPoint.x, viewHeight, paint);

            foldShadowLeft.setBounds((int) touchPoint.x - 20, 0, (int) (touchPoint.x), viewHeight);
            foldShadowLeft.draw(canvas);

            // The fold line sits halfway between the touch x and the right edge. With viewWidth
            // 300 and touch 100 it is at 200, so the folded strip spans 100 to 200.
            float foldLineX = touchPoint.x + (viewWidth - touchPoint.x) / 2;
            float bgRight = foldLineX;
            float bgLeft = touchPoint.x;

            canvas.drawLine(foldLineX, 0, foldLineX, viewHeight, paint);

            Rect cropFrame = new Rect((int) bgLeft, 0, (int) bgRight, viewHeight);

            Paint bgPaint = new Paint();
            // An opaque paper colour fills the strip first, so the translucent mirrored image is
            // blended over it rather than over the fore image.
            bgPaint.setColor(0xFFDACAB0);
            canvas.drawRect(cropFrame, bgPaint);

            Paint flipPaint = new Paint();
            flipPaint.setColorFilter(shadowColorFilter);

            Matrix flipMatrix = new Matrix();
            // Mirroring puts the image at -w to 0, and the translation moves it to touch.x to
            // touch.x + w, with the original left edge now at the right. With w 90 and touch 100
            // it covers 100 to 190, then is clipped to the strip.
            flipMatrix.preScale(-1, 1);
            flipMatrix.postTranslate(touchPoint.x + foreImage.getWidth(), 0);

            canvas.save();
            canvas.clipRect(cropFrame);
            canvas.drawBitmap(foreImage, flipMatrix, flipPaint);
            canvas.restore();

            foldShadowLeft.setBounds((int) foldLineX - 50, 0, (int) foldLineX, viewHeight);
            foldShadowLeft.draw(canvas);
            // 定义剪切路径
            Path cropPath = new Path();
            cropPath.addRect(new RectF(foldLineX, 0, viewWidth, viewHeight),
                    Path.Direction.CW);
            drawBgImageClipped(canvas, cropPath);

            foldShadowRight.setBounds((int) foldLineX, 0, (int) foldLineX + 50,
                    viewHeight);
            foldShadowRight.draw(canvas);
        }
    }

    /**
     * 动画处理
     *
     * @see android.view.View#computeScroll()
     */
    @Override
    public void computeScroll() {
        // computeScrollOffset stays true until the 1000 ms scroll ends. Each step moves touchPoint
        // and posts a redraw, and that redraw calls computeScroll again, which keeps the animation
        // going.
        if (scroller.computeScrollOffset()) {
            touchPoint.x = scroller.getCurrX();
            touchPoint.y = scroller.getCurrY();
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * @return the bgImage
     */
    public Bitmap getBgImage() {
        return bgImage;
    }

    /**
     * @return the foreImage
     */
    public Bitmap getForeImage() {
        return foreImage;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        drawPage(canvas);
        // The page is painted before super.onDraw, so any drawable set on the ImageView is drawn
        // over it.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("touch", "按钮被点击");
        // Only move and up are handled. The down event only resets nothing, but returning true
        // below keeps the gesture's later events coming here.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            lastX = (int) touchPoint.x;
            touchPoint.x = event.getX();
            touchPoint.y = event.getY();
            postInvalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // dx makes the scroll end at x = -foreImage width. Touch 150 with width 90 gives dx
            // -240, ending at -90, where the mirrored copy lies entirely off the left edge.
            int dx = (int) -touchPoint.x - foreImage.getWidth();
            int dy = 0;
            scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, dx, dy, 1000);
            postInvalidate();
        }
        return true;
    }

    /**
     * @param bgImage the bgImage to set
     */
    public void setBgImage(Bitmap bgImage) {
        // Takes effect on the next draw.
        this.bgImage = bgImage;
    }

    /**
     * @param foreImage the foreImage to set
     */
    public void setForeImage(Bitmap foreImage) {
        this.foreImage = foreImage;
    }
}
