package com.rw.learning.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Sizes on the screen, and whether QQ is installed (to share a course to it).
 */
public class AppUtils {

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether QQ (or its light version) is installed. */
    public static boolean isQQClientAvailable(Context context) {
        for (String pkg : new String[]{"com.tencent.mobileqq", "com.tencent.qqlite"}) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException notInstalled) {
                // try the next one
            }
        }
        return false;
    }
}
