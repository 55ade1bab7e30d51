/*
 * Turns timestamps and durations given in seconds into text. Each format method builds a fresh
 * SimpleDateFormat, multiplies its input by 1000 to get milliseconds, and renders the result in
 * the device's default time zone.
 */
package com.calvenix.yanxun.util;

import java.text.SimpleDateFormat;

public class DateUtils {
    private static long timeMillis;

    public static String formatYear(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        // Input is in seconds, and the multiplication converts it to the milliseconds
        // SimpleDateFormat expects, so 0 prints the epoch's year in the local zone.
        return simpleDateFormat.format(timestamp * 1000);
    }

    public static String formatDate(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(timestamp * 1000);
    }

    public static String formatDateTime(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(timestamp * 1000);
    }

    /**
     * Splits seconds into hours, minutes and seconds, and drops the hour field when it is zero:
     * 3725 gives 01:02:05, while 125 gives 02:05.
     */
    public static String formatDuration(long duration){
        timeMillis = duration * 1000;
        long hours = timeMillis / (60 * 60 * 1000);
        long minutes = (timeMillis - hours * 60 * 60 * 1000) / (60 * 1000);
        long seconds = (timeMillis - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000;
        if (hours == 0){
            return String.format("%02d:%02d", minutes, seconds);
        } else {
            return  String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    public static String formatTime(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(timestamp * 1000);
    }
}
