/*
 * A dialog with year, month and day wheels. It opens at a date parsed from a yyyy-MM-dd string, or
 * at today if parsing fails, and returns the chosen date as a zero-padded yyyy-MM-dd string. The
 * constructor only stores the year, zero-based month and day; onCreate inflates the layout and
 * wires the submit button. show() runs the dialog's creation first, then calls updateWheels, which
 * needs those views, to set positions and attach listeners. The year and month listeners resize
 * the day wheel to the chosen month, and the day listener keeps selectedDay so an out-of-range day
 * can be pulled back.
 */
package com.pelvofen.widget.date;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanrelor.resource.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelDateDialog extends AlertDialog {
	int day;
	/**
	 * Month numbers are 1-based strings, matched against String.valueOf of a 1-based month.
	 */
	final List<String> days31Months;
	final List<String> days30Months;
	int month;
	int year;
	private Button submitButton;
WheelDateOnClickListener dateListener;
	public interface WheelDateOnClickListener{
    void onDateSelected(String dateString, int position);
	}
	public void setOnWheelDateListener(
			WheelDateOnClickListener listener) {
		this.dateListener = listener;
	}
	/**
	 * The year wheel covers 1990 through 2100; index 0 is 1990.
	 */
	static int minYear = 1990;
	private static int maxYear = 2100;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	/**
	 * The 1-based day last picked on the day wheel, starting from the initial date; the listeners
	 * compare it with the new month's length.
	 */
	int selectedDay;
	private NumericWheelAdapter yearAdapter;
	private NumericWheelAdapter monthAdapter;
	NumericWheelAdapter day31Adapter;
	NumericWheelAdapter day30Adapter;
	NumericWheelAdapter leapDayAdapter;
	NumericWheelAdapter day28Adapter;
	@SuppressLint("SimpleDateFormat")
	public WheelDateDialog(Activity paramActivity, String date) {
		super(paramActivity);
		Date d;
		try {
			// Only a ParseException falls back to today. The format is lenient by default, so
			// 2021-02-30 rolls over to March 2.
			d = new SimpleDateFormat("yyyy-MM-dd").parse(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(d);
			year = cal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, which matches the month wheel's index directly.
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DATE);
		} catch (ParseException e) {
			e.printStackTrace();
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DATE);
		}

		String[] thirtyOne = { "1", "3", "5", "7", "8", "10", "12" };
		String[] thirty = { "4", "6", "9", "11" };

		days31Months = Arrays.asList(thirtyOne);
		days30Months = Arrays.asList(thirty);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.widget_date_picker);
		yearWheel = (WheelView) findViewById(R.id.wheel_year);
		monthWheel = (WheelView) findViewById(R.id.wheel_month);
		dayWheel = (WheelView) findViewById(R.id.wheel_day);
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v,WheelDateDialog.class);
				dismiss();
				if (dateListener != null) {
					// The dialog is dismissed first; then the listener gets the wheels' current
					// date and a position of 0.
					dateListener.onDateSelected(getDateString(),0);
				}
			}
		});
	}

	@Override
	public void show() {
		super.show();
		updateWheels();
	}

	public void updateWheels() {
		yearWheel.setAdapter(adapterOrNew(yearAdapter, minYear, maxYear));
		yearWheel.setCyclic(true);
		yearWheel.setLabel("");
		// Index is year minus 1990, so 2024 selects index 34.
		yearWheel.setCurrentItem(year - minYear);

		monthWheel.setAdapter(adapterOrNew(monthAdapter, 1, 12));
		monthWheel.setCyclic(true);
		monthWheel.setLabel("");
		monthWheel.setCurrentItem(month);

		dayWheel.setCyclic(true);
		// 31 or 30 days come from the month lists; otherwise the month is February, with 29 days
		// in leap years. Because && binds before ||, 2000 counts as a leap year and 1900 does not.
		if (days31Months.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(adapterOrNew(day31Adapter, 1, 31));
		} else {
			if (days30Months.contains(String.valueOf(month + 1))) {

				dayWheel.setAdapter(adapterOrNew(day30Adapter, 1, 30));

			} else {
				if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {

					dayWheel.setAdapter(adapterOrNew(leapDayAdapter, 1, 29));

				} else {

					dayWheel.setAdapter(adapterOrNew(day28Adapter, 1, 28));

				}
			}
		}
		dayWheel.setLabel("");
		// The day wheel's index is day minus 1.
		dayWheel.setCurrentItem(day - 1);
		selectedDay = day;

		OnWheelChangedListener yearListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// This local year hides the field, which keeps the initial year.
				int year = minYear + newValue;

				if (days31Months.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
					dayWheel.setAdapter(adapterOrNew(day31Adapter, 1, 31));
				} else {
					if (days30Months.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
						dayWheel.setAdapter(adapterOrNew(day30Adapter, 1, 30));
					} else {
						if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
							dayWheel.setAdapter(adapterOrNew(leapDayAdapter, 1, 29));
							// Pulls the day back to the last valid one: index 28 is day 29.
							if (selectedDay > 29) {

								dayWheel.setCurrentItem(28);
							}
						} else {
							dayWheel.setAdapter(adapterOrNew(day28Adapter, 1, 28));
							if (selectedDay > 28) {
								dayWheel.setCurrentItem(27);
							}
						}
					}
				}
			}

		};

		OnWheelChangedListener monthListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				int month = newValue + 1;
				if (days31Months.contains(String.valueOf(month))) {
					dayWheel.setAdapter(adapterOrNew(day31Adapter, 1, 31));
				} else if (days30Months.contains(String.valueOf(month))) {
					dayWheel.setAdapter(adapterOrNew(day30Adapter, 1, 30));
					if (selectedDay > 30) {

						dayWheel.setCurrentItem(29);
					}
				} else {
					if ((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel.getCurrentItem() + minYear) % 100 != 0
							|| (yearWheel.getCurrentItem() + minYear) % 400 == 0) {
						dayWheel.setAdapter(adapterOrNew(leapDayAdapter, 1, 29));
						if (selectedDay > 29) {
							dayWheel.setCurrentItem(28);
						}
					} else {
						dayWheel.setAdapter(adapterOrNew(day31Adapter, 1, 28));
						if (selectedDay > 28) {
							dayWheel.setCurrentItem(27);
						}
					}
				}
			}
		};

		OnWheelChangedListener dayListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Stored 1-based so it can be compared directly with month lengths.
				selectedDay = newValue + 1;

			}
		};

		yearWheel.addChangingListener(yearListener);
		monthWheel.addChangingListener(monthListener);
		dayWheel.addChangingListener(dayListener);
	}

	final NumericWheelAdapter adapterOrNew(NumericWheelAdapter instance, int start, int end) {
		return (instance == null) ? new NumericWheelAdapter(start, end) : instance;
	}
	/**
	 * 得到输入的日期
	 */
	public String getDateString() {
		StringBuffer sb = new StringBuffer();
		// For example, indices 34, 1 and 4 give 2024-02-05.
		sb.append(yearWheel.getCurrentItem() + minYear).append("-").append(formatTwoDigits(monthWheel.getCurrentItem() + 1)).append("-")
				.append(formatTwoDigits(dayWheel.getCurrentItem() + 1));
		return sb.toString();
	}
	public String formatTwoDigits(int time) {

		// Pads only 1 to 9; 0, negative and two-digit values come back unchanged.
		if (time > 0 && time < 10) {
			return "0" + Integer.toString(time);
		}
		return Integer.toString(time);
	}
}
