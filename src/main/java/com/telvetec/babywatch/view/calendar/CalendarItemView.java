/*
 * Draws one day cell of the calendar directly on a Canvas from the CalendarItem given to
 * setCalendarItem. onDraw fills the cell white and then calls drawView, which picks text and
 * background colours from the item's time relative to today's midnight and its selected flag. It
 * then places the marker bitmap, the day number and up to four corner texts. Sizes are in dp
 * scaled by the density read on first draw, and the two Paints are reused for every element, so
 * each element sets its own colour, size and alignment first.
 */
package com.telvetec.babywatch.view.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.telvetec.babywatch.R;

import java.util.Calendar;

public class CalendarItemView extends View {
	private CalendarItem calendarItem;
	
	private Paint mTextPaint = new Paint();
	private Paint mPaint = new Paint();
	private Bitmap mBitMap;

	private int mWith  = 0;
	private int mHeight  = 0;
	/**
	 * Stays 1 until initDrawing reads the real density; padding likewise keeps its field value of
	 * 2 px until then.
	 */
	private float mDensity = 1;
	private int padding = 2;

	private int offsetX = 0;
	private int offsetY = 0;
	private Context mContext;

	public CalendarItemView(Context context) {
		this(context, null);
	}

	public CalendarItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CalendarItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		
	}

	private void drawView(Canvas canvas) {
		if (calendarItem != null) {
			// 当天时间及颜色
			Calendar todayC = Calendar.getInstance();
			todayC.set(Calendar.HOUR_OF_DAY, 0);
			todayC.set(Calendar.MINUTE, 0);
			todayC.set(Calendar.SECOND, 0);
			todayC.set(Calendar.MILLISECOND, 0);
			long todayTime = todayC.getTimeInMillis();
			// dateTime is midnight of the item's day, so a strict later-than test picks future
			// days, and equality below means today.
			if (calendarItem.dateTime > todayTime) {
				mTextPaint.setColor(Color.GRAY);
				
				if (calendarItem.selected) {
					// 背景：未来日期的银色
					mPaint.setColor(0xFFDDDDDD);
					canvas.drawRect(0, 0, mWith, mHeight, mPaint);
				}
				
			} else {
				if (calendarItem.selected) { // selected 当前日期
					mTextPaint.setColor(Color.WHITE);

					// 浅蓝色的背景
					mPaint.setColor(0xFF70C3F2);
					canvas.drawRect(0, 0, mWith, mHeight, mPaint);

				} else { // 过去日期
					mTextPaint.setColor(Color.BLACK);

					if (calendarItem.dateTime ==  todayTime) { // 当天
						// 背景：今天的浅色
						mPaint.setColor(0xFFDDF1FC);
						canvas.drawRect(0, 0, mWith, mHeight, mPaint);
					}
				}
			}

			if (calendarItem.marked != 0) { // 显示标记图标
				// The marker is decoded once and kept for the life of the view; it is drawn at the
				// bottom-left corner.
				if (mBitMap == null) {
					mBitMap = BitmapFactory.decodeResource(getResources(),
							R.mipmap.calendar_log_flag);
				}
				canvas.drawBitmap(mBitMap, 0, mHeight - mBitMap.getHeight(), mPaint);
			}

			// 中间：日期数字
			if (calendarItem.day != null && calendarItem.day.length() > 0) {
				mTextPaint.setTextSize(18 * mDensity);
				mTextPaint.setTextAlign(Align.CENTER);
				FontMetrics fm = mTextPaint.getFontMetrics();
				// This places the baseline so the text box is centred vertically. With a height of
				// 100, ascent -30 and descent 8, txtY is 50 + 30 - 19 = 61.
				float txtY = mHeight / 2 - fm.ascent
						- (fm.descent - fm.ascent) / 2f;
				canvas.drawText(calendarItem.day, offsetX + mWith / 2, offsetY
						+ txtY, mTextPaint);
			}
			
			// Corner texts share this 8 dp size. Each block sets its own alignment because mTextPaint
			// is reused.
			mTextPaint.setTextSize(8 * mDensity);

			// 左上：日期月
			if (null != calendarItem.moth && calendarItem.moth.length() > 0) {
				mTextPaint.setTextAlign(Align.LEFT);
				FontMetrics fm = mTextPaint.getFontMetrics();
				// Baseline one ascent below the top plus padding, so the text top sits padding
				// pixels inside the cell.
				float txtY = -fm.ascent + padding;
				
				canvas.drawText(calendarItem.moth, offsetX + padding, offsetY + txtY, mTextPaint);
			}

			// 左下：描述
			if (calendarItem.description != null && calendarItem.description.length() > 0) {
				mTextPaint.setTextAlign(Align.LEFT);
				FontMetrics fm = mTextPaint.getFontMetrics();
				// Simplifies to mHeight - descent - padding, so the text's lowest point sits
				// padding pixels above the bottom edge.
				float txtY = mHeight - fm.ascent - (fm.descent - fm.ascent)
						- padding;
				canvas.drawText(calendarItem.description, offsetX + padding, offsetY + txtY, mTextPaint);
			}

			// 右上：今天 或 topRightText
			if (calendarItem.dateTime ==  todayTime) {
				mTextPaint.setTextAlign(Align.RIGHT);
				FontMetrics fm = mTextPaint.getFontMetrics();
				float txtY = -fm.ascent + padding;
				canvas.drawText(mContext.getString(R.string.today), offsetX + mWith - padding, offsetY + txtY, mTextPaint);
			} else if (calendarItem.topRightText != null && calendarItem.topRightText.length() > 0){
				mTextPaint.setTextAlign(Align.RIGHT);
				FontMetrics fm = mTextPaint.getFontMetrics();
				float txtY = -fm.ascent + padding;
				canvas.drawText(calendarItem.topRightText, offsetX + mWith - padding,offsetY +  txtY, mTextPaint);
			}

			// 右下：bottomRightText
			if (calendarItem.bottomRightText != null && calendarItem.bottomRightText.length() > 0) {
				
				mTextPaint.setTextAlign(Align.RIGHT);
				FontMetrics fm = mTextPaint.getFontMetrics();
				float txtY = mHeight - fm.ascent - (fm.descent - fm.ascent)
						- padding;
				canvas.drawText(calendarItem.bottomRightText, offsetX + mWith
						- padding, offsetY + txtY, mTextPaint);
				
			}
		}		
	}
	
	private void initDrawing() {
		this.mDensity = getResources().getDisplayMetrics().density;
		 // 4 dp rounded to whole pixels: density 1.5 gives (int)(6.5) = 6, density 2 gives 8.
		 this.padding = (int)(4*mDensity+0.5f);
		 mTextPaint.setAntiAlias(true);
		 mPaint.setStyle(Style.FILL);
	}
	
	public CalendarItem getCalendarItem() {
		return calendarItem;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Size and density are captured on the first draw with a nonzero width and not read again;
		// while getWidth is 0 this repeats on each draw.
		if (mWith == 0) {
			mWith = this.getWidth();
			mHeight = this.getHeight();
			initDrawing();
		}
		mPaint.setColor(Color.WHITE);
		canvas.drawRect(0, 0, mWith, mHeight, mPaint);
		drawView(canvas);
		super.onDraw(canvas);
	}
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	

	public void setCalendarItem(CalendarItem calendarItem) {
		this.calendarItem = calendarItem;
		this.invalidate();
	}

}
