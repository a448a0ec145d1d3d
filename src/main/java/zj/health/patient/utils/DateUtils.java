/*
 * Holds shared date formats and small helpers to format, parse and name weekdays. formatNowMinute,
 * formatDefault and parseDate use the static formatters, while getWeekName maps a weekday number
 * string to a name from the app's string resources.
 */
package zj.health.patient.utils;

import com.lanrelor.resource.AppContext;
import com.lanrelor.resource.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.getDefault());

	public static final SimpleDateFormat minuteFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	public static final SimpleDateFormat chineseFormat = new SimpleDateFormat(
			"yyyy年-MM月dd日-HH时mm分ss秒");
	
	/**
	 * Produces 14 digits from year to seconds with no separators.
	 */
	public static final SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	private DateUtils() {
	}

	public static String formatNowMinute() {
		return minuteFormat.format(new Date());
	}

	public static String formatDate(Date date, SimpleDateFormat dataFormat) {
		return dataFormat.format(date);
	}

	public static String formatDefault(Date date) {
		return formatDate(date, dateFormat);
	}

	public static Date parseDate(String time) {
		Date date = null;
		try {
			// Expects the yyyy-MM-dd form; on a ParseException the stack trace is printed and null
			// is returned.
			date = dateFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 星期序号转为星期名称
	 */
	public static String getWeekName(String time) {
		// Text that is not an integer falls back to 1; e.g. "3" gives week_3, "x" gives week_1,
		// and a number outside 1 to 7, such as "0", leaves the result null.
		int m = 1;
		try {
			m = Integer.parseInt(time);
		} catch (Exception e) {
		}

		String st = null;
		switch (m) {
		case 1:
			st = AppContext.getInstance().getString(R.string.week_1);
			break;
		case 2:
			st = AppContext.getInstance().getString(R.string.week_2);
			break;
		case 3:
			st = AppContext.getInstance().getString(R.string.week_3);
			break;
		case 4:
			st = AppContext.getInstance().getString(R.string.week_4);
			break;
		case 5:
			st = AppContext.getInstance().getString(R.string.week_5);
			break;
		case 6:
			st = AppContext.getInstance().getString(R.string.week_6);
			break;
		case 7:
			st = AppContext.getInstance().getString(R.string.week_7);
			break;
		}
		return st;
	}
}
