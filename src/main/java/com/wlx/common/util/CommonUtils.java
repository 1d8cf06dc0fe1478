package com.wlx.common.util;

import android.content.Context;
import android.view.View;

import com.elnelio.common.utils.KeyboardUtils;

/**
 * The soft keyboard calls of com.elnelio.common.utils.KeyboardUtils, under the name that the
 * platform code imports.
 */
public class CommonUtils {

    private CommonUtils() {
    }

    public static void showKeyboard(Context context, View view) {
        KeyboardUtils.showKeyboard(context, view);
    }

    public static void hideKeyboard(Context context, View view) {
        KeyboardUtils.hideKeyboard(context, view);
    }
}
