package com.tortetec.exam_android.utils;

/**
 * Keeps a full-screen answering screen's content above the soft keyboard: the app's own
 * com.elnelio.common.utils.AndroidBug5497Workaround.
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(android.app.Activity activity) {
        com.elnelio.common.utils.AndroidBug5497Workaround.assistActivity(activity);
    }
}
