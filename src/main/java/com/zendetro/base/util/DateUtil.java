package com.zendetro.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

	private static final String DAY = "yyyy-MM-dd";

	/**
	 * 刷新时间描述，即当前时间。
	 */
	public static String getTimeDescription() {
		return getCurrentDate("yyyy-MM-dd HH:mm");
	}

	/**
	 * Parses s with fmt; returns null when s does not match.
	 */
	public static Date getDateByFormat(String s, String fmt) {
		try {
			return new SimpleDateFormat(fmt, Locale.CHINA).parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String getCurrentDate(String fmt) {
		return getStringByFormat(new Date(), fmt);
	}

	public static String getStringByFormat(Date date, String fmt) {
		return new SimpleDateFormat(fmt, Locale.CHINA).format(date);
	}

	public static String longToString(long millis, String fmt) {
		return getStringByFormat(new Date(millis), fmt);
	}

	public static Date getDateByOffset(Date d, int calendarField, int offset) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(calendarField, offset);
		return c.getTime();
	}

	/**
	 * True when day a is strictly later than day b. Both are read as yyyy-MM-dd; a trailing time
	 * part is ignored. Unreadable dates give false.
	 */
	public static boolean compareDate(String a, String b) {
		Date da = getDay(a);
		Date db = getDay(b);
		return da != null && db != null && da.after(db);
	}

	/**
	 * True when the picked day is before the earliest bookable day. Unreadable dates give false.
	 */
	public static boolean compareDateTicket(String picked, String earliest) {
		Date dp = getDay(picked);
		Date de = getDay(earliest);
		return dp != null && de != null && dp.before(de);
	}

	private static Date getDay(String s) {
		return s == null ? null : getDateByFormat(s.trim(), DAY);
	}
}
