/*
 * Opens a date picker seeded from the yyyy-MM-dd date a TextView holds, and writes the chosen date
 * back in the same format. Reopening the picker therefore starts from the last pick.
 */
package com.zendetro.cd.util.datepicker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zendetro.base.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择对话框：以 TextView 中的 "yyyy-MM-dd" 为初值，选定后写回同一格式。
 */
public class DateTimePickDialogUtil {

	private static final String FORMAT = "yyyy-MM-dd";

	private Activity activity;

	public DateTimePickDialogUtil(Activity activity) {
		this.activity = activity;
	}

	public void dateTimePicKDialog(final TextView target) {
		Calendar c = Calendar.getInstance();
		Date initial = DateUtil.getDateByFormat(target.getText().toString().trim(), FORMAT);
		// When the text is empty or yields no date, the Calendar keeps today's date as the
		// starting value.
		if (initial != null) {
			c.setTime(initial);
		}
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar picked = Calendar.getInstance();
				// The month arrives zero-based and Calendar.set takes it the same way, so picking
				// March passes 2 and is written back as 03.
				picked.set(year, month, day);
				target.setText(DateUtil.getStringByFormat(picked.getTime(), FORMAT));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
