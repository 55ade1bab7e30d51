/*
 * Writes info-level log lines while enabled is true, using a String tag as-is or else the tag
 * object's simple class name; a null message is logged as "null".
 */
package com.calvenix.yanxun.util;

import android.util.Log;

public class Logger {
    public static boolean enabled = true;

    public static void log(Object tag, Object msg){
        if (enabled) {
            Log.i(tag instanceof String ? (String) tag : tag.getClass().getSimpleName(),
                    msg != null && msg.toString() != null ? msg.toString() : "null");
        }
    }
}
