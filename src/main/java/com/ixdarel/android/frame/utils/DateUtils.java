package com.ixdarel.android.frame.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as "yyyy-MM-dd HH:mm" in the device time zone, both ways.
 */
public class DateUtils {

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

	public static long getCurrentSeconds() {
		return System.currentTimeMillis() / 1000L;
	}

	/**
	 * @param month 1-based; out-of-range fields roll over (day 32 of January is February 1st)
	 */
	public static String getFormatDate(int year, int month, int day, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day, hour, minute);
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime());
	}

	/**
	 * @return the epoch seconds of the text, 0 when it does not parse (so a caller checking for a
	 *         past time refuses it)
	 */
	public static long getSecondsFormDateString(String date) {
		try {
			return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date).getTime() / 1000L;
		} catch (ParseException e) {
			return 0;
		}
	}
}
