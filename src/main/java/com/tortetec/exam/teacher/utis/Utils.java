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

    /** dp to pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        return AppUtils.dip2px(context, dp);
    }
}
