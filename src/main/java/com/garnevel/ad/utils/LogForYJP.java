/*
 * Offers static logging entry points that take a tag and a message. Every method body is empty, so
 * calls produce no output.
 */
package com.garnevel.ad.utils;

/**
 * Description：方便控制log打印
 */
public class LogForYJP {

    private static String TAG = LogForYJP.class.getSimpleName();

    public static void e(String TAG, String msg) {

    }

    public static void i(String TAG, String msg) {

    }

    public static void v(String TAG, String msg) {

    }

    public static void d(String TAG, String msg) {
    }

    public static void w(String TAG, String msg) {
    }

    public static void l(String msg) {

    }
}
