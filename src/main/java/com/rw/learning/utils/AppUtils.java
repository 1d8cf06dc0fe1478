package com.rw.learning.utils;

import android.content.Context;

/**
 * Sizes on the screen.
 */
public class AppUtils {

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
