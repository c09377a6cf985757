/*
 * A title bar that shows the current day and, when tapped, drops down a CalendarView in a
 * PopupWindow. mCalerdar holds the chosen day; a pick in the popup goes through
 * CalendarItemListener to selectDate, which runs the shared CalendarListener to check it, update
 * the title and pass it to the ICalendar given to initPopup. initPopup must run before the title
 * reacts to taps and before setCurrDay, since it creates calendarView and popup. expandFlag
 * switches between opening the popup and showing a toast.
 */
package com.telvetec.babywatch.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.utils.BamToast;

import java.util.Calendar;

/**
 * 日历的title 点击向下展开日历框
 */
public class CalendarTitleView extends LinearLayout {
	public Context mContext;

	private LinearLayout titleLayout;
	private TextView calendarTitle;
	private ImageView stateImage;

	public Calendar mCalerdar;
	private PopupWindow popup;
	private CalendarView calendarView;
	private boolean expandFlag = true;
	public ICalendar iCalendar;

	private OnClickListener calendarListener = new CalendarListener(this);

	public CalendarTitleView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public CalendarTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	/**
	 * d is Calendar.DAY_OF_WEEK, where Sunday is 1, so 1 maps to common_week_0 and 7 to
	 * common_week_6; other values give an empty string.
	 */
	private String weekTitle(int d) {
		String wStr = mContext.getString(R.string.common_week_s);
		switch (d) {
		case 1:
			return wStr + mContext.getString(R.string.common_week_0);
		case 2:
			return wStr + mContext.getString(R.string.common_week_1);
		case 3:
			return wStr + mContext.getString(R.string.common_week_2);
		case 4:
			return wStr + mContext.getString(R.string.common_week_3);
		case 5:
			return wStr + mContext.getString(R.string.common_week_4);
		case 6:
			return wStr + mContext.getString(R.string.common_week_5);
		case 7:
			return wStr + mContext.getString(R.string.common_week_6);
		default:
			return  "";
		}
	}

	public void setTitle()  {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		String txt;
		// Any day before today's midnight is shown as weekday text plus month-day, e.g. month 3,
		// day 5 gives the weekday text followed by 03-05; today or later shows the today label.
		if (mCalerdar.getTimeInMillis() < today.getTimeInMillis()) {
			String week = weekTitle(mCalerdar.get(Calendar.DAY_OF_WEEK));

			txt = String.format("%s %02d-%02d", week,
					mCalerdar.get(Calendar.MONTH) + 1, mCalerdar.get(Calendar.DAY_OF_MONTH));
		} else {
			txt = mContext.getString(R.string.today);
		}
		calendarTitle.setText(txt);
	}

