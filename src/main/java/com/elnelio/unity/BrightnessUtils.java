package com.elnelio.unity;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Screen brightness for the reader: the value (0..255) is applied to the reading screen's window.
 */
public class BrightnessUtils {
    public static void setSystemBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
