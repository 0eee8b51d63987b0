/*
 * Static helpers that read the display metrics of a context's resources for screen size and
 * dp-to-pixel conversion.
 */
package tv.taldalin.sport.mediaplayer;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸和 dp/px 换算
 */
public class DensityUtil {

    /** 屏幕宽度 (px) */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** 屏幕高度 (px) */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** dp 转 px */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 is 5.0, giving 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
