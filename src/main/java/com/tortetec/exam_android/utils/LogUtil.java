package com.tortetec.exam_android.utils;

import android.util.Log;

/**
 * Logcat output of the exam module under one tag.
 */
public class LogUtil {
    private static final String TAG = "exam";
    private static boolean enabled;

    public static void init() {
        enabled = true;
    }

    public static void d(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
