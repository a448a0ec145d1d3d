/*
 * A layout holding year, month and day wheels that starts at today's date and keeps the day
 * wheel's length matched to the chosen month and year. onFinishInflate looks up the three child
 * wheels by id, so the inflated layout must contain them. It then sets adapters and starting
 * positions and attaches year and month listeners that swap the day adapter and clamp the day
 * index. Results come from the current wheel indices, either as an unpadded y-m-d string or as
 * three numbers.
 */
package com.pelvofen.widget.date;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanrelor.resource.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 时间选择
 */
public class WheelDatePicker extends LinearLayout {

	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	/**
	 * Month numbers are 1-based strings, compared against String.valueOf of a 1-based month.
	 */
	List<String> days31Months;
	List<String> days30Months;
	static int minYear = 1990;
	private static int maxYear = 2100;
	private NumericWheelAdapter yearAdapter;
	private NumericWheelAdapter monthAdapter;
	NumericWheelAdapter day31Adapter;
	NumericWheelAdapter day30Adapter;
	NumericWheelAdapter leapDayAdapter;
	NumericWheelAdapter day28Adapter;

	/**
	 * Only the XML constructor is provided; the wheels are looked up later, in onFinishInflate.
	 */
	public WheelDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMonthLists();
	}

	private void initMonthLists() {
		String[] thirtyOne = { "1", "3", "5", "7", "8", "10", "12" };
		String[] thirty = { "4", "6", "9", "11" };

		days31Months = Arrays.asList(thirtyOne);
		days30Months = Arrays.asList(thirty);
	}

	@Override
	protected void onFinishInflate() {
		yearWheel = (WheelView) findViewById(R.id.wheel_year);
		monthWheel = (WheelView) findViewById(R.id.wheel_month);
		dayWheel = (WheelView) findViewById(R.id.wheel_day);

		// configure a calendar instance
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		// config year wheel
		yearWheel.setAdapter(adapterOrNew(yearAdapter, minYear, maxYear));
		yearWheel.setCyclic(true);
		yearWheel.setLabel("");
		// Index is year minus 1990; the current year sets the starting position.
		yearWheel.setCurrentItem(year - minYear);

		// config month wheel
		monthWheel.setAdapter(adapterOrNew(monthAdapter, 1, 12));
		monthWheel.setCyclic(true);
		monthWheel.setLabel("");
		monthWheel.setCurrentItem(month);

		// config days
		dayWheel.setCyclic(true);
		// Day count follows the current month: 31 or 30 from the lists, else 29 or 28 by the
		// leap-year rule.
		if (days31Months.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(adapterOrNew(day31Adapter, 1, 31));
		} else if (days30Months.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(adapterOrNew(day30Adapter, 1, 30));
		} else {
			if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
				dayWheel.setAdapter(adapterOrNew(leapDayAdapter, 1, 29));
			} else {
				dayWheel.setAdapter(adapterOrNew(day28Adapter, 1, 28));
			}
		}
		dayWheel.setLabel("");
		// The wheel's index is the day minus 1.
		dayWheel.setCurrentItem(day - 1);

		// listeners yearListener
		OnWheelChangedListener yearListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year = minYear + newValue;

				if (days31Months.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
					dayWheel.setAdapter(adapterOrNew(day31Adapter, 1, 31));
				} else if (days30Months.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
					dayWheel.setAdapter(adapterOrNew(day30Adapter, 1, 30));
				} else {
					if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
						dayWheel.setAdapter(adapterOrNew(leapDayAdapter, 1, 29));
						// The clamp reads the day wheel's own index. An index above 28 means day
						// 30 or 31, and it is pulled back to index 28, which is day 29.
						if (dayWheel.getCurrentItem() > 28) {
							dayWheel.setCurrentItem(28);
						}
					} else {
						dayWheel.setAdapter(adapterOrNew(day28Adapter, 1, 28));
						if (dayWheel.getCurrentItem() > 27) {
							dayWheel.setCurrentItem(27);
						}
					}
				}
			}
		};

		// listener monthListener
		OnWheelChangedListener monthListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				int month = newValue + 1;
				if (days31Months.contains(String.valueOf(month))) {
					dayWheel.setAdapter(adapterOrNew(day31Adapter, 1, 31));
				} else if (days30Months.contains(String.valueOf(month))) {
					dayWheel.setAdapter(adapterOrNew(day30Adapter, 1, 30));
					// Index 30 is day 31, which moves to index 29, day 30, in a 30-day month.
					if (dayWheel.getCurrentItem() > 29) {
						dayWheel.setCurrentItem(29);
					}
				} else {
					if ((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel.getCurrentItem() + minYear) % 100 != 0
							|| (yearWheel.getCurrentItem() + minYear) % 400 == 0) {
						dayWheel.setAdapter(adapterOrNew(leapDayAdapter, 1, 29));
						if (dayWheel.getCurrentItem() > 28) {
							dayWheel.setCurrentItem(28);
						}
					} else {
						// In a non-leap February the index is capped at 27, which is day 28.
						dayWheel.setAdapter(adapterOrNew(day31Adapter, 1, 28));
						if (dayWheel.getCurrentItem() > 27) {
							dayWheel.setCurrentItem(27);
						}
					}
				}
			}
		};

		// apply listeners
		yearWheel.addChangingListener(yearListener);
		// The day wheel gets no listener here, because the clamps read its index directly.
		monthWheel.addChangingListener(monthListener);

		// Runs after the wheels are configured, once the child views are already available.
		super.onFinishInflate();
	}

	final NumericWheelAdapter adapterOrNew(NumericWheelAdapter instance, int start, int end) {
		return (instance == null) ? new NumericWheelAdapter(start, end) : instance;
	}

	/**
	 * 得到时间的String
	 */
	public String getDateString() {
		StringBuffer sb = new StringBuffer();
		// No zero padding: year 2024 with indices 1 and 4 gives 2024-2-5.
		sb.append(yearWheel.getCurrentItem() + minYear).append("-").append(monthWheel.getCurrentItem() + 1).append("-").append(dayWheel.getCurrentItem() + 1);
		return sb.toString();
	}

	/**
	 * 得到年、月、日
	 */
	public long[] getDateParts() {
		// Year, 1-based month and 1-based day, each read from a wheel index.
		return new long[] { yearWheel.getCurrentItem() + minYear, monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1 };
	}

}
