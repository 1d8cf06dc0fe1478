package com.tortetec.exam_android.utils;

import android.content.Context;

/**
 * Option letters and screen measures.
 */
public class AppUtils {

    /** The letter of an option: 0 is "A", 1 is "B", and so on. */
    public static String getABC(int index) {
        return String.valueOf((char) ('A' + index));
    }

    /** The index of an option letter: "A" is 0; -1 for anything else. */
    public static int getIndex(String letter) {
        if (letter == null || letter.trim().length() != 1) {
            return -1;
        }
        char c = Character.toUpperCase(letter.trim().charAt(0));
        return c >= 'A' && c <= 'Z' ? c - 'A' : -1;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Height of the screen in pixels. */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWinHeight(Context context) {
        return getHeight(context);
    }
}
