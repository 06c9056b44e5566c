/*
 * Small replacement for the (modified) DatePicker library's DataUtils, written for this project (not
 * the library's code): date-string helpers for the picker's "y-M-d" answers.
 */
package cn.aigestudio.datepicker.utils;

import java.util.Calendar;

public class DataUtils {

	/** True when the "y-M-d" date (zero padding optional) is today. */
	public static boolean isToday(String date) {
		if (date == null) {
			return false;
		}
		String[] parts = date.trim().split("-");
		if (parts.length != 3) {
			return false;
		}
		try {
			Calendar now = Calendar.getInstance();
			return Integer.parseInt(parts[0].trim()) == now.get(Calendar.YEAR)
					&& Integer.parseInt(parts[1].trim()) == now.get(Calendar.MONTH) + 1
					&& Integer.parseInt(parts[2].trim()) == now.get(Calendar.DAY_OF_MONTH);
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
