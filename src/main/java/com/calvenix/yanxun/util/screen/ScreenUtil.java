package com.calvenix.yanxun.util.screen;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in px, read once by init and then available without a Context.
 */
public class ScreenUtil {

    private static int screenWidth;
    private static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }
}
