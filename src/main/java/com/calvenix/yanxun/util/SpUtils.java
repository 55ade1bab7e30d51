/*
 * Reads and writes private preferences in one named file. Plain values go through the given
 * Context, while lists are serialised to a JSON string through JsonUtils using the application
 * context. apply updates the in-memory values at once and writes to disk in the background.
 */
package com.calvenix.yanxun.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenix.yanxun.config.RmyhApplication;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The app's preferences, all in the file "rmyh". Lists are stored as JSON under their key.
 */
public class SpUtils {

    /**
     * Every method here goes through this one file name, so keys must be unique across the app.
     */
    public static final String FILE_NAME = "rmyh";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Returns the stored list, or null when nothing is stored under key. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(String key, Class<T> clazz) {
        // Reads with a null default so that an absent key can be told apart from a stored value.
        String json = prefs(RmyhApplication.getContext()).getString(key, null);
        // An empty stored string is treated the same as no entry and also gives null, not an empty
        // list.
        if (json == null || json.length() == 0) {
            return null;
        }
        // TypeToken.getParameterized builds the Type List<clazz> passed to JsonUtils.fromJsonList.
        // The cast is unchecked.
        return (List<T>) JsonUtils.fromJsonList(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static void putList(String key, List<?> list) {
        // The list replaces whatever JSON was stored under the key before.
        prefs(RmyhApplication.getContext()).edit().putString(key, JsonUtils.toJson(list)).apply();
    }
}
