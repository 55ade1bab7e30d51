package com.calvenix.yanxun.play.util;

/**
 * Text helpers for the player's time labels and size menu.
 */
public class TimeFormatter {

    /**
     * Formats a position in ms as "mm:ss", or "hh:mm:ss" from one hour on. For example, 83500
     * gives "01:23" and 3723000 gives "01:02:03". Negative values count as 0.
     */
    public static String formatTime(int ms) {
        int totalSeconds = Math.max(ms, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Parses a whole number such as "75"; text that is not a number gives 0.
     */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
