package com.tortetec.exam.teacher.utis;

import android.content.Context;

/**
 * Screen measures.
 */
public class Utils {

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
