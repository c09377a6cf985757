/*
 * Tap handler given the previous and tapped items; returns whether accepted.
 */
package com.telvetec.babywatch.view.calendar;

public interface IClickListener {
	  boolean onItemClick(CalendarItem lastCalendar, CalendarItem TodayCalendar);
}
