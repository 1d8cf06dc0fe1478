package com.tortetec.exam.teacher.utis;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Option letters, date steps and small view helpers of the teacher screens.
 */
public class AppUtils {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /** Option letter of a 0-based index: 0 gives "A", 1 gives "B". */
    public static String getABC(int index) {
        return String.valueOf((char) ('A' + index));
    }

    /** 0-based index of an option letter ("A" gives 0, "b" gives 1); -1 for no letter. */
    public static int getPos(Object letter) {
        String s = letter == null ? "" : String.valueOf(letter).trim().toUpperCase(Locale.ROOT);
        if (s.length() != 1 || s.charAt(0) < 'A' || s.charAt(0) > 'Z') {
            return -1;
        }
        return s.charAt(0) - 'A';
    }

    /** The "yyyy-MM-dd HH:mm" time moved by the given days (negative for earlier); the input when unreadable. */
    public static String getDayAgoAndLater(String time, int days) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(time));
            c.add(Calendar.DAY_OF_MONTH, days);
            return format.format(c.getTime());
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }

    /** Status bar height in pixels, 0 when the system gives none. */
    public static int getStateBarH(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Pixels to dp, rounded. */
    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** sp to pixels, rounded. */
    public static int sp2px(Context context, int spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
