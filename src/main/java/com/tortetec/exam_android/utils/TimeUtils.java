package com.tortetec.exam_android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times are milliseconds since the epoch, as the server's dates are.
 */
public class TimeUtils {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Parses "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd HH:mm"); 0 if it cannot. */
    public static long getTime(String time) {
        if (time == null) {
            return 0;
        }
        for (String f : new String[]{FORMAT, "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(f, Locale.CHINA).parse(time.trim()).getTime();
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return 0;
    }

    public static String getTime(long millis, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
    }

    public static String getTime(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    public static long getNowTime() {
        return System.currentTimeMillis();
    }
}
