package com.galveren.downloader;

import java.util.Locale;

/**
 * 时间格式
 */
public class DateUtil {

    /**
     * Seconds as HH:mm:ss, for example 3725 as "01:02:05".
     */
    public static String formatRemainTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
