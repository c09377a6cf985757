package com.telvetec.babywatch.view.calendar;

/**
 * One day cell. Each text field is optional and skipped when null or empty.
 */
public class CalendarItem {
	public String day;
	// 月用作month第一天的显式单元格
	public String moth;

	public String topRightText; // 右上方
	public String bottomRightText; // 右下方

	// 左下方的描述
	public String description;

	// 当天零点的时间戳
	public long dateTime;

	// 是否选中
	public boolean selected = false;

	// 非0时显示标记图标
	public int marked = 0;
}
