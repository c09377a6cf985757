/*
 * Shows the calendar as a ListView of weeks, each row built by CalendarAdapter from the
 * calendarItemlist field. The adapter reads the public mContext, mDensity, calendarItemlist and
 * itemClickListener fields directly. setItemsList supplies the weeks, setSelectedDate flags the
 * matching day, and clicks on day cells go through JViewListener to the registered IClickListener.
 */
package com.telvetec.babywatch.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telvetec.babywatch.R;

import java.util.ArrayList;

/**
 * 显示日历控件 每行显示7个
 */
public class CalendarListView extends LinearLayout {
    private ListView        listView;
    private CalendarAdapter mCalendarAdapter;

    /**
     * Midnight timestamp of the selected day, matched exactly against CalendarItem.dateTime.
     */
    private long            mSelectTime;

    public Context          mContext;

    public float            mDensity;

    public ArrayList<CalendarItem[]> calendarItemlist;

    private IClickListener clickListener;
    private CalendarItem previousItem;
    private CalendarItem selectedItem;

    /**
     * One listener instance shared by every day cell; it reads this view's state when a cell is
     * clicked.
     */
    public OnClickListener itemClickListener = new JViewListener(this);

    public CalendarListView(Context context) {
        super(context);
        initView(context);
    }

    public CalendarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CalendarListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        mDensity =  context.getResources().getDisplayMetrics().density;

        View view = LayoutInflater
                .from(context).inflate(R.layout.calendar_list_view_layout, this);
        listView = (ListView) view.findViewById(R.id.list);
        mCalendarAdapter = new CalendarAdapter(this);

        listView.setAdapter(mCalendarAdapter);
    }

    /**
     * (设置选中的时间)
     * 
     * @param isMove 是否移动
     */
    public void setSelectedDate(long time, boolean isMove){
        mSelectTime = time;
        isSelected(isMove);
    }

    /**
     * @param isMove 是否移动
     */
    public void isSelected(boolean isMove) {
        if (calendarItemlist == null) {
            return;
        }

        // Every item is visited so old selections are cleared; pos ends as the last row holding a
        // day equal to mSelectTime, or -1 when none matches, in which case nothing scrolls.
        int pos = -1;
        for (int i = 0; i < calendarItemlist.size(); i++) {
            CalendarItem[] array = calendarItemlist.get(i);
            for (int n = 0; n < array.length; n++) {
                CalendarItem item = array[n];
                if (item.dateTime == mSelectTime) {
                    item.selected = true;
                    pos = i;
                } else {
                    item.selected = false;
                }
            }
        }

        // The adapter must be told so visible rows redraw with the new selected flags.
        mCalendarAdapter.notifyDataSetChanged();
        if (isMove && pos >= 0 && listView != null) {
            listView.setSelection(pos);
        }

    }

    /**
     * 当前显示的最后一个日期
     */
    public long getLastDate() {
        if (calendarItemlist != null) {
            // A set but empty list makes size() - 1 equal -1; the exception is caught and 0 is
            // returned, the same as for an unset list.
            try {
                CalendarItem[] array = calendarItemlist.get(calendarItemlist.size() - 1);
                return array[array.length - 1].dateTime;
            } catch (Exception e) {

            }

        }
        return 0;
    }

    /**
     * 获取当前选中的日期
     */
    public long getSelectItemDate(){
        return mSelectTime;
    }

    public void setItemsList(ArrayList<CalendarItem[]> itemlist) {
        // A null list is ignored, so the previous weeks stay shown.
        if (itemlist == null) {
            return;
        }
        this.calendarItemlist = itemlist;
        mCalendarAdapter.notifyDataSetChanged();
    }

    public void setOnCalendarItemClickListener(IClickListener listener) {
        this.clickListener = listener;
    }

    class JViewListener implements OnClickListener {
        CalendarListView calendarListView;

        JViewListener(CalendarListView view) {
            this.calendarListView = view;
        }

        @Override
        public void onClick(View view) {
            if (calendarListView.clickListener == null) {
                return;
            }
            try {
                // The cast assumes the clicked view is a CalendarItemView; any other view throws
                // and is only logged.
                CalendarItem item = ((CalendarItemView) view).getCalendarItem();
                // The callback gets previousItem, not the current selection; only when it returns
                // true does the old selectedItem become previousItem and the clicked item become
                // selectedItem.
                if (calendarListView.clickListener.onItemClick(
                	calendarListView.previousItem,
                    item)) {
                    calendarListView.previousItem = calendarListView.selectedItem;
                    calendarListView.selectedItem = item;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
