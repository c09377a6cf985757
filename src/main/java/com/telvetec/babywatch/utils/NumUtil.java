/*
 * Zero-padded number formatting and conversion of a second count into a clock-style duration
 * string.
 */
package com.telvetec.babywatch.utils;

import java.util.Locale;

/**
 * 数字格式化
 */
public class NumUtil {

    /**
     * 不足两位前面补 0，如 3 → "03"
     */
    public static String get2StrLenNum(int num) {
        // %02d is only a minimum width: 7 gives "07", while 123 stays "123".
        return String.format(Locale.CHINA, "%02d", num);
    }

    /**
     * 秒数转时长：不足一小时为 mm:ss，否则为 HH:mm:ss
     */
    public static String secToTime(int seconds) {
        // Example: 3725 seconds gives hour 1, minute 2, second 5, so "01:02:05"; 125 seconds has
        // no hour and gives "02:05".
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return get2StrLenNum(hour) + ":" + get2StrLenNum(minute) + ":" + get2StrLenNum(second);
        }
        return get2StrLenNum(minute) + ":" + get2StrLenNum(second);
    }
}
