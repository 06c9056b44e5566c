/*
 * Small replacement for the (modified) DatePicker library's month view, written for this project (not
 * the library's code). It shows one month as a grid with arrows to the previous and next month; in
 * SINGLE mode a tap on a day reports it as "y-M-d" without zero padding (e.g. "2016-6-5"). With history
 * disabled, days before today are greyed out and cannot be picked.
 */
package cn.aigestudio.datepicker.views;

import java.util.Calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.cons.DPMode;

/**
 * Builds a title row with arrows, a Sunday-first weekday row and a day grid, then shows the
 * current month; each setDate, setHistoryEnabled or arrow tap rebuilds the whole grid. The arrows
 * step a single month count (year × 12 + month − 1), so January 2016 minus one gives December
 * 2015. Days compare with today as yyyymmdd integers to grey out past days. A day tap reads the
 * mode and listener at tap time, so setMode needs no re-render.
 */
public class DatePicker extends LinearLayout {

	public interface OnDatePickedListener {
		void onDatePicked(String date);
	}

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int COLOR_TEXT = Color.parseColor("#333333");
	private static final int COLOR_DISABLED = Color.parseColor("#CCCCCC");
	private static final int COLOR_TODAY = Color.parseColor("#1E90FF");

	private final TextView title;
	private final LinearLayout grid;
	private final int cellPadding;
	private int year;
	private int month;
	private DPMode mode = DPMode.NONE;
	private boolean historyEnabled = true;
	private OnDatePickedListener onDatePickedListener;

	public DatePicker(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		cellPadding = (int) (10 * context.getResources().getDisplayMetrics().density);

		LinearLayout titleRow = new LinearLayout(context);
		TextView previous = cell(context, "<");
		previous.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moveMonth(-1);
			}
		});
		title = cell(context, "");
		title.setTypeface(Typeface.DEFAULT_BOLD);
		TextView next = cell(context, ">");
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moveMonth(1);
			}
		});
		titleRow.addView(previous, weighted(1));
		titleRow.addView(title, weighted(5));
		titleRow.addView(next, weighted(1));
		addView(titleRow);

		LinearLayout weekRow = new LinearLayout(context);
		for (String day : WEEK) {
			TextView label = cell(context, day);
			label.setTextColor(Color.GRAY);
			weekRow.addView(label, weighted(1));
		}
		addView(weekRow);

		grid = new LinearLayout(context);
		grid.setOrientation(VERTICAL);
		addView(grid);

		Calendar now = Calendar.getInstance();
		setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
	}

	/** Shows the given month (1 to 12; values outside are clamped). */
	public void setDate(int year, int month) {
		this.year = year;
		this.month = Math.max(1, Math.min(12, month));
		render();
	}

	public void setMode(DPMode mode) {
		this.mode = mode == null ? DPMode.NONE : mode;
	}

	/** false: days before today cannot be picked. */
	public void setHistoryEnabled(boolean historyEnabled) {
		this.historyEnabled = historyEnabled;
		render();
	}

	public void setOnDatePickedListener(OnDatePickedListener listener) {
		onDatePickedListener = listener;
	}

	private void moveMonth(int delta) {
		int index = year * 12 + (month - 1) + delta;
		year = index / 12;
		month = index % 12 + 1;
		render();
	}

	private void render() {
		title.setText(year + "年" + month + "月");
		grid.removeAllViews();
		Calendar first = Calendar.getInstance();
		first.clear();
		first.set(year, month - 1, 1);
		int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
		Calendar today = Calendar.getInstance();
		int todayKey = key(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));

		LinearLayout row = null;
		for (int i = 0; i < offset + days; i++) {
			if (i % 7 == 0) {
				row = new LinearLayout(getContext());
				grid.addView(row);
			}
			if (i < offset) {
				row.addView(cell(getContext(), ""), weighted(1));
				continue;
			}
			final int day = i - offset + 1;
			TextView dayView = cell(getContext(), String.valueOf(day));
			int dayKey = key(year, month, day);
			boolean enabled = historyEnabled || dayKey >= todayKey;
			dayView.setTextColor(!enabled ? COLOR_DISABLED : dayKey == todayKey ? COLOR_TODAY : COLOR_TEXT);
			dayView.setEnabled(enabled);
			if (enabled) {
				dayView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mode == DPMode.SINGLE && onDatePickedListener != null) {
							onDatePickedListener.onDatePicked(year + "-" + month + "-" + day);
						}
					}
				});
			}
			row.addView(dayView, weighted(1));
		}
		while (row != null && row.getChildCount() < 7) {
			row.addView(cell(getContext(), ""), weighted(1));
		}
	}

	private static int key(int year, int month, int day) {
		return (year * 100 + month) * 100 + day;
	}

	private TextView cell(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(COLOR_TEXT);
		view.setPadding(0, cellPadding, 0, cellPadding);
		return view;
	}

	private static LayoutParams weighted(float weight) {
		return new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight);
	}
}
