/*
 * Validates 11-digit mobile numbers, showing a toast on failure, and asks at runtime for phone
 * state, SMS, contacts and storage permissions. checkPhoneValid combines hasLength and
 * isValidPhone, and requestPhonePermissions requests only the permissions not yet granted.
 */
package com.calvenix.yanxun.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PhoneUtils {

    public static boolean checkPhoneValid(Activity activity, String phoneStr) {
        boolean flag = false;
        // hasLength runs first and calls isEmpty on the string, so phoneStr must not be null.
        if ((!hasLength(phoneStr, 11)) || !isValidPhone(phoneStr)) {
            Toast.makeText(activity, "手机号码输入有误！",
                    Toast.LENGTH_SHORT).show();
        } else
            flag = true;
        return flag;
    }

    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone))
            return false;
        // This is a whole-string match: a 1, then a 3, 5, 7 or 8, then nine digits, 11 in all. So
        // 13812345678 passes and 16012345678 fails.
        String p = "[1][3578]\\d{9}";
        return phone.matches(p);
    }

    public static boolean hasLength(String str, int len) {
        return !str.isEmpty() && str.length() == len;
    }

    public static void requestPhonePermissions(Activity context) {
        // Below Android 6.0, permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadPhoneStatePermission = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            int hasReceiveSmsPermission = context.checkSelfPermission(Manifest.permission.RECEIVE_SMS);
            int hasReadSmsPermission = context.checkSelfPermission(Manifest.permission.READ_SMS);
            int hasReadContactsPermission = context.checkSelfPermission(Manifest.permission.READ_CONTACTS);
            int hasReadStoragePermission = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

            List<String> lstPermissions = new ArrayList<>();
            // Each missing permission sets its own bit: 1 for phone state, 2 for receive SMS, 4
            // for read SMS, 8 for contacts and 0x10 for storage.
            int code = 0;

            if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                code |= 1;
                lstPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (hasReceiveSmsPermission != PackageManager.PERMISSION_GRANTED) {
                code |= 2;
                lstPermissions.add(Manifest.permission.RECEIVE_SMS);
            }

            if (hasReadSmsPermission != PackageManager.PERMISSION_GRANTED) {
                code |= 4;
                lstPermissions.add(Manifest.permission.READ_SMS);
            }

            if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
                code |= 8;
                lstPermissions.add(Manifest.permission.READ_CONTACTS);
            }

            if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED)
            {
                code |= 0x10;
                lstPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (code > 0) {
                // The bit mask doubles as the request code, so the activity's result handler can
                // tell which permissions were asked for. Missing read SMS and storage gives code
                // 0x14, which is 20, with those two names in that order.
                context.requestPermissions(lstPermissions.toArray(new String[lstPermissions.size()]), code);
            }
        }
    }
}
