package com.calvenix.yanxun.play.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.util.PhoneUtils;
import com.calvenix.yanxun.util.ToastUtils;

/**
 * Helpers of the course player (QuestionMpActivity).
 */
public class PlayerUtils {

    /**
     * Tells the user why playback stopped when the polling service reports that the same account
     * now watches on another device.
     */
    public static void onPaused(Activity activity) {
        Toast.makeText(activity, "您的账号正在其他设备上观看视频，本机已暂停播放", Toast.LENGTH_LONG).show();
    }

    /**
     * Checks the enrolment form: a name, a valid 11-digit mobile number and some content. The
     * first problem found is shown as a toast and false is returned.
     */
    public static boolean checkInput(String name, String phone, String content) {
        if (name == null || TextUtils.isEmpty(name.trim())) {
            ToastUtils.showToast("姓名不能为空");
            return false;
        }
        if (phone == null || !PhoneUtils.isValidPhone(phone.trim())) {
            ToastUtils.showToast("手机号码输入有误！");
            return false;
        }
        if (content == null || TextUtils.isEmpty(content.trim())) {
            ToastUtils.showToast("内容不能为空");
            return false;
        }
        return true;
    }

    /**
     * True while the screen is in portrait orientation.
     */
    public static boolean isPortrait() {
        return RmyhApplication.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The largest of three values, truncated to an int.
     */
    public static int maxOf(float a, float b, float c) {
        return (int) Math.max(a, Math.max(b, c));
    }
}
