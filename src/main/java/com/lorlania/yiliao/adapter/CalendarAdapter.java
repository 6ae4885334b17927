/*
 * Fills a 42-cell month grid in the constructor, with days from the previous and next months
 * padding the ends. It records the cell of today and the clicked cell, and getView() colours them.
 * setIndex() moves the clicked cell and redraws the grid.
 */
package com.lorlania.yiliao.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 日历：显示月份的42格（从周日起六周），今天与点击的日期标出
 */
public class CalendarAdapter extends BaseAdapter {

	private Context context;
	private int showYear, showMonth, firstDay, daysOfMonth;
	/**
	 * Both stay -1 when unset, which never matches a position, so nothing is highlighted.
	 */
	private int todayPos = -1, index = -1;
	private int[] days = new int[42];

	public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year, int month, int day) {
		this.context = context;
		Calendar c = Calendar.getInstance();
		// Clearing first zeroes the time fields, so only the date set below matters.
		c.clear();
		// The jump offsets are added before Calendar normalises the value. For example, month 12
		// with jumpMonth 1 gives month index 12, which rolls over to January of the next year.
		c.set(year + jumpYear, month - 1 + jumpMonth, 1);
		showYear = c.get(Calendar.YEAR);
		showMonth = c.get(Calendar.MONTH) + 1;
		// The number of cells before day 1: 0 when the month starts on Sunday, 6 when it starts on
		// Saturday.
		firstDay = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		daysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		c.add(Calendar.MONTH, -1);
		// Moving back one month gives the length of the previous month, used for the leading
		// cells.
		int lastDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Example: firstDay 3, a 31-day month and a 30-day previous month. Cells 0 to 2 hold 28,
		// 29 and 30, cells 3 to 33 hold 1 to 31, and cells 34 to 41 hold 1 to 8.
		for (int i = 0; i < days.length; i++) {
			if (i < firstDay) {
				days[i] = lastDays - firstDay + 1 + i;
			} else if (i < firstDay + daysOfMonth) {
				days[i] = i - firstDay + 1;
			} else {
				days[i] = i - firstDay - daysOfMonth + 1;
			}
		}
		// Today is marked only when the shown month equals the given year and month, so any month
		// jump that lands elsewhere leaves todayPos at -1.
		if (showYear == year && showMonth == month) {
			todayPos = firstDay + day - 1;
		}
	}

	@Override
	public int getCount() {
		return days.length;
	}

	@Override
	public Object getItem(int position) {
		return days[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setMinHeight((int) (40 * context.getResources().getDisplayMetrics().density));
		}
		tv.setText(String.valueOf(days[position]));
		// Only cells of the shown month are black and can show the clicked colour. Padding cells
		// from the neighbouring months are grey.
		boolean inMonth = position >= firstDay && position < firstDay + daysOfMonth;
		tv.setTextColor(inMonth ? Color.BLACK : Color.GRAY);
		// The clicked colour wins over today's colour when both fall on the same cell.
		if (position == index && inMonth) {
			tv.setBackgroundColor(0xFFFFB74D);
		} else if (position == todayPos) {
			tv.setBackgroundColor(0xFF90CAF9);
		} else {
			tv.setBackgroundColor(Color.TRANSPARENT);
		}
		return tv;
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	/**
	 * Returns firstDay plus 7; for firstDay 3 this gives 10, and getEndPosition then gives 10 + 31
	 * - 1 = 40 for a 31-day month.
	 */
	public int getStartPositon() {
		return firstDay + 7;
	}

	public int getEndPosition() {
		return firstDay + 7 + daysOfMonth - 1;
	}

	/**
	 * Formats the result as "day.month" using the shown month, so cell 7 with firstDay 3 in March
	 * gives "5.3".
	 */
	public String getDateByClickItem(int position) {
		return days[position] + "." + showMonth;
	}

	/**
	 * Redraws the whole grid so the earlier clicked cell loses its colour.
	 */
	public void setIndex(int position) {
		index = position;
		notifyDataSetChanged();
	}
}
