/*
 * Wraps an inflated calendar list, passes taps on its days to an outside ICalendar callback, and
 * rebuilds the list of days when asked. Taps reach an inner listener that accepts only days dated
 * at or before the current instant. The listener marks an accepted day as selected in the list and
 * then hands a Calendar set to that day's time to the registered callback. initCalendar fills the
 * list. refreshIfExpired fills it again only once the list's last date falls before today's
 * midnight.
 */
package com.telvetec.babywatch.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.telvetec.babywatch.R;

import java.util.Calendar;

public class CalendarView extends RelativeLayout {
    private CalendarListView calendarListView;
    private Context mContext;
    private ICalendar iCalendar;
    /**
     * Built during field setup, before the constructor body runs, so initView can register it
     * right away.
     */
    private IClickListener itemClick = new ItemClickListener(this);

    public CalendarView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * Every method below that reaches the list relies on this having run; the constructors call
     * it, and calendarListView stays null if the layout has no calendar_layout view.
     */
    public void initView() {
        LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflator.inflate(R.layout.layout_calendar, this);
        calendarListView = (CalendarListView) findViewById(R.id.calendar_layout);
        calendarListView.setOnCalendarItemClickListener(itemClick);
    }

    /**
     * Returns 0 when there is no list.
     */
    public long getSelectItemDate() {
        if (null != calendarListView) {
            return calendarListView.getSelectItemDate();
        }
        return 0;
    }

    private class ItemClickListener implements IClickListener {
        CalendarView mCalendarView = null;

        ItemClickListener(CalendarView calendarView) {
            mCalendarView = calendarView;
        }

        @Override
        public boolean onItemClick(CalendarItem lastCalendar, CalendarItem item) {
            boolean flag = false;
            // Long.compare(...) <= 0 lets through a day whose time is at or before now; a future
            // day is rejected and the method returns false.
            if (item != null && Long.compare(item.dateTime, Calendar.getInstance().getTimeInMillis()) <= 0) {
                mCalendarView.calendarListView.setSelectedDate(item.dateTime, false);
                if (mCalendarView.iCalendar != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(item.dateTime);
                    mCalendarView.iCalendar.onCalendarclick(calendar);
                }
                flag = true;
            }
            return flag;
        }
    }

    /**
     * Today's midnight is built by zeroing the hour, minute, second and millisecond fields of the
     * current time. For example, if the list ends at 23:00 yesterday, that is earlier than today's
     * 00:00, so a new list is loaded.
     */
    public void refreshIfExpired() {
        if (calendarListView != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long calendarDate = calendarListView.getLastDate();
            if (calendarDate < calendar.getTimeInMillis()) {
                calendarListView.setItemsList(new CalendarHelper(mContext).getCalendarList());
            }
        }
    }

    public void initCalendar() {
        if (calendarListView != null) {
            calendarListView.setItemsList(new CalendarHelper(mContext).getCalendarList());
        }
    }

    public void setOnCalendarItemClickListener(ICalendar iCalendar) {
        this.iCalendar = iCalendar;
    }

    /**
     * The time is read before the fields are zeroed, so the list receives the caller's original
     * time; the caller's Calendar is then left set to midnight.
     */
    public void setSelected(Calendar curTime) {
        long selectDateTime = curTime.getTimeInMillis();
        curTime.set(Calendar.HOUR_OF_DAY, 0);
        curTime.set(Calendar.MINUTE, 0);
        curTime.set(Calendar.SECOND, 0);
        curTime.set(Calendar.MILLISECOND, 0);

        calendarListView.setSelectedDate(selectDateTime, true);
    }

}
