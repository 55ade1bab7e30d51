/*
 * Reports whether the active network exists and is usable, or whether it is Wi-Fi or mobile. Each
 * call fetches ConnectivityManager from the application context held by RmyhApplication and stores
 * it in a shared static field.
 */
package com.calvenix.yanxun.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvenix.yanxun.config.RmyhApplication;

public class NetworkUtils {
    private static ConnectivityManager connectivityManager;

    /**
     * 判断是否有网络
     */
    public static boolean isNetworkAvailable(Context context) {
        connectivityManager = (ConnectivityManager) RmyhApplication.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no connection, so false is returned; otherwise
        // isAvailable decides the result.
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是wifi连接
     */
    public static boolean isWifiConnected(Context context)
    {
        connectivityManager = (ConnectivityManager)RmyhApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            NetworkInfo networkINfo = connectivityManager.getActiveNetworkInfo();
            // Only the active network is checked, so Wi-Fi that is present but not active yields
            // false.
            if (networkINfo != null && networkINfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是手机连接
     */
    public static boolean isMobileConnected(Context context)
    {
        connectivityManager = (ConnectivityManager)RmyhApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            NetworkInfo networkINfo = connectivityManager.getActiveNetworkInfo();
            // Any other active type, such as Wi-Fi, returns false here.
            if (networkINfo != null && networkINfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                return true;
            }
        }
        return false;
    }
}
