/*
 * Parses, compares and formats time values as strings. The methods that parse with the shared
 * SimpleDateFormat fields are static synchronized, since a SimpleDateFormat holds parse state and
 * must not be used by two threads at once; they expect the "yyyy-MM-dd HH:mm:ss" form and report
 * bad input through sentinel values rather than exceptions. The other methods are plain arithmetic
 * that turn a count of seconds or milliseconds into display text in several styles.
 */
package com.rw.learning.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *日期操作类
 */
public class DateUtil {

    private static final String TAG = "DateUtil";

    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @SuppressLint("SimpleDateFormat")
    private final static SimpleDateFormat sdfHHmmss = new SimpleDateFormat("HH:mm:ss");
    @SuppressLint("SimpleDateFormat")
    private final static SimpleDateFormat sdfYmd = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * <date1> - <date2>
     * @param date1
     * @param date2
     * @return (error:-2, equals:0, gt:1, lt:-1),
     */
    public static synchronized int compareDate(String date1, String date2) {
        // Stays -2 when either string is null, empty or fails to parse; e.g. date1 one second
        // after date2 gives 1.
        int result = -2;
        try {
            if (date1 != null && date2 != null && !TextUtils.isEmpty(date1) && !TextUtils.isEmpty(date2)){
                Date d1 = sdfTime.parse(date1);
                Date d2 = sdfTime.parse(date2);
                if(d1.getTime() > d2.getTime()){
                    result = 1;
                }else if(d1.getTime() == d2.getTime()){
                    result = 0;
                }else if(d1.getTime() < d2.getTime()){
                    result = -1;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 相减两个日期
     * @param date1
     * @param date2
     * @return <date1 - date2>
     */
    public static synchronized long reduceDate(String date1, String date2) {
        // -1 marks null, empty or unparseable input; since the pattern has one-second resolution,
        // a real difference is a multiple of 1000 ms, so -1 cannot be a genuine result.
        long result = -1;
        try {
            if (date1 != null && date2 != null && !TextUtils.isEmpty(date1) && !TextUtils.isEmpty(date2)){
                Date d1 = sdfTime.parse(date1);
                Date d2 = sdfTime.parse(date2);
                result = d1.getTime() - d2.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 毫秒值转换为 分秒
     * @param millisecond
     * @return
     */
    public static String getTimeStrByMillisecond(long millisecond){
        StringBuilder builder = new StringBuilder();
        // Gives mm:ss with minutes not capped at 59: 125000 ms gives "02:05" and 3900000 ms gives
        // "65:00".
        if (millisecond >= 60000) {
            long minute = millisecond / 60000;
            if(minute < 10){
                builder.append("0").append(minute).append(":");
            }else{
                builder.append(minute).append(":");
            }
            // Seconds are the truncated remainder after whole minutes, so 125999 ms still gives 5
            // seconds.
            long second = (millisecond - minute * 1000 * 60) / 1000;
            if(second < 10){
                builder.append("0").append(second);
            }else{
                builder.append(second);
            }
        } else {
            // Under one second the result is an empty string, not "00:00".
            if(millisecond < 1000){
                return builder.toString();
            }
            builder.append("00:");
            long second = millisecond / 1000;
            if(second < 10){
                builder.append("0").append(second);
            }else{
                builder.append(second);
            }
        }

        return builder.toString();
    }

    /**秒转时分秒
     * @param time
     * @return
     */
    public static String secToTime(int time) {
        String timeStr;
        int hour;
        int minute;
        int second;
        // Zero or negative input gives "0秒".
        if (time <= 0)
            return "0秒";
        else {
            StringBuilder builder = new StringBuilder();
            // Hours appear only from 3600 up and minutes only when the remainder is at least 60,
            // so 3725 gives "01时02分05秒" while 3605 skips minutes and gives "01时05秒".
            if(time >= 3600){
                hour = time / 3600;
                time = time % 3600;
                builder.append(timeFormat(hour)).append("时");
            }
            if(time >= 60){
                minute = time / 60;
                time = time % 60;
                builder.append(timeFormat(minute)).append("分");
                second = time;
                builder.append(timeFormat(second)).append("秒");
            }else{
                second = time;
                builder.append(timeFormat(second)).append("秒");
            }
            timeStr = builder.toString();
            return timeStr;
        }
    }

    /**
     * Pads 0 to 9 to two digits; negatives and larger values are returned unchanged, e.g. 7 gives
     * "07" and -3 gives "-3".
     */
    public static String timeFormat(int num) {
        String retStr = null;
        if (num >= 0 && num < 10)
            retStr = "0" + Integer.toString(num);
        else
            retStr = "" + num;
        return retStr;
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" string to the year-month-day pattern with Chinese unit
     * characters; returns null for null, empty or unparseable input.
     */
    public static synchronized String getYmdByTimeStr(String timeStr){
        String string = null;
        if(timeStr != null && !TextUtils.isEmpty(timeStr)){
            try {
                Date date = sdfTime.parse(timeStr);
                string = sdfYmd.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return string;
    }

    /**
     * 秒数转换为时间
     * @param second
     * @return
     */
    public static String getTimeStrBySeconds(int second){
        if(second == 0){
            return "0秒";
        }
        // Unlike secToTime, parts are not padded and zero parts are dropped: 3605 gives "1小时5秒"
        // and 3660 gives "1小时1分"; a negative count matches no branch and yields an empty string.
        StringBuilder builder = new StringBuilder();
        if(second >= 3600){
            builder.append(second / 3600 + "小时");
            int rest = second % 3600;
            if(rest >= 60){
                builder.append(rest / 60 + "分");
                int rest1 = rest % 60;
                if(rest1 > 0){
                    builder.append(rest1 + "秒");
                }
            }else if(rest > 0){
                builder.append(rest + "秒");
            }
        }else if( second >= 60 && second < 3600){
            builder.append(second / 60 + "分");
            int rest = second % 60;
            if(rest > 0){
                builder.append(rest + "秒");
            }
        }else if(second > 0){
            builder.append(second + "秒");
        }
        return builder.toString();
    }

    /**
     * 秒转换为倒计时格式
     * @param timeDifference
     * @return
     */
    public static String getCountDownBySecond(long timeDifference){
        StringBuilder buffer = new StringBuilder();
        // Exactly 60 takes the seconds branch and prints "60 秒"; 125 prints "2:05 分钟".
        if(timeDifference > 60){
            if(timeDifference % 60 < 10){
                buffer.append((timeDifference / 60) + ":" + "0" + timeDifference % 60 + " 分钟");
            }else{
                buffer.append((timeDifference / 60) + ":" + timeDifference % 60 + " 分钟");
            }
        }else{
            buffer.append(timeDifference + " 秒");
        }
        return buffer.toString();
    }

    /**
     * Produces mm:ss with both parts padded, e.g. 65 gives "01:05" and 600 gives "10:00"; minutes
     * grow past 59 rather than rolling into hours.
     */
    public static String getMinAndSecondBySecond(long second){
        String time = "";
        if(second < 10){
            time = "00:0" + second;
        }else if(second < 60){
            time = "00:" +second;
        }else{
            long min = second / 60;
            long sec = second % 60;
            if(min >= 10){
                if(sec >= 10){
                    time = min +":" + sec;
                }else{
                    time = min + ":0" + sec;
                }
            }else{
                if(sec >= 10){
                    time = "0" + min + ":" + sec;
                }else{
                    time = "0" + min + ":0" + sec;
                }
            }
        }
        return time;
    }

    /**
     * 秒转换为分( '")
     * @param second
     * @return
     */
    public static String getMinAndSecond1BySecond(long second){
        String time = "";
        if(second < 10){
            time = "00'0" + second + "\"";
        }else if(second < 60){
            time = "00'" +second + "\"";
        }else{
            long min = second / 60;
            long sec = second % 60;
            if(min >= 10){
                if(sec >= 10){
                    time = min +"'" + sec+"\"";
                }else{
                    time = min + "'0" + sec+"\"";
                }
            }else{
                if(sec >= 10){
                    time = "0" + min + "'" + sec+"\"";
                }else{
                    time = "0" + min + "'0" + sec+"\"";
                }
            }
        }
        return time;
    }


}
