package com.tortetec.exam_android.patch.popup;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen measures that the Patched*PopupView classes use to keep a popup clear of the navigation bar.
 */
public class XPopupUtilsPatch {

    /** The full height of the screen in pixels, system bars included. */
    public static int getPhoneScreenHeight(Context context) {
        Point p = new Point();
        display(context).getRealSize(p);
        return p.y;
    }

    /** True when the system keeps part of the screen (the navigation bar) from the app. */
    public static boolean isNavBarVisible(Context context) {
        Point real = new Point();
        Point usable = new Point();
        Display d = display(context);
        d.getRealSize(real);
        d.getSize(usable);
        return real.y > usable.y || real.x > usable.x;
    }

    private static Display display(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
