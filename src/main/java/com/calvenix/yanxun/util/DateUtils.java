package com.calvenix.yanxun.util;

import java.text.SimpleDateFormat;

public class DateUtils {
    private static long timeMillis;

    public static String formatYear(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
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

    public static String formatDuration(long duration){
        timeMillis = duration * 1000;
        long hour1 = timeMillis / (60 * 60 * 1000);
        long minute1 = (timeMillis - hour1 * 60 * 60 * 1000) / (60 * 1000);
        long second1 = (timeMillis - hour1 * 60 * 60 * 1000 - minute1 * 60 * 1000) / 1000;
        if (hour1 == 0){
            return String.format("%02d:%02d", minute1, second1);
        } else {
            return  String.format("%02d:%02d:%02d", hour1, minute1, second1);
        }
    }

    public static String formatTime(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(timestamp * 1000);
    }
}
