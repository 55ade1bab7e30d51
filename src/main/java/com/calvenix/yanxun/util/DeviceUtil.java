/*
 * Decides whether the device counts as a tablet from its screen size class.
 */
package com.calvenix.yanxun.util;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtil {

    /** True on large and extra-large screens (tablets). */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits. LARGE and XLARGE compare at or above LARGE, while
        // SMALL, NORMAL and UNDEFINED do not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
