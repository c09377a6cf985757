/*
 * Turns a millisecond timestamp into a chat time label relative to the device's current local
 * date. Both dates are cut to midnight first, so the gap counts calendar days. Gaps of 0, 1 and
 * 2–6 pick fixed forms. A gap of seven or more, or a future time, falls through to a year
 * comparison.
 */
package com.telvetec.babywatch.api.module.chat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 仿微信的聊天时间显示：今天只显示时分，昨天显示“昨天”，七天内显示星期，今年内显示月日，更早显示年月日。
 */
public class WechatTimeFormat {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getNewChatTime(long timesamp) {
        Calendar today = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timesamp);

        String hourAndMin = new SimpleDateFormat("HH:mm", Locale.CHINA).format(target.getTime());

        // 按日历日计算相差天数，不按 24 小时计算
        Calendar todayStart = startOfDay(today);
        Calendar targetStart = startOfDay(target);
        // Example: it is now Wednesday 10:00 and the message is from Monday 23:30. The midnights
        // are two days apart, so days is 2 although only 34.5 hours passed, which gives 星期一 23:30.
        long days = (todayStart.getTimeInMillis() - targetStart.getTimeInMillis()) / (24L * 60 * 60 * 1000);

        if (days == 0) {
            return hourAndMin;
        } else if (days == 1) {
            return "昨天 " + hourAndMin;
        } else if (days > 1 && days < 7) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one to index
            // WEEK_DAYS.
            return WEEK_DAYS[target.get(Calendar.DAY_OF_WEEK) - 1] + " " + hourAndMin;
        } else if (today.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            return new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(target.getTime());
        } else {
            return new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINA).format(target.getTime());
        }
    }

    private static Calendar startOfDay(Calendar calendar) {
        // Works on a clone so that today and target keep their times, which are still needed for
        // the weekday, the year and the formatting.
        Calendar start = (Calendar) calendar.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start;
    }
}
