/*
 * Turns a byte count into a short text with B, KB, MB, GB or TB.
 */
package tv.taldalin.sport.utils;

import java.util.Locale;

/**
 * 字节数的显示
 */
public class ByteUtils {

    /** 如 0B, 512B, 1.50KB, 2.00MB, 1.00GB */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        // Divides by 1024 until the size is below 1024 or the unit is TB, e.g. 1536 → 1.50KB and
        // 3145728 → 3.00MB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
