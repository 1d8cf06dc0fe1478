package com.tortetec.exam.teacher.utis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Order of two "yyyy-MM-dd HH:mm" times.
 */
public class DateUtil {

    /** 1 when date1 is later, 0 when equal, -1 when earlier; -2 when either can't be read. */
    public static int compareDate(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            return Long.compare(format.parse(date1).getTime(), format.parse(date2).getTime());
        } catch (ParseException | NullPointerException e) {
            return -2;
        }
    }
}
