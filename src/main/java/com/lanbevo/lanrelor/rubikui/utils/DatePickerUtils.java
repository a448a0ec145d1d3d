/*
 * Drives three wheel views as a year, month and day picker with today's date preselected. The
 * constructors find the wheels, read the current date and build the month lists before
 * setupWheels, which needs those lists to choose the day range and then attaches the three change
 * listeners. The wheel items are zero-based offsets: the year index is the year minus minYear, the
 * month index is the Calendar month, and the day index is the day minus one. getDateString
 * reverses these offsets.
 */
package com.lanbevo.lanrelor.rubikui.utils;

import android.app.Activity;
import android.view.View;

import com.lanbevo.lanrelor.rubikui.R;
import com.lanbevo.lanrelor.rubikui.widget.datepicker.NumericWheelAdapter;
import com.lanbevo.lanrelor.rubikui.widget.datepicker.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public final class DatePickerUtils {
	/**
	 * The year at index 0 of the year wheel; the change listeners also read it to turn an index
	 * back into a year.
	 */
	static int minYear = 1990;
	private static int maxYear = 2100;

	int day;
	WheelView dayWheel;
	NumericWheelAdapter day28Adapter;
	NumericWheelAdapter day29Adapter;
	NumericWheelAdapter day30Adapter;
	NumericWheelAdapter day31Adapter;

	int initialDay;
	int month;
	WheelView monthWheel;

	private NumericWheelAdapter monthAdapter;

	/**
	 * Month numbers are held as strings from 1 to 12 and matched against String.valueOf of a
	 * one-based month.
	 */
	List<String> shortMonths;
	List<String> longMonths;

	int year;
	WheelView yearWheel;
	private NumericWheelAdapter yearAdapter;

	public DatePickerUtils(Activity activity) {
		initWheels(activity);
		initMonthLists();
		setupWheels();
	}

	public DatePickerUtils(View v) {
		initWheels(v);
		initMonthLists();
		setupWheels();
	}

	private void initMonthLists() {
		String[] longMonthArray = new String[]{"1", "3", "5", "7", "8", "10", "12"};
		String[] shortMonthArray = new String[]{"4", "6", "9", "11"};
		longMonths = Arrays.asList(longMonthArray);
		shortMonths = Arrays.asList(shortMonthArray);
	}

	private void initWheels(View v) {
		yearWheel = (WheelView) v.findViewById(R.id.wheel_year);
		monthWheel = (WheelView) v.findViewById(R.id.wheel_month);
		dayWheel = (WheelView) v.findViewById(R.id.wheel_day);
		Calendar calendar = Calendar.getInstance();
		// Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH.
		year = calendar.get(1);
		month = calendar.get(2);
		day = calendar.get(5);
	}

	private void initWheels(Activity activity) {
		yearWheel = (WheelView) activity.findViewById(R.id.wheel_year);
		monthWheel = (WheelView) activity.findViewById(R.id.wheel_month);
		dayWheel = (WheelView) activity.findViewById(R.id.wheel_day);
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(1);
		month = calendar.get(2);
		day = calendar.get(5);
	}

	public void setupWheels() {
		yearWheel.setAdapter(ensureAdapter(yearAdapter, minYear, maxYear, ""));
		yearWheel.setCyclic(true);
		// For example, 2024 gives index 34; a current year outside 1990 to 2100 gives an index
		// outside the wheel's range.
		yearWheel.setCurrentItem(year - minYear);
		monthWheel.setAdapter(ensureAdapter(monthAdapter, 1, 12, ""));
		monthWheel.setCyclic(true);
		monthWheel.setCurrentItem(month);
		dayWheel.setCyclic(true);
		// The stored month is zero-based, so it is shifted to match the one-based strings in the
		// lists.
		if (longMonths.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(ensureAdapter(day31Adapter, 1, 31, ""));
		} else if (shortMonths.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(ensureAdapter(day30Adapter, 1, 30, ""));
		} else if ((year % 4 == 0) && ((year % 100) != 0) || year % 400 == 0) {
			dayWheel.setAdapter(ensureAdapter(day29Adapter, 1, 29, ""));
		} else {
			dayWheel.setAdapter(ensureAdapter(day28Adapter, 1, 28, ""));
		}
		// The day index is set after the day adapter so that it falls within the chosen range, for
		// example day 15 gives index 14.
		dayWheel.setCurrentItem(day - 1);
		initialDay = day;
		DatePickerUtils$1 yearListener = new DatePickerUtils$1(this);
		DatePickerUtils$2 monthListener = new DatePickerUtils$2(this);
		DatePickerUtils$3 dayListener = new DatePickerUtils$3(this);
		yearWheel.addChangingListener(yearListener);
		monthWheel.addChangingListener(monthListener);
		dayWheel.addChangingListener(dayListener);
	}

	/**
	 * Returns the given adapter when it is non-null, or else a new adapter over the given range
	 * and format; the result is only returned, not assigned to any field.
	 */
	final NumericWheelAdapter ensureAdapter(NumericWheelAdapter adapter, int MinValue, int MaxValue, String Format) {
		return adapter == null ? new NumericWheelAdapter(MinValue, MaxValue, Format) : adapter;
	}

	/**
	 * For example, year index 34, month index 2 and day index 4 produce "2024-03-05".
	 */
	public String getDateString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(yearWheel.getCurrentItem() + minYear).append("-").append(padNumber(monthWheel.getCurrentItem() + 1))
				.append("-").append(padNumber(dayWheel.getCurrentItem() + 1));
		return buffer.toString();
	}

	public String padNumber(int value) {
		// Only the values 1 to 9 get a leading zero, so 7 becomes "07", while 12, 0 and negative
		// values are left as they are.
		String result = value > 0 && value < 10 ? "0" + Integer.toString(value) : Integer.toString(value);
		return result;
	}
}
