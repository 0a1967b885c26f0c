package com.lanralia.gsplayer.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class StringUtil {

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB"};

    /**
     * Bytes in B (unit 0), KB (1), MB (2) or GB (3) with scale decimals. Unit -1 picks the largest
     * unit that keeps the value at 1 or more, e.g. 1572864 gives "1.50MB".
     */
    public static String getSizeStr(long size, int scale, int unit) {
        if (unit < 0) {
            unit = 0;
            while (unit < SIZE_UNITS.length - 1 && size >= 1L << (10 * (unit + 1))) {
                unit++;
            }
        }
        return BigDecimal.valueOf(size).divide(BigDecimal.valueOf(1L << (10 * unit)), scale,
                RoundingMode.HALF_UP).toPlainString() + SIZE_UNITS[unit];
    }

    /**
     * "mm:ss", or "HH:mm:ss" from an hour on.
     */
    public static String msToTime(long ms) {
        long seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
