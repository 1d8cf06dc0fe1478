package com.wlx.common.util;

import android.util.Log;

/**
 * Log lines of the reader code, through android.util.Log. The one-argument forms log under the
 * tag "Logg".
 */
public class Logg {

    private static final String TAG = "Logg";

    private Logg() {
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, Object msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
