/*
 * Formats and parses date strings with fixed patterns, creating a new SimpleDateFormat on each
 * call because that class is not thread-safe. Stepping by days converts through
 * TimeUtils.formatTime to a Calendar and back to a string.
 */
package com.telvetec.babywatch.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：聊天时间为 yyyy-MM-dd HH:mm:ss，轨迹日期为 yyyy-MM-dd。
 */
public class DateUtils {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String dateString() {
        // Locale.CHINA keeps the digits and calendar fixed, whatever the device locale is.
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * 日期转字符串，yyyy-MM-dd
     */
    public static String dateToStr(Date date) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(date);
    }

    /**
     * yyyy-MM-dd 的后一天
     */
    public static String getNextDay(String day) {
        return addDays(day, 1);
    }

    /**
     * yyyy-MM-dd 的前一天
     */
    public static String getPreDay(String day) {
        return addDays(day, -1);
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转日期，格式不对时返回 null
     */
    public static Date toDate(String dateTime) {
        try {
            // parse reads from the start and ignores trailing text, so a string with extra
            // characters after the seconds still parses.
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String addDays(String day, int amount) {
        // An unparseable day falls back to the current time inside formatTime, so getNextDay on
        // bad input returns tomorrow's date.
        Calendar calendar = TimeUtils.formatTime(day);
        // Calendar.add carries across month and year ends, so the last day of a month steps to the
        // first day of the next.
        calendar.add(Calendar.DAY_OF_MONTH, amount);
        return dateToStr(calendar.getTime());
    }
}
