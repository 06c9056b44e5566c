/*
 * Collects a ticket booking: a visit date from a calendar dialog, a departure time for type 1
 * tickets, a count, an ID number and a phone number. The "type" extra decides whether the time row
 * is shown. Picking a date rebuilds the time choices and drops hours that have already passed when
 * the date is today. The commit branch of onClick checks the fields in a fixed order and stops at
 * the first one missing; when all are present it shows a success toast and closes the screen.
 */
package com.zendetro.cd.ui.raiders;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.utils.DataUtils;
import cn.aigestudio.datepicker.views.DatePicker;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.ToastUtil;
import com.zendetro.base.view.AddAndSubView;
import com.zendetro.cd.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 
 * @ClassName: TicketDetailActivity
 * @Description: 订票
 *
 */
public class TicketDetailActivity extends BaseActivity {

	private LinearLayout countLlyt;
	private Button datePickerBtn;
	private Spinner spinner;
	private Button commitBtn;
	private AddAndSubView addAndSubView1;
	/**
	 * Set only by the date picker; it stays null until a date is chosen, and the commit check
	 * rejects that.
	 */
	private String date;
	/**
	 * Chosen departure time: reset to null on each new date, then set to the first remaining
	 * option or to the spinner's selection.
	 */
	private String time;
	private int count;
	private EditText idEt;
	private EditText phoneEt;
	private TextView priceTv;
	private TextView ticketTitleTv;
	private LinearLayout time_llyt;
	/**
	 * Departure times; only the hour before the colon is compared with the current hour.
	 */
	private String[] times = { "7:00", "8:00", "9:00", "10:00", "13:00", "14:00", "15:00", "16:00", "17:00"};
	private int type;
	/**
	 * Reused for each date pick: cleared, then filled with the times still on offer.
	 */
	private ArrayList<String> arrs	=	new ArrayList<String>();
	private TextView titleTv;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_ticket_detail);
	}

	@Override
	protected void initViews() {
		titleTv = (TextView) findViewById(R.id.head_title);
		titleTv.setText("订票");
		ticketTitleTv = (TextView) findViewById(R.id.title);
		priceTv = (TextView) findViewById(R.id.price);
		findViewById(R.id.head_back).setOnClickListener(this);
		countLlyt = (LinearLayout) findViewById(R.id.count_llyt);
		time_llyt = (LinearLayout) findViewById(R.id.time_llyt);
		datePickerBtn = (Button) findViewById(R.id.datepicker);
		datePickerBtn.setOnClickListener(this);
		commitBtn = (Button) findViewById(R.id.commit);
		commitBtn.setOnClickListener(this);
		idEt = (EditText) findViewById(R.id.id);
		phoneEt = (EditText) findViewById(R.id.phone);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		type = getIntent().getIntExtra("type", 0);
		// 1 shows the time row and 2 hides it; any other value, including the default 0, leaves
		// the layout's own visibility.
		switch (type) {
		case 1:
			time_llyt.setVisibility(View.VISIBLE);
			break;
		case 2:
			time_llyt.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		ticketTitleTv.setText("piaopiao");
		priceTv.setText(String.format(mContext.getResources().getString(R.string.scenic_ticket_price_total)
				,"30"));
		addAndSubView1 = new AddAndSubView(mContext, 1);
		countLlyt.addView(addAndSubView1);
		spinner = (Spinner) findViewById(R.id.spinner);
		spinner.setEnabled(true);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps time in step with whatever the user selects after a date pick has filled
				// the spinner.
				time = (String) parent.getAdapter().getItem(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.datepicker:
				final AlertDialog dialog = new AlertDialog.Builder(mContext)
						.create();
				// The dialog is shown first and only then given the picker as its window content.
				dialog.show();
				/*
				 * 设置日历的范围，
				 */
				DatePicker picker = new DatePicker(mContext);
				Calendar c = Calendar.getInstance(Locale.CHINA);
				int currentYear = c.get(Calendar.YEAR);
				// Calendar months count from 0, so 1 is added: in March MONTH is 2 and the picker
				// is given 3.
				int currentMonth = c.get(Calendar.MONTH) + 1;
				picker.setDate(currentYear, currentMonth);
				picker.setMode(DPMode.SINGLE);// 单选模式
				picker.setHistoryEnabled(false);
				picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
					@Override
					public void onDatePicked(String date) {
						datePickerBtn.setText(date);
						TicketDetailActivity.this.date = date;
						// Only type 1 uses departure times; other types keep the date alone.
						if (1 == type) {
							time = null;
							spinner.setEnabled(true);
							arrs.clear();
							int hour = Calendar.getInstance(Locale.CHINA).get(
									Calendar.HOUR_OF_DAY);
							for (int i = 0; i < times.length; i++) {
								String time = times[i];
								// A time is kept when the date is not today or when its hour is
								// strictly later than now. At 13:40 the hour is 13, so 7:00
								// through 13:00 are dropped and 14:00 to 17:00 remain.
								if (!DataUtils.isToday(date)
										|| (Integer.parseInt(time.split(":")[0]) > hour)) {
									arrs.add(time);
								}
							}
							String[] items = arrs
									.toArray(new String[] {});
							ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
									mContext,
									android.R.layout.simple_spinner_item, items);
							spinnerArrayAdapter
									.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

							spinner.setAdapter(spinnerArrayAdapter);
							// 当天已无班次时不预选
							time = items.length > 0 ? items[0] : null;
						}
						dialog.dismiss();
					}
				});
				android.view.ViewGroup.LayoutParams pickerParams = new android.view.ViewGroup.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				dialog.getWindow().setContentView(picker, pickerParams);
				dialog.getWindow().setGravity(Gravity.CENTER);
			break;
		case R.id.commit:
			// Checks run in the order date, time (type 1 only), count, ID, phone; each failure
			// shows its toast and breaks out, so only the first missing field is reported.
			count = addAndSubView1.getNum();
			String id = idEt.getText().toString().trim();
			String phone = phoneEt.getText().toString().trim();
			if (TextUtils.isEmpty(date)) {
				ToastUtil.showToast(mContext, "请选择日期!");
				break;
			}
			// time is null when today has no later departures left, so a same-day booking made
			// from 17:00 onward stops here.
			if (1 == type && TextUtils.isEmpty(time)) {
				ToastUtil.showToast(mContext, "请选择班次!");
				break;
			}
			if (count == 0) {
				ToastUtil.showToast(mContext, "请选择数量!");
				break;
			}
			if (TextUtils.isEmpty(id)) {
				ToastUtil.showToast(mContext, "请输入身份证号码!");
				break;
			}
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showToast(mContext, "请输入联系号码!");
				break;
			}
			// Passing every check shows the success toast and closes the screen.
			ToastUtil.showToast(mContext, "订票成功!");
			finish();
			break;
		}

	}
}
