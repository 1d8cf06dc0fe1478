package com.wlx.common.util;

import android.content.Context;

public class Utility {

    private Utility() {
    }

    /** dp to pixels with the context's screen density, rounded. */
    public static int dip2pix(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
