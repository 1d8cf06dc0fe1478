/*
 * Converts between Date values, epoch-millisecond strings and formatted text, and reads fields of
 * the current local time through Calendar. Each call creates its own SimpleDateFormat, so no
 * formatter is shared. parse lets ParseException escape, while the other helpers catch it and
 * return an empty string or -1 that callers must check.
 */
package com.tortetec.exam_android.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * DateUtil 时间格式化工具类
 */
public final class DateUtil {
    public static String YYYYMMDD = "yyyy-MM-dd";
    public static String YYYYMMDDHHMM = "yyyy-MM-dd HH:mm:ss";
    public static String YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date parse(String strDate, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(strDate);
    }

    /**
     * The input must match the full date-time pattern, whatever format is. For example,
     * "2017-08-08 17:00:00" with "yyyy-MM-dd" gives "2017-08-08", but "2017-08-08" alone fails to
     * parse and returns an empty string.
     */
    public static String getCommonFormatDate(String strTime, String format) {
        try {
            if (strTime != null && !"".equals(strTime)) {
                Date time = DateUtil.parse(strTime, DateUtil.YYYYMMDDHHMMSS);
                return DateUtil.format(time, format);
            }
            return "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    // 获取年月日:2017-08-08
    public static String getDateFromLong(String datetime) {
        if (TextUtils.isEmpty(datetime)) {
            return "";
        }
        // The string must hold epoch milliseconds, here and in getDateFromLong2. A non-numeric
        // value throws NumberFormatException, which is not caught.
        long dateline = Long.valueOf(datetime);
        return DateUtil.format(new Date(dateline), DateUtil.YYYYMMDD);
    }

    // 获取日期时间:2017-08-08 17:00:00
    public static String getDateFromLong2(String datetime) {
        if (TextUtils.isEmpty(datetime)) {
            return "";
        }
        long dateline = Long.valueOf(datetime);
        return DateUtil.format(new Date(dateline), DateUtil.YYYYMMDDHHMMSS);
    }

    /**
     * 获取当前年
     */
    public static int getNowYear() {
        Calendar cale = null;
        cale = Calendar.getInstance();
        return cale.get(Calendar.YEAR);
    }

    /**
     * 获取当前月
     */
    public static int getNowMonth() {
        Calendar cale = null;
        cale = Calendar.getInstance();
        // Calendar months start at 0, so one is added to give 1 through 12.
        return cale.get(Calendar.MONTH)+1;
    }

    /**
     * 获取当天日期
     */
    public static int getNowDay() {
        Calendar cale = null;
        cale = Calendar.getInstance();
        return cale.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取当前小时
     */
    public static int getNowHour() {
        Calendar cale = null;
        cale = Calendar.getInstance();
        return cale.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 获取当前分钟
     */
    public static int getNowMinute() {
        Calendar cale = null;
        cale = Calendar.getInstance();
        return cale.get(Calendar.MINUTE);
    }

    /**
     * 获取当前秒
     */
    public static int getNowSecond() {
        Calendar cale = null;
        cale = Calendar.getInstance();
        return cale.get(Calendar.SECOND);
    }



    /**
     * 一分钟以内显示刚刚；一小时以内，**分钟前；一天以内，**小时前；两天以内，昨天 HH:mm；
     * 三天以内，前天 HH:mm；超过一年显示yyyy-MM-dd；其余显示MM-dd HH:mm
     */
    public static String getFriendlyDate(String sDate, String format){
        String friendTime = "";
        try {
            // friendTime is only reassigned after parsing succeeds, so a parse failure returns an
            // empty string.
            Date time = DateUtil.parse(sDate, format);
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm");
            String timeString = dateFormat1.format(time);
            dateFormat1 = new SimpleDateFormat("MM-dd");
            dateFormat1.format(time);

            dateFormat1 = new SimpleDateFormat("MM-dd HH:mm");
            friendTime = dateFormat1.format(time);

            dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = dateFormat1.format(time);

            // Both times are cut to whole seconds before subtracting. For example, a time 90
            // minutes ago gives 5400 seconds, which lands in the hour branch as 5400 / 3600 = 1,
            // giving 1小时前.
            long longTime = System.currentTimeMillis()/1000 - time.getTime()/1000;
            // A future time gives a negative age and skips every branch, keeping the MM-dd HH:mm
            // text. Ages between three days and one year also keep that text.
            if (longTime >= 0) {
                if ( longTime<= 60 ) {
                    friendTime = "刚刚";
                } else if ( longTime > 60 && longTime <= (60*60) ) {
                    long minute =  longTime / 60;
                    friendTime = minute + "分钟前";
                } else if ( longTime > (60*60)  && longTime <= (60*60*24)) {
                    long hour =  longTime / 3600;
                    friendTime = hour + "小时前";
                } else if ( longTime > (60*60*24)  && longTime <= (60*60*24*2)) {
                    friendTime = "昨天 " + timeString;
                } else if ( longTime > (60*60*24*2)  && longTime <= (60*60*24*3)) {
                    friendTime = "前天 " + timeString;
                } else if ( longTime > (60*60*24*365)) {
                    friendTime = dateString;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return friendTime;
    }

    /**
     * 比较两个日期：date1早于date2返回0，相同返回1，晚于返回2，出错返回-1
     */
    public static int compareDate(String date1, String date2) {
        if (date1 != null && date2 != null) {
            int days;
            Log.e("time1-----", date1);
            Log.e("time2-----", date2);
            try {
                // Parsing stops after the yyyy-MM-dd part, so times of day are ignored. For
                // example, "2017-08-08 09:00" and "2017-08-08 18:00" both return 1.
                SimpleDateFormat myFormatter = new SimpleDateFormat(YYYYMMDD);
                Date dat1 = myFormatter.parse(date1);
                Date dat2 = myFormatter.parse(date2);

                if(dat1.getTime() < dat2.getTime()){
                    days = 0;
                }else if(dat1.getTime() == dat2.getTime()){
                    days = 1;
                }else{

                    if(dat1.getTime() > dat2.getTime()){
                        days = 2;
                    }else{
                        days = -1;
                    }
                }

                return days;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Null input and parse failures both end here.
        return -1;
    }

    /**
     * 获取当前时间
     *
     * @return 当前的时间
     */
    public static String getCurrentDay() {
        Date now = new Date();
        return DateUtil.format(now, YYYYMMDDHHMMSS);
    }

    public static String getCurrentDay(String pattern) {
        Date now = new Date();
        return DateUtil.format(now, pattern);
    }

    /**
     * long time to string
     */
    public static String longToString(long timeInMillis, String dateFormat) {
        Date date = new Date(timeInMillis);
        // The Date goes through the calendar unchanged, so the result is timeInMillis formatted in
        // the default time zone.
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(gc.getTime());
    }
}
