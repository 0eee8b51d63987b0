/*
 * Reads and sets screen brightness on a 0 to 255 scale. The window stores brightness as a 0 to 1
 * float, so values are converted both ways. A negative window value means the window sets none,
 * and the system setting is used instead.
 */
package tv.taldalin.sport.mediaplayer;

import android.app.Activity;
import android.provider.Settings;

/**
 * 屏幕亮度
 */
public class LightnessController {
    /**
     * 屏幕当前的亮度(0 ~ 255)
     *
     * @return 当前亮度，读取不到时返回-1
     */
    public static int getScreenBrightness(Activity activity) {
        // -1 is returned when the system setting cannot be read.
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    /**
     * 本窗口的亮度(0 ~ 255); 窗口没有设置时为系统亮度
     */
    public static int getLightness(Activity activity) {
        float value = activity.getWindow().getAttributes().screenBrightness;
        if (value < 0) {
            return getScreenBrightness(activity);
        }
        // For example, 0.5 gives 127, because the cast truncates.
        return (int) (value * 255);
    }

    /**
     * 设置本窗口的亮度(0 ~ 255), 超出范围的取边界值
     */
    public static void setLightness(Activity activity, int lightness) {
        // For example, 300 clamps to 255 and is stored as 1.0f.
        int value = Math.max(0, Math.min(255, lightness));
        android.view.WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(params);
    }
}
