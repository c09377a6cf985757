/*
 * Feeds weeks to the calendar ListView: each row is one CalendarItem[] from the owning
 * CalendarListView's calendarItemlist, drawn by a CalendarWeekView. The adapter keeps no data of
 * its own, so setItemsList and notifyDataSetChanged on the list view drive what it shows.
 */
package com.telvetec.babywatch.view.calendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public class CalendarAdapter extends BaseAdapter {
	CalendarListView mlistView;
    public CalendarAdapter(CalendarListView listView) {
        mlistView = listView;
    }

    @Override
    public int getCount() {
    	// A list that was never set counts as zero rows, so the ListView draws nothing before
    	// setItemsList.
    	if (mlistView.calendarItemlist == null) {
    		return 0;
    	} else {
    		return  mlistView.calendarItemlist.size();
    	}
    }

    @Override
    public Object getItem(int position) {
        return mlistView.calendarItemlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Row height is 50 dp, scaled by the display density in mDensity. A density of 2 gives 100
		// px.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (int) (50* mlistView.mDensity));
		
		// Each call builds a new row view from the list view's context instead of reusing the
		// passed-in view.
		CalendarWeekView itemView = new CalendarWeekView(mlistView.mContext);
		itemView.setBaselineAligned(false);
		itemView.setLayoutParams(lp);
	    itemView.setView( mlistView.calendarItemlist.get(position), mlistView.itemClickListener);
	    return itemView;
	}

}
