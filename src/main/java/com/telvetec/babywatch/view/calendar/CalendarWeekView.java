/*
 * Builds one row of CalendarItemView cells from an array of items and gives every cell the same
 * click listener. setView replaces the row's old cells each time it is called.
 */
package com.telvetec.babywatch.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.telvetec.babywatch.R;

public class CalendarWeekView extends LinearLayout{
	private Context mContext;
	private LinearLayout view;
	private CalendarItemView itemView[];
	private LayoutParams params;
	
	public CalendarWeekView(Context context) {
		super(context);
		initView(context);
	}
	
	public CalendarWeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CalendarWeekView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs);  
        initView(context);  
	}

	private void initView(Context context) {
		mContext = context;
		// With this as root, inflate attaches the layout and returns this view itself, so view is
		// the row.
		view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.calendar_week_view_layout, this);
		// One shared params object with weight 1 gives every cell an equal share of the row.
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
	}	

	public void setView(CalendarItem []calendarList,OnClickListener clickListener) {
		if (null != calendarList) {
			// A null array leaves the existing cells in place.
			view.removeAllViewsInLayout();
			itemView = new CalendarItemView[calendarList.length];
			for (int i = 0; i < calendarList.length; i++) {
				itemView[i] = new CalendarItemView(mContext);
				itemView[i].setCalendarItem(calendarList[i]);
				// The id equals the item's index in the array, so the shared listener can find the
				// item with getId.
				itemView[i].setId(i);
				itemView[i].setOnClickListener(clickListener);
				view.addView(itemView[i], params);
			}
		}
	}

	public LinearLayout getView() {
		return view;
	}
}
