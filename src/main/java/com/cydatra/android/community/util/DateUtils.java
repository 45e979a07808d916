/*
 * Formats a date with a new SimpleDateFormat on every call. It uses the device time zone and the
 * China locale.
 */
package com.cydatra.android.community.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/** The date in the pattern, e.g. "MM-dd". */
	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