	public void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.layout_calendar_title_view, this);
		titleLayout = (LinearLayout) view.findViewById(R.id.layout_title_item);
		calendarTitle = (TextView) view.findViewById(R.id.item_calendar_title);
		stateImage = (ImageView) view.findViewById(R.id.item_calendar_state);

		mCalerdar = Calendar.getInstance();
		mCalerdar.set(Calendar.HOUR_OF_DAY, 0);
		mCalerdar.set(Calendar.MINUTE, 0);
		mCalerdar.set(Calendar.SECOND, 0);
		mCalerdar.set(Calendar.MILLISECOND, 0);
		// Reading the time and setting it back makes the Calendar recompute its fields after the
		// manual changes.
		mCalerdar.setTimeInMillis(mCalerdar.getTimeInMillis());
	}

	public void initPopup(String title, ICalendar iCalendar) {
		this.iCalendar = iCalendar;
		// The popup and its CalendarView are created once; later calls only replace the callback
		// and title text and attach a new click listener.
		if (popup == null) {
			calendarView = new CalendarView(mContext);

			calendarView.setOnCalendarItemClickListener(new CalendarItemListener(this));

			popup = new PopupWindow(calendarView, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			 popup.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.mipmap.ic_titlebar_bg_transparent));
			 popup.setOnDismissListener(new MDismissListener(this));
		}

		calendarTitle.setText(title);
		titleLayout.setOnClickListener(new ClickListener(this));
	}

	/***
	 * 通过其他控件的点击事件 来选择日期
	 */
	public void selectDate(Calendar theDay) {
		// The given Calendar is stored by reference, not copied, so later changes by the caller
		// also change mCalerdar.
		mCalerdar = theDay;
		// titleLayout is passed only to fill the click signature; CalendarListener does not use
		// the view.
		calendarListener.onClick(titleLayout);
	}

	/***
	 * 初始化日历数据
	 */
	public void createCalendarView() {
		if (calendarView != null) {
			calendarView.initCalendar();
		}
	}

	/***
	 * 返回当前日期
	 */
	public Calendar getCurrDay() {
		return mCalerdar;
	}

	/**
	 * 返回显示的title
	 */
	public String getTitle() {
		return calendarTitle.getText().toString();
	}

	public void setCalendarTitleText(String title){
		calendarTitle.setText(title);
	}

	/**
	 * Unlike selectDate, this sets the day without the clock checks or the ICalendar callback.
	 */
	public void setCurrDay(Calendar date) {
		mCalerdar = date;
		calendarView.refreshIfExpired();
		setTitle();
	}

	/**
	 * 日历标志点击无效
	 * @param isExpandfFlag true: 点击有效 false:点击出现toast提示
	 */
	public void setExpandFlag(boolean isExpandfFlag) {	
		this.expandFlag = isExpandfFlag;
	}


	private class ClickListener implements View.OnClickListener {

		CalendarTitleView titleView;

		ClickListener(CalendarTitleView titleView) {
			this.titleView = titleView;
		}

		@Override
		public void onClick(View v) {
			// Taps do nothing while expandFlag is true and initPopup has not yet created the
			// popup.
			if (titleView.expandFlag == true && titleView.popup != null) {
				// 判断系统是否已经调整时间
				Calendar systemDate = Calendar.getInstance();
				Calendar aDate = Calendar.getInstance();
				aDate.set(2013, 6, 1);
				if (systemDate.getTimeInMillis() < aDate
						.getTimeInMillis()) {
					BamToast.show(R.string.system_time_error);
					return;
				}

				// Before showing, the calendar is refreshed and the current day marked so the
				// drop-down matches mCalerdar; the arrow icon switches here and MDismissListener
				// switches it back.
				if (!titleView.popup.isShowing()) {
					titleView.calendarView.refreshIfExpired();// 刷新日历选择框
					titleView.calendarView.setSelected(titleView.mCalerdar);
					titleView.popup.setAnimationStyle(R.style.Animation_dropdown_Calendar);
					titleView.stateImage.setImageResource(R.mipmap.ic_dateselection01);
					// Shown below the tapped title, offset 1 px downward.
					titleView.popup.showAsDropDown(v, 0, 1);
				}
			} else if (titleView.expandFlag == false) {
				BamToast.show(R.string.single_screen_mode_switch_on_error);
			}
		}

	}

	class MDismissListener implements PopupWindow.OnDismissListener {
		CalendarTitleView titleView;

		MDismissListener(CalendarTitleView titleView) {
			this.titleView = titleView;
		}

		@Override
		public void onDismiss() {
			titleView.stateImage.setImageResource(R.mipmap.ic_dateselection);
		}

	}

	private class CalendarItemListener implements ICalendar {
		CalendarTitleView calendarTitleView;

		CalendarItemListener(CalendarTitleView calendarTitleView) {
			this.calendarTitleView = calendarTitleView;
		}

		@Override
		public void onCalendarclick(Calendar date) {
			Calendar currDate = Calendar.getInstance();
			// Days after the current moment are ignored and the popup stays open.
			if (currDate.getTimeInMillis() < date.getTimeInMillis()) {
				return;
			}

			calendarTitleView.popup.dismiss();
			calendarTitleView.selectDate(date);
		}

	}
}
