/*
 * Applies a date change held in CalendarTitleView: it rejects the click when the device clock
 * reads earlier than a fixed cutoff, steps a future mCalerdar back one day and stops, and
 * otherwise refreshes the title and passes mCalerdar to iCalendar.
 */
package com.telvetec.babywatch.view.calendar;

import android.view.View;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.utils.BamToast;

import java.util.Calendar;

class CalendarListener implements View.OnClickListener {
	private CalendarTitleView mCTitleView;

	CalendarListener(CalendarTitleView  calendarTitleView){
		this.mCTitleView = calendarTitleView;
	}

	@Override
	public void onClick(View v) {

		Calendar systemDate = Calendar.getInstance();
		Calendar aDate = Calendar.getInstance();
		aDate.set(2013, 6, 1);
		if (systemDate.getTimeInMillis() < aDate
				.getTimeInMillis()) {
			BamToast.show(R.string.system_time_error);
			return;
		}

		if (systemDate.getTimeInMillis() < mCTitleView.mCalerdar.getTimeInMillis()) {
			mCTitleView.mCalerdar.add(Calendar.DAY_OF_YEAR, -1);
			return;
		}
		mCTitleView.setTitle();

		if (mCTitleView.iCalendar != null) {
			mCTitleView.iCalendar.onCalendarclick(mCTitleView.mCalerdar);
		}
	
	}
}
