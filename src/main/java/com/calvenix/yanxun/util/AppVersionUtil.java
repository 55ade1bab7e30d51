/*
 * Reads this app's version code and version name from the package manager, returning 0 or an empty
 * string when the lookup throws NameNotFoundException.
 */
package com.calvenix.yanxun.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calvenix.yanxun.config.RmyhApplication;

/**
 * The installed version, read from the package manager (0 / "" if the lookup fails).
 */
public class AppVersionUtil {

    private static PackageInfo packageInfo() throws PackageManager.NameNotFoundException {
        // Uses the application-wide context, so callers need not pass one.
        Context context = RmyhApplication.getContext();
        // Flags 0 asks for no extra package details; only the version fields are read.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static int getVersionCode() {
        try {
            return packageInfo().versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName() {
        try {
            return packageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
