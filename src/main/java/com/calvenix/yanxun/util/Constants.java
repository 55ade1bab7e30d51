/*
 * Collects the string keys, permission tags and image URL suffixes that are shared across the app,
 * so that every caller uses one spelling of each.
 */
package com.calvenix.yanxun.util;

public class Constants {

    public static final String KEY_CALL_PHONE = "call_phone";
    public static final String KEY_STORAGE = "storagb";
    public static final String KEY_CAMERA = "camera";

    /**
     * KEY_TOKEN and several other keys here are not final, so any code can reassign them, and
     * every later reader sees the new value.
     */
    public static String KEY_TOKEN = "token";
    public static final String KEY_PHOTO = "photo";
    public static final String KEY_REAL_NAME = "realname";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_SESSION_ID = "sessionid";
    public static final String KEY_IS_SELECT = "isselect";
    public static String KEY_IS_FIRST_LOGIN = "isFirstLogin";
    public static String KEY_IS_READ = "isread";
    public static final String KEY_IS_USER = "isuser";
    public static final String KEY_IS_YX = "isyx";
    public static String KEY_IS_JW = "IsJw";
    public static String KEY_IS_BJEDU = "isBjedu";
    public static String KEY_IS_REGISTER = "IsRegister";
    public static final String KEY_IS_SHOW_GUIDE = "isshowguide";
    public static final String KEY_VERSION = "version";
    public static final String KEY_VERSION_NEW = "versionnew";
    public static final String KEY_VERSION_NAME = "versionname";

    public static final String KEY_VIDEO_COURSE_ID = "videocourseid";
    public static final String KEY_VIDEO_FROM = "videofrom";

    public static final String KEY_TITLE = "title";

    /**
     * These are query-string suffixes appended to an image URL. The w and h values in each match
     * the numbers in the constant's name, and q is always 100.
     */
    public static final String IMAGE_335_168 = "?imageView2/2/w/335/h/168/q/100";
    public static final String IMAGE_660_340 = "?imageView2/2/w/660/h/340/q/100";
    public static final String IMAGE_1600_640 = "?imageView2/2/w/1600/h/640/q/100";
    public static final String IMAGE_750_440 = "?imageView2/2/w/750/h/440/q/100";
    public static final String IMAGE_1536_600 = "?imageView2/2/w/1536/h/600/q/100";
    public static final String IMAGE_270_160 = "?imageView2/2/w/270/h/160/q/100";


    public static final String IMAGE_60_60 = "?imageView2/2/w/60/h/60/q/100";
}
