package com.calvenix.yanxun.util;

import android.widget.Toast;

import com.calvenix.yanxun.config.RmyhApplication;

/**
 * Toasts on the application context, so callers need no Context.
 */
public class ToastUtils {

    public static void showToast(String message) {
        Toast.makeText(RmyhApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String message) {
        Toast.makeText(RmyhApplication.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
