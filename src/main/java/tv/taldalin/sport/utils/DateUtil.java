/*
 * Formats times and dates as text in China's locale, building a new SimpleDateFormat on every call
 * so no formatter is shared between threads.
 */
package tv.taldalin.sport.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtil {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /** 当前时间 (毫秒) */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** 秒数 -> HH:mm:ss */
    public static String formatSeconds(long seconds) {
        // E.g. 3725 seconds → 01:02:05; more than 99 hours gives more hour digits.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** 时长 (秒) -> HH:mm:ss */
    public static String formatDuration(long seconds) {
        return formatSeconds(seconds);
    }

    /** 毫秒 -> 日期, pattern 为空时用 yyyy-MM-dd HH:mm */
    public static String formatDate(String millis, String pattern) {
        // Only a null pattern picks the default; millis must be a decimal number or Long.parseLong
        // throws.
        SimpleDateFormat format = new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm" : pattern, Locale.CHINA);
        return format.format(new Date(Long.parseLong(millis)));
    }

    /** 毫秒 -> MM月dd日 周X (最后一个字是星期) */
    public static String formatDateWithWeek(long millis) {
        Date date = new Date(millis);
        // DAY_OF_WEEK runs 1 to 7, so subtracting 1 indexes WEEK_DAYS, where index 0 is Sunday.
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date) + " 周" + WEEK_DAYS[getDayOfWeek(date) - 1];
    }

    /** 毫秒 -> HH:mm */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** 星期几, 1 为星期日 */
    public static int getDayOfWeek(Date date) {
        // Uses the default time zone, as the formatters do.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
