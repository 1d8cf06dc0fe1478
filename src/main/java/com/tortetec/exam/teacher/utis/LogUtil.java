package com.tortetec.exam.teacher.utis;

import android.util.Log;

/**
 * Logcat output of the teacher exam module under one tag.
 */
public class LogUtil {
    private static final String TAG = "exam.teacher";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
