/*
 * Builds the CalendarItem data the calendar lists show. getCalendarList produces five
 * Sunday-to-Saturday weeks ending with the current week, and the other public methods scan the
 * same range or build one item. Each item comes from getCalendar, which also truncates the given
 * Calendar to midnight. Its marked flag is set when getMarkedDates yields text containing the day
 * as yyyy-MM-dd.
 */
package com.telvetec.babywatch.view.calendar;

import android.content.Context;
import android.text.format.DateFormat;

import com.telvetec.babywatch.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CalendarHelper{
	private Context mContext;

	public CalendarHelper(Context context){
		this.mContext = context;
	}

	/**
	 * Maps a 1-based month to its localized name; anything outside 1 to 12 gives an empty string.
	 */
	private String getMothTxt(int moth) {
		switch (moth) {
		case 1:
			return mContext.getString(R.string.common_month_1);
		case 2:
			return mContext.getString(R.string.common_month_2);
		case 3:
			return mContext.getString(R.string.common_month_3);
		case 4:
			return mContext.getString(R.string.common_month_4);
		case 5:
			return mContext.getString(R.string.common_month_5);
		case 6:
			return mContext.getString(R.string.common_month_6);
		case 7:
			return mContext.getString(R.string.common_month_7);
		case 8:
			return mContext.getString(R.string.common_month_8);
		case 9:
			return mContext.getString(R.string.common_month_9);
		case 10:
			return mContext.getString(R.string.common_month_10);
		case 11:
			return mContext.getString(R.string.common_month_11);
		case 12:
			return mContext.getString(R.string.common_month_12);
		}
		return "";
	}

	public CalendarItem getCalendar(Calendar calendar) {
		CalendarItem item = new CalendarItem();
		int y = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH) + 1;
		int d = calendar.get(Calendar.DATE);
		// These calls change the caller's Calendar too, so dateTime and any later formatting use
		// midnight of that day.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		item.day = "" + d;
		// Only the first day of a month gets a label: the month name, or the year when the month
		// is January, so the change of year is visible.
		if (d == 1) {
			if (m == 1) {
				item.moth = "" + y;
			} else {
				item.moth = getMothTxt(m);
			}
		}
		Locale locale = mContext.getResources().getConfiguration().locale;
		String country = locale.getCountry();
		if ("CN".equals(country)) {

		}
		
		item.dateTime = calendar.getTimeInMillis();
		return item;
	}


	/**
	 * 生成5周(5 * 7)的日历数据
	 */
	public ArrayList<CalendarItem[]> getCalendarList() {
		ArrayList<CalendarItem[]> itemlist = new ArrayList<>();
		Calendar calendar = Calendar.getInstance();
		// Stepping back DAY_OF_WEEK days (Sunday is 1) lands on last Saturday, then 28 more days
		// back, and the loop adds a day before each item. On a Wednesday (4) the first item is the
		// Sunday four weeks before this week's Sunday, and the fifth row is the current week.
		calendar.add(Calendar.DAY_OF_YEAR,-calendar.get(Calendar.DAY_OF_WEEK));
		calendar.add(Calendar.DAY_OF_YEAR, -28);
		String listOfDateMarked = getMarkedDates();
		for (int i = 0; i < 5; i++) {
			CalendarItem[] array = new CalendarItem[7];
			for (int ix = 0; ix < array.length; ix++) {
				calendar.add(Calendar.DAY_OF_YEAR, 1);
				array[ix] = getCalendar(calendar);
				String str = DateFormat.format("yyyy-MM-dd", calendar).toString();
				// contains is a substring test on the whole marked text; a null result leaves
				// every item unmarked.
				if (listOfDateMarked != null && listOfDateMarked.contains(str)) {
					 array[ix].marked = 1;
				} else {
				   array[ix].marked = 0;
				}
				
			}
			itemlist.add(array);
		}
		return itemlist;
	}

	/**
	 * 在5 * 7的日期范围内查找第一个被标记的item
	 */
	public CalendarItem getLastMarkedItem() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR,-calendar.get(Calendar.DAY_OF_WEEK));
		calendar.add(Calendar.DAY_OF_YEAR, -28);
		String listOfDateMarked = getMarkedDates();
		for (int i = 4; i >= 0; i--) {
			CalendarItem[] array = new CalendarItem[7];
			// Indices fill from 6 down, but the calendar still moves forward one day per step, so
			// the scan runs from the oldest day and returns the earliest marked one, or null if
			// none is marked.
			for (int ix = 6; ix >= 0 ; ix--) {
				calendar.add(Calendar.DAY_OF_YEAR, 1);
				array[ix] = getCalendar(calendar);
				String str = DateFormat.format("yyyy-MM-dd", calendar).toString();
				if (listOfDateMarked != null && listOfDateMarked.contains(str)) {
					array[ix].marked = 1;
					return array[ix];
				}
			}
		}
		return null;
	}

	/**
	 * 通过date 返回指定的item
	 */
    public CalendarItem getMarkedCalendarItem(Calendar date) {
		CalendarItem item = getCalendar(date);
		String listOfDateMarked = getMarkedDates();
		String strDate = DateFormat.format("yyyy-MM-dd", date).toString();
		if (listOfDateMarked != null && listOfDateMarked.contains(strDate)) {
			item.marked = 1;
		}
		return item;
	}
	
	private String getMarkedDates() {
		// 要显示marked状态的日期，目前没有
		return null;
	}

}
