/*
 * Small unrelated helpers for percentages, pixels, file names, money, text length and chat errors.
 */
package tv.taldalin.sport.utils;

import android.content.Context;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具
 */
public class CommonUtils {

    /** part 占 total 的百分比 (四舍五入的整数文字), total 为 0 时为 0 */
    public static String getPercentage(int part, int total) {
        if (total == 0) {
            return "0";
        }
        // Rounds the float share, e.g. 1 of 3 → 33 and 2 of 3 → 67.
        return String.valueOf(Math.round(part * 100f / total));
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3 dp at density 1.5 → 4.5
        // + 0.5 → 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 以时间命名的文件名 */
    public static String generateFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
    }

    /** 分 -> 元, 两位小数 */
    public static String formatMoney(String fen) {
        // E.g. "1999" → "19.99"; text that is not a number throws NumberFormatException.
        return String.format(Locale.CHINA, "%.2f", Double.parseDouble(fen) / 100);
    }

    /** 超过 maxLen 的文字截断并加省略号 */
    public static String truncate(int maxLen, String text) {
        if (text == null || text.length() <= maxLen) {
            return text;
        }
        // maxLen must not be negative; e.g. maxLen 5 and "abcdefg" give "abcde...".
        return text.substring(0, maxLen) + "...";
    }

    /** 聊天服务器调用成功时为 true, 否则提示错误 */
    public static boolean checkException(Context context, AVIMException e) {
        if (e != null) {
            // Toast needs a thread with a Looper, normally the main thread.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
