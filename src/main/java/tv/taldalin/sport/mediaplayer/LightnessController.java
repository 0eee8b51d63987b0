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
        // -1 falls outside 0–255, so callers can tell an unreadable setting from a real
        // brightness.
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1);
    }
}
