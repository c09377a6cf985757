/*
 * Conversions between time values and the strings and views used for schedules: day strings to
 * Calendar, timestamps for file names, a weekday mask to and from selectable views and display
 * text, and "HH:mm" to and from hour and minute pairs. The mask is positional: character i belongs
 * to days[i] and to names[i].
 */
package com.telvetec.babywatch.utils;

import android.content.Context;
import android.view.View;
import android.widget.TimePicker;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * yyyy-MM-dd 转 Calendar，格式不对时为当前时间
     */
    public static Calendar formatTime(String day) {
        // Starting from the current time means a failed parse leaves now in place instead of
        // failing.
        Calendar calendar = Calendar.getInstance();
        try {
            // The parsed Date replaces all fields, so on success the time of day becomes midnight.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * 当前时间，yyyyMMddHHmmss（用于文件名）
     */
    public static String getCurrentDateString() {
        // Precision is one second, so two calls within the same second return the same string.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /**
     * 周一到周日的按钮状态 → "1010100"
     */
    public static String getWeek(View[] days) {
        StringBuilder week = new StringBuilder();
        for (View day : days) {
            // Example: selected, not, selected, not, selected, not, not gives "1010100"; the
            // result is as long as the array.
            week.append(day.isSelected() ? '1' : '0');
        }
        return week.toString();
    }

    /**
     * "1010100" → 周一到周日的按钮状态；null 或较短时缺的位置不选
     */
    public static void setWeek(View[] days, String week) {
        for (int i = 0; i < days.length; i++) {
            // Any character other than '1' unselects its view, and characters past the array
            // length are ignored.
            days[i].setSelected(week != null && i < week.length() && week.charAt(i) == '1');
        }
    }

    /**
     * "1010100" → "周一 周三 周五"；一天也没有时显示“未设置”
     */
    public static String getWeekText(Context context, String week) {
        // Index 6 uses common_week_0, so the mask's last character maps to that string.
        int[] names = {R.string.common_week_1, R.string.common_week_2, R.string.common_week_3, R.string.common_week_4,
                R.string.common_week_5, R.string.common_week_6, R.string.common_week_0};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            if (week != null && i < week.length() && week.charAt(i) == '1') {
                if (text.length() > 0) {
                    text.append(' ');
                }
                // Each chosen day is the common_week_s prefix followed by the day name; "1010100"
                // yields three entries separated by single spaces.
                text.append(context.getString(R.string.common_week_s)).append(context.getString(names[i]));
            }
        }
        // A null, short or all-zero mask selects nothing, so not_setting is returned.
        return text.length() > 0 ? text.toString() : context.getString(R.string.not_setting);
    }

    /**
     * {时, 分} → "HH:mm"
     */
    public static String formatHourMinute(int hour, int minute) {
        // Example: 7 and 5 give "07:05".
        return NumUtil.get2StrLenNum(hour) + ":" + NumUtil.get2StrLenNum(minute);
    }

    /**
     * "HH:mm" → {时, 分}；解析不了时为 0:00
     */
    public static int[] parseHourMinute(String time) {
        int[] result = {0, 0};
        if (time == null) {
            return result;
        }
        // Example: "7:5" gives {7, 5}; "08:xx" keeps 8 and leaves minute 0 because the second
        // parse throws; "abc" stays {0, 0}.
        String[] parts = time.split(":");
        try {
            result[0] = Integer.parseInt(parts[0].trim());
            // Without a colon the minute is 0, so "9" gives {9, 0}.
            result[1] = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
        } catch (NumberFormatException e) {
            LogUtils.i("parseHourMinute error time = " + time);
        }
        return result;
    }

    public static void setPickerTime(TimePicker picker, int hour, int minute) {
        // setCurrentHour takes 0–23 whether or not the picker shows 12-hour time.
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
    }
}
