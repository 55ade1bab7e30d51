/*
 * Converts between JSON and objects, using a new Gson instance per call. Only fromJson swallows
 * parse errors and returns null; the list readers let Gson's exceptions reach the caller.
 */
package com.calvenix.yanxun.util;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {
    public static <T> T fromJson(String jsonString, Class<T> classOfT) {
        Gson gson = new Gson();
        T object = null;
        try {
            object = gson.fromJson(jsonString, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public static List<?> fromJsonList(String jsonString, Type typeOfT) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, typeOfT);
    }

    public static List<?> fromJsonStream(InputStream inputStream, Type typeOfT) {
        Gson gson = new Gson();
        // Reads with the platform default charset and does not close the stream, so the caller
        // keeps ownership of it.
        InputStreamReader jsonReader = new InputStreamReader(inputStream);
        return gson.fromJson(jsonReader, typeOfT);
    }

    public static String toJson(Object object) {
        // Null serializes to an empty string rather than to Gson's "null".
        if (object == null)
            return "";
        Gson gson = new Gson();
        return gson.toJson(object);
    }
}
