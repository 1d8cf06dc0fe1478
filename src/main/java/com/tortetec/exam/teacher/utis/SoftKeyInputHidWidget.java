package com.tortetec.exam.teacher.utis;

import android.app.Activity;

/** Sizes that the marking page needs while the soft keyboard is up. */
public class SoftKeyInputHidWidget {

    /** Status bar height in pixels, 0 when the system gives none. */
    public static int getStatusBarHeight(Activity activity) {
        return AppUtils.getStateBarH(activity);
    }
}
