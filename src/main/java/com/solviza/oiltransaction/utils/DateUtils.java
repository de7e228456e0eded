/*
 * Formats the current time, or Unix-second timestamps given as strings, into fixed text patterns,
 * and converts between Date and text. Every method uses one of the shared static formatters below,
 * which take the device's default locale and time zone.
 */
package com.solviza.oiltransaction.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间处理
 */
public final class DateUtils {

    /**
     * 格式  yyyy-MM-dd-HH-mm-ss
     */
    public static final SimpleDateFormat dateFormat_time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
    public static final SimpleDateFormat dateFormat_log = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * 格式  yyyy-MM-dd HH:mm:ss
     */
    public static final SimpleDateFormat dateFormat_time1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * 格式  yyyy年MM月dd日 HH:mm:ss
     */
    public static final SimpleDateFormat dateFormat_time2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat dateFormat_time3 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat dateFormat_time4 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());

    public static final SimpleDateFormat dateFormat_day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat dateFormat_day1 = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    public static final SimpleDateFormat dateFormat_day2 = new SimpleDateFormat("MM/dd", Locale.getDefault());
    public static final SimpleDateFormat dateFormat_day3 = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    /**
     * Minute precision with no seconds, using the dateFormat_log pattern.
     */
    public static String getCurrentTime() {
        return dateFormat_log.format(new Date());
    }

    public static String getCurrentTime1() {
        return dateFormat_time1.format(new Date());
    }

    public static String getCurrentTime2() {
        return dateFormat_time2.format(new Date());
    }

    public static String getCurrentTime3() {
        return dateFormat_time3.format(new Date());
    }

    /**
     * The string holds seconds, and multiplying by 1000 gives the milliseconds that format
     * expects. Input is not checked, so an empty or non-numeric string throws
     * NumberFormatException.
     */
    public static String getTime(String str) {
        return dateFormat_time1.format(Long.valueOf(str) * 1000);
    }

    /**
     * Unlike getTime, null or empty input returns an empty string instead of throwing. For
     * example, "90" becomes 90000 ms before it is shown as yyyy.MM.dd.
     */
    public static String getDay(String strTime) {
        if (TextUtils.isEmpty(strTime)) return "";
        return dateFormat_day3.format(Long.valueOf(strTime) * 1000);
    }

    public static String getCurrentDay() {
        return dateFormat_day.format(new Date());
    }

    /**
     * Expects the yyyy-MM-dd HH:mm:ss pattern, and text that fails to parse gives null, so callers
     * must check the result.
     */
    public static Date toDate(String str) {
        try {
            return dateFormat_time1.parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A null date gives an empty string rather than an exception.
     */
    public static String toDayString(Date date) {
        if (date == null) return "";
        return dateFormat_day.format(date);
    }
}
