/*
 * Static helpers that convert between epoch milliseconds, Date objects and date-time strings. They
 * also shift dates by days or minutes, measure the gap between two time strings, and render
 * durations as minute-second or Chinese-unit text. Every formatter is created inside the call, so
 * no state is shared between calls. Most parsing methods catch ParseException and return a
 * fallback (the input, 0, -1, null or an empty string) instead of throwing, and each method has
 * its own fallback. Most methods use the device default time zone, while getCurrentTimeStr and
 * getDayAgoAndLater fix GMT+8.
 */
package com.elnelio.common.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * 获取当前时间戳
     */
    public static long getCurrentTimeStamp() {
        long time = System.currentTimeMillis();
        return time;
    }


    /**
     * 获取当前日期,格式yyyy-MM-dd
     *
     */
    public static String getCurrentDateStr() {
        return getFormatDate(getCurrentTimeStamp(), "yyyy-MM-dd");
    }

    /**
     * 时间戳转化为指定日期格式
     *
     */
    public static String getFormatDate(long timeStamp, String format) {

        // A value with fewer than 11 digits is taken as seconds and scaled to milliseconds:
        // 1600000000 has 10 digits and becomes 1600000000000, while a 13-digit millisecond value
        // passes unchanged.
        if (Long.toString(Math.abs(timeStamp)).length() < 11) {
            timeStamp *= 1000L;
        }
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                format);

        dateFormat.setTimeZone(TimeZone.getDefault());

        Date date = new Date(timeStamp);
        return dateFormat.format(date);
    }

    /**
     * @param time   时间字符串
     * @param format 指定格式
     * @return 简易日期格式
     */
    public static String getFormatDate(String time, String format) {
        String pattern;
        if (TextUtils.isEmpty(time))
            return "";

        // Only the 16- and 19-character forms are parsed; input of any other length, or input that
        // fails to parse, comes back unchanged rather than reformatted.
        if (time.length() == 16) pattern = "yyyy-MM-dd HH:mm";
        else if (time.length() == 19) pattern = "yyyy-MM-dd HH:mm:ss";
        else return time;

        SimpleDateFormat timeFormat = new SimpleDateFormat(format);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date date = sdf.parse(time);
            return timeFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * 将时间转换成指定格式的时间
     * @param date
     * @param format
     * @return
     */
    public static String getFormatDate(Date date, String format){


        // A null date or a formatting error gives an empty string; an empty format falls back to
        // full date and time.
        if (date == null) return "";
        if (TextUtils.isEmpty(format)) format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String dateStr = "";
        try {
           dateStr = sdf.format(date);
        }catch (Exception e){
            e.printStackTrace();
            return dateStr;
        }
        return dateStr;
    }

    /**
     * 根据时间戳获取当前时间,东8区
     *
     */
    public static String getCurrentTimeStr() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // format accepts the millisecond count directly as a Number.
        return sdf.format(getCurrentTimeStamp());
    }

    /**
     * 根据转入的时间戳 计算到N天之后的时间的时间戳
     *
     * @param timeStamp  时间戳
     * @param nextDayNum 天数
     * @return N天之后那一天零点的时间戳,失败返回0
     */
    public static long getNextDayTimeStamp(long timeStamp, int nextDayNum) {

        Calendar calendar = Calendar.getInstance();

        Date sInsertDate = new Date(timeStamp);
        // Formatting to day precision and parsing back through getStringToTimeStamp drops the time
        // of day, giving midnight of the target day in the default zone; a negative nextDayNum
        // moves backward.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            calendar.setTime(sInsertDate);
            calendar.add(Calendar.DATE, nextDayNum);

            String sDate = dateFormat.format(calendar.getTime());

            return getStringToTimeStamp(sDate);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * 时间字符串加减n分钟
     *
     * @param startTime 时间字符串,格式yyyy-MM-dd HH:mm
     * @param min       分钟数,符号表示n分钟之后还是n分钟之前
     */
    public static String getDayAgoAndLater(String startTime, int min) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        // Fields are cut from fixed positions, so the input must be zero-padded as yyyy-MM-dd
        // HH:mm; a shorter string throws StringIndexOutOfBoundsException and a non-digit field
        // throws NumberFormatException.
        int day = Integer.parseInt(startTime.substring(8, 10));
        int month = Integer.parseInt(startTime.substring(5, 7)) - 1;// Calendar的月份从0开始
        int year = Integer.parseInt(startTime.substring(0, 4));
        int hour = Integer.parseInt(startTime.substring(11, 13));
        int minute = Integer.parseInt(startTime.substring(14, 16));

        calendar.clear();// 注意，Calendar对象默认初始化的时候就是当前时间，所以一定要在合适的地方调用它的clear()方法，然后再给予设值
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.HOUR_OF_DAY, hour);// 24小时制
        calendar.set(Calendar.MINUTE, minute);
        // Calendar carries overflow into the larger fields, so 23:50 plus 20 minutes gives 00:10
        // on the next day, and a negative min goes back the same way.
        calendar.add(Calendar.MINUTE, min);

        String mm = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String date = String.valueOf(calendar.get(Calendar.DATE));
        String yyyy = String.valueOf(calendar.get(Calendar.YEAR));
        String hh = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        String min2 = String.valueOf(calendar.get(Calendar.MINUTE));
        // Each field is zero-padded to two digits so the result keeps the input's fixed layout and
        // can be fed back in.
        if (date.length() == 1) {
            date = "0" + date;
        }
        if (mm.length() == 1) {
            mm = "0" + mm;
        }
        if (hh.length() == 1) {
            hh = "0" + hh;
        }
        if (min2.length() == 1) {
            min2 = "0" + min2;
        }
        String dayAfter = yyyy + "-" + mm + "-" + date + " " + hh + ":" + min2;
        return dayAfter;
    }

    /**
     * 格式化固定格式的日期字符串转换成时间戳
     *
     * @param sTimeStr 格式化的日期字符串
     * @return 返回时间戳
     */
    public static long getStringToTimeStamp(String sTimeStr) {

        // Only the compact yyyyMMdd form is expected; an empty string or a parse failure gives 0.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        Date mDate;
        if (TextUtils.isEmpty(sTimeStr)) {
            return 0;
        }
        try {
            mDate = dateFormat.parse(sTimeStr);
            long timeTemp = mDate.getTime();

            return timeTemp;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 按当前小时取时段描述
     *
     * @return
     */
    public static String getTimeTransformation() {
        String nowTime = "";
        Calendar rightNow = Calendar.getInstance();
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);
        // Each band includes its start hour and excludes its end, so hour 5 falls in the 5 to 7
        // band and 12:59 is still in the 12 to 14 band.
        if (hour >= 0 && hour < 5) {
            nowTime = "凌晨";
        } else if (hour >= 5 && hour < 7) {
            nowTime = "清晨";
        } else if (hour >= 7 && hour < 9) {
            nowTime = "早上";
        } else if (hour >= 9 && hour < 12) {
            nowTime = "上午";
        } else if (hour >= 12 && hour < 14) {
            nowTime = "中午";
        } else if (hour >= 14 && hour < 17) {
            nowTime = "下午";
        } else if (hour >= 17 && hour < 19) {
            nowTime = "傍晚";
        } else if (hour >= 19 && hour < 21) {
            nowTime = "晚上";
        } else if (hour >= 21 && hour < 24) {
            nowTime = "深夜";
        }
        return nowTime;
    }

    public static String dateTransformation(long timeStamp) {

        // Both values are cut to whole seconds before subtracting. Ages under an hour, a day and
        // 30 days are shown in minutes, hours and days, rounded down; 7300 seconds, for example,
        // gives 2 hours.
        long recTime = getCurrentTimeStamp() / 1000 - timeStamp / 1000;
        if (recTime > 0) {
            if (recTime < 3600) {
                return recTime / 60 + "分钟前";
            } else if (recTime < 24 * 3600) {
                return recTime / 60 / 60 + "小时前";
            } else if (recTime < 30 * 24 * 3600) {
                return recTime / 60 / 60 / 24 + "日前";
            } else {
                return DateUtils.getFormatDate(timeStamp, "yyyy/MM/dd");
            }
        }
        // A timestamp at or after the current second falls through to the plain date.
        return DateUtils.getFormatDate(timeStamp, "yyyy/MM/dd");
    }

    /**
     * 获取系统时间
     *
     */
    public static String getSystemDate() {
        // Uses the device default zone, unlike getCurrentTimeStr.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date());
    }


    /**
     * 毫秒转字符串格式，便于展示
     *
     */
    public static String getTimeStrByMillisecond(long durationInMillisecond) {
        StringBuilder showTimeBuilder = new StringBuilder();
        // Minutes are not capped at 59, so 3725000 ms gives "62:05"; anything under one second
        // yields an empty string.
        if (durationInMillisecond >= 1000 * 60) {
            long minute = durationInMillisecond / (1000 * 60);
            if (minute < 10) {
                showTimeBuilder.append("0").append(minute).append(":");
            } else {
                showTimeBuilder.append(minute).append(":");
            }

            long second = (durationInMillisecond - minute * 60 * 1000) / 1000;
            if (second < 10) {
                showTimeBuilder.append("0").append(second);
            } else {
                showTimeBuilder.append(second);
            }
        } else if (durationInMillisecond >= 1000) {
            showTimeBuilder.append("00").append(":");
            long second = durationInMillisecond / 1000;
            if (second < 10) {
                showTimeBuilder.append("0").append(second);
            } else {
                showTimeBuilder.append(second);
            }
        }

        return showTimeBuilder.toString();
    }

    /**
     * @return -1=time1早于time2或解析失败;0=相等;1=time1晚于time2
     */
    public static int compareDate(String time1, String time2) {
        // Starts at -1, so a parse failure is reported the same way as time1 being earlier.
        int sign = -1;
        SimpleDateFormat format = null;

        if (time1 == null || time2 == null) {
            return sign;
        }
        // Both inputs are written to the error log before parsing.
        Log.e("time1-----", time1);
        Log.e("time2-----", time2);
        try {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Date dt1 = format.parse(time1);
            Date dt2 = format.parse(time2);
            if (dt1.getTime() < dt2.getTime()) {
                sign = -1;
            } else if (dt1.getTime() == dt2.getTime()) {
                sign = 0;
            } else if (dt1.getTime() > dt2.getTime()) {
                sign = 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sign;
    }

    /**
     * 获取两个时间相隔的毫秒数
     */
    public static long reduceDate(String startTime, String endTime) {
        long sign = -1;
        SimpleDateFormat format = null;

        if (startTime == null || endTime==null) {
            return sign;
        }
        Log.e("startTime-----", startTime);
        Log.e("endTime-----", endTime);
        try {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Date dt1 = format.parse(startTime);
            Date dt2 = format.parse(endTime);
            // The result is endTime minus startTime, negative when endTime is earlier; a parse
            // failure gives 0, while a null argument gives -1.
            sign =  dt2.getTime()- dt1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        return sign;
    }

    /**
     * Parses both strings with seconds included and returns the first argument minus the second in
     * milliseconds; null or empty input gives -1, and a parse failure gives 0.
     */
    public static long reduceDateMill(String endStr, String startStr) {
        if(startStr == null || endStr == null)
            return  -1;
        if (TextUtils.isEmpty(endStr) || TextUtils.isEmpty(startStr))
            return -1;
        //先将时间字符串转为Date
       long sign = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date endTime = sdf.parse(endStr);
            Date startTime = sdf.parse(startStr);
            //再转换为时间毫秒数
            long start= endTime.getTime();
            long end= startTime.getTime();
            // start holds endStr's time and end holds startStr's, so sign is endStr minus
            // startStr.
            sign= start-end;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return sign;
    }

    /**
     * 一般时间装换为long类
     *
     */
    public static long stringToLong(String formatTimeStr, String type) {
        // A parse failure leaves 0.
        long mSecond = 0l;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(type);
            Date date = sdf.parse(formatTimeStr);
            mSecond = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mSecond;
    }

    /**
     * 将单位为毫秒的时间转成：分:秒/分:秒 格式
     *
     */
    public static String getFormatTime(int currentTime, int totalTime) {
        return getFormatTime(currentTime) + "/" + getFormatTime(totalTime);
    }

    /**
     * 将单位为毫秒的时间转成分：秒 格式
     *
     */
    public static String getFormatTime(int time) {
        // Integer division truncates: 125000 ms gives minute 2 and second 5, shown as "02:05";
        // minutes above 99 keep all their digits.
        int minute = time / 60 / 1000;
        int second = time / 1000 % 60;
        String formatTime = filterOneNumber(minute) + ":" + filterOneNumber(second);
        return formatTime;
    }

    public static String filterOneNumber(int number) {
        // Only values below 10 get a leading zero: 7 becomes "07" and 12 stays "12".
        if (number < 10)
            return "0" + String.valueOf(number);
        else
            return String.valueOf(number);
    }

    /**
     * 获取倒计时格式
     *
     */
    public static String getCountDownBySecond(long second) {


        // Exactly 60 seconds is still shown in seconds; 125 gives "2:05" plus the minute unit, and
        // minutes are not zero-padded here.
        if (second > 60) {
            long s = (second % 60);
            if (s < 10) {
                return second / 60 + ":0" + s + " 分钟";
            } else {
                return second / 60 + ":" + s + " 分钟";
            }

        } else {
            return second + " 秒";
        }
    }

    /**
     * 获取分钟单位为分秒单位为秒的格式化时间
     *
     */
    public static String getMinAndSecondBySecond(long second) {

        // The checks run from the smallest range up, so 7 gives "00:07", 45 gives "00:45" and 125
        // gives "02:05".
        if (second < 10) {
            return "00:0" + second;
        }
        if (second < 60) {
            return "00:" + second;
        }
        if (second >= 60) {
            long i = second / 60;
            long j = second % 60;

            if (i < 10) {
                if (j < 10) {
                    return "0" + i + ":0" + j;
                } else {
                    return "0" + i + ":" + j;
                }
            } else {
                if (j < 10) {
                    return i + ":0" + j;
                } else {
                    return i + ":" + j;
                }
            }
        }
        return "";
    }

    /**
     * 分秒单位为秒的格式化时间
     *
     */
    public static String getMinAndSecond1BySecond(long second) {

        // Same ranges as getMinAndSecondBySecond, but with a prime between minutes and seconds and
        // a double quote at the end, so 125 gives 02'05".
        if (second < 10) {
            return "00'0" + second + "\"";
        }
        if (second < 60) {
            return "00" + "'" + second + "\"";
        }
        if (second >= 60) {
            long i = second / 60;
            long j = second % 60;

            if (i < 10) {
                if (j < 10) {
                    return "0" + i + "'0" + j + "\"";
                } else {
                    return "0" + i + "'" + j + "\"";
                }
            } else {
                if (j < 10) {
                    return i + "'0" + j + "\"";
                } else {
                    return i + "'" + j + "\"";
                }
            }
        }
        return "";
    }

    /**
     * 获取日期的格式化
     *
     */
    public static String getYmdByTimeStr(String time) {
        // Needs the full yyyy-MM-dd HH:mm:ss form; null, empty or unparsable input gives null.
        if (time == null || TextUtils.isEmpty(time)) {
            return null;
        }
        SimpleDateFormat format = null;

        try {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
            return format1.format(format.parse(time));

        } catch (ParseException e) {
            e.printStackTrace();

        }

        return null;
    }

    public static String getTimeStrBySeconds(int seconds) {
        // Zero minutes or seconds are left out below the top unit: 3725 gives 1小时2分5秒, 3605 gives
        // 1小时5秒, 60 gives 1分, and negative input yields an empty string.
        if (seconds == 0) {
            return "0秒";
        } else {
            StringBuilder sb = new StringBuilder();
            if (seconds >= 3600) {
                sb.append(seconds / 3600).append("小时");

                if (seconds % 3600 >= 60) {
                    sb.append(seconds % 3600 / 60).append("分");

                    if (seconds % 60 > 0) {
                        sb.append(seconds % 60).append("秒");
                    }
                } else if (seconds % 3600 > 0) {
                    sb.append(seconds % 3600).append("秒");
                }
            } else if (seconds >= 60 && seconds < 3600) {
                sb.append(seconds / 60).append("分");
                if (seconds % 60 > 0) {
                    sb.append(seconds % 60).append("秒");
                }
            } else if (seconds > 0) {
                sb.append(seconds).append("秒");
            }
            return sb.toString();
        }
    }

}
