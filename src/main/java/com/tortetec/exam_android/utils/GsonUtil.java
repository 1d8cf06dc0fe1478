package com.tortetec.exam_android.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to and from beans.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String ser(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T deser(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T deser(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
