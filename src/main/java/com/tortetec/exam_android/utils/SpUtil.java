package com.tortetec.exam_android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortetec.exam_android.http.Constants;

/**
 * SharedPreferences of one file (Constants.SP_NAME unless named).
 */
public class SpUtil {
    private final SharedPreferences sp;

    private SpUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance(Context context) {
        return getInstance(context, Constants.SP_NAME);
    }

    public static SpUtil getInstance(Context context, String name) {
        return new SpUtil(context, name);
    }

    public void setValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolValue(String key) {
        return sp.getBoolean(key, false);
    }

    public String getStringValue(String key) {
        return sp.getString(key, "");
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
