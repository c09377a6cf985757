/*
 * Callback that receives a Calendar for the day the user tapped.
 */
package com.telvetec.babywatch.view.calendar;

import java.util.Calendar;

public interface ICalendar {
     void onCalendarclick(Calendar calendar);
}
