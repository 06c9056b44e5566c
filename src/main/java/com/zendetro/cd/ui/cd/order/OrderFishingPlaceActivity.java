/*
 * Collects a fishing reservation (party size, a date plus an hourly slot, contact name and phone)
 * and submits it according to the type extra. initViews reads the caller's extras and, for type
 * "3", shows the notice HTML; initActivity prefills the user's details and preselects the first
 * slot later than the current hour, or sends a user with no account to login. Picking a date
 * clears the slot and opens showPopupWindow to choose one. Submitting validates the fields, shows
 * a progress dialog, then infoIsOkDialog. On confirmation, type "2" posts the booking through
 * PostHttp, and type "3" fetches payment info through PostHttp2 and hands it to AppPay, whose
 * result arrives in mHandler.
 */
package com.zendetro.cd.ui.cd.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.ValidatorUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.ui.my.order.FishingPlaceOrderActivity;
import com.zendetro.cd.util.AppPay;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.PayResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钓鱼相关的预定页面信息
 * 需要跳转到设备营地 海钓 休闲垂钓 的预订页面，携带的参数 订单名称 ：titleName 预订ID：id 预订类型：type
 */
public class OrderFishingPlaceActivity extends BaseActivity implements
		TextWatcher {
	/**
	 * mHandler reacts only to messages whose what equals this value, and it passes this handler to
	 * AppPay.pay.
	 */
	public static final int SDK_PAY_FLAG = 1;

	/**
	 * Party size, kept between 1 and 99 by the +/- buttons and the text watcher, and sent as
	 * "peoples" on submit.
	 */
	private int num = 1; // 预订数量
	private TextView timeTv;
	private EditText mEditText, nameEt, phoneEt;
	private Calendar currentCalendar; // 标定的当前日历
	private Button addBtn, subBtn;
	private CommonUtil commonUtil;
	private PopupWindow popupWindow;
	private LinearLayout container;
	private User user;
	private SharedPreferences sharedata;
	private String account, userId;
	private ChooseTimeAdapter chooseTimeAdapter;
	private OnNumChangeListener onNumChangeListener;
	/**
	 * date and time are tracked apart from the label text; an empty time means no slot is chosen,
	 * and submit refuses to continue until both are set.
	 */
	private String today, date, time, name, phone, type, orderId, titleName,
			notice;
	/**
	 * Hourly slots from 8 to 21; only the hour before the colon is compared with the current hour
	 * when offering slots.
	 */
	private String[] times = { "8:00", "9:00", "10:00", "11:00", "12:00",
			"13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00",
			"20:00", "21:00" };
	public static final int REQUEST_CODE = 100;
	private LinearLayout noticeLl; // 预订须知容器
	private WebView noticeWb; // 显示预订须知

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_order_fishingplace);
	}

	@Override
	protected void initViews() {
		TextView titleTv = (TextView) findViewById(R.id.head_title);
		Bundle bundle = getIntent().getExtras();
		// Extras from the detail page: "name" is the title shown and submitted, "id" the booked
		// item, "type" selects the submit path and "reserveFour" holds notice HTML.
		titleName = bundle.getString("name"); // 得到详情页面传入的订单名称
		titleTv.setText(titleName);
		orderId = bundle.getString("id");
		type = bundle.getString("type");
		notice = bundle.getString("reserveFour");
		findViewById(R.id.head_back).setOnClickListener(this);
		addBtn = (Button) findViewById(R.id.btn_add);
		subBtn = (Button) findViewById(R.id.btn_sub);
		mEditText = (EditText) findViewById(R.id.shooping_num);
		timeTv = (TextView) findViewById(R.id.order_choose_time);
		findViewById(R.id.btn_order).setOnClickListener(this);
		container = (LinearLayout) findViewById(R.id.container);
		nameEt = (EditText) findViewById(R.id.et_order_name);
		phoneEt = (EditText) findViewById(R.id.et_order_phone);
		noticeLl = (LinearLayout) findViewById(R.id.notice_hotel_ll);
		noticeWb = (WebView) findViewById(R.id.notice_hotel_wv);
		timeTv.setOnClickListener(this);
		mEditText.addTextChangedListener(this);
		addBtn.setOnClickListener(this);
		subBtn.setOnClickListener(this);
		
		if (!TextUtils.isEmpty(notice)) { // 当预订须知不为空时,显示预订须知
			if ("3".equals(type)) { // 只有海钓才显示预订须知
				noticeLl.setVisibility(View.VISIBLE); // 显示预订须知容器
				noticeWb.setVisibility(View.VISIBLE);
				String headUrl = "src=\"http://www.app-host.example/cdly/";
				// 使用此方式加载预定须知
				String newContent = notice.replace("src=\"/cdly/",headUrl).replace("<img", "<img height=\"auto\"; width=\"100%\"");
				// The base URL is null, so relative image paths would not resolve; the replace
				// above turns "/cdly/" sources into absolute ones and stretches images to the view
				// width first.
				noticeWb.loadDataWithBaseURL(null, newContent,"text/html", "utf-8", null);
				noticeWb.setWebViewClient(new WebViewClient() {

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
					}
				});
			}
		}
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		currentCalendar = Calendar.getInstance(Locale.CHINA);// 得到当前时间的日历
		UserSession userSession = new UserSession(this);

		user = userSession.getUser(); // 得到当前登录的用户
		nameEt.setText(user.getRealname());
		phoneEt.setText(user.getPhone());
		// Month is 0-based in Calendar, hence +1, and no zero padding is added. showPopupWindow
		// applies the past-hour filter only when the picked date string equals this text exactly.
		today = currentCalendar.get(Calendar.YEAR) + "-"
				+ (currentCalendar.get(Calendar.MONTH) + 1) + "-"
				+ currentCalendar.get(Calendar.DAY_OF_MONTH); // 得到今天的时间
		timeTv.setText(today);
		date = today; // 默认日期为当天,并依次判断时间
		if ("2".equals(type) || !"2".equals(type)) {
			// Preselects the first slot strictly after the current hour: at 9:40 the hour is 9, so
			// "10:00" is chosen. From 21:00 onward no slot qualifies, time stays null and only the
			// hint is shown.
			for (int j = 0; j < times.length; j++) {
				int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);// 得到当前时间的小时
				String[] strs = times[j].split(":");
				int orderHour = Integer.valueOf(strs[0]);// 得到遍历时间的小时
				if (orderHour > hour) { // 当小时大于当前时间小时表明有预订时间
					time = times[j]; // 即获取时间
					timeTv.setText(date + " " + time);
					break;
				}
			}
			if(TextUtils.isEmpty(time)){
				timeTv.setHint("请选择日期和时间");
			}
		}
		// 未登录时跳转到登录页面
		if (TextUtils.isEmpty(user.getAccount())) {
			commonUtil.shortToast("登录后才可以预订");
			// The page finishes right after starting login, so returning from login does not come
			// back to this booking page.
			pageJumpResultActivity(this, LoginActivity.class, null);
			finish();
		} else {
			account = user.getAccount();
			// userId comes from the "LOGINID" preferences and defaults to an empty string; it is
			// sent as userId with either request.
			sharedata = this.getSharedPreferences("LOGINID", 0);
			userId = sharedata.getString("loginId", "");
		}

	}

	// 网络请求,获取支付宝支付所需信息
	private void PostHttp2(String url, String relaxationId,
			String relaxationName, String userName, String userMobile,
			String reserveTime, String peoples, String userId, String type) {
		// Same booking fields as PostHttp, plus ordertype (the caller passes "4") and systemid
		// "1". A "S000" msg means the "result" field is a payment info string, which is handed to
		// AppPay.pay together with mHandler; the payment outcome then arrives asynchronously in
		// mHandler. A response without JSON or without "msg" lands in the JSONException branch and
		// shows the failure toast.
		AsyncHttpClient postHttp = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("userName", userName);
		params.put("userMobile", userMobile);
		params.put("relaxationId", relaxationId);
		params.put("relaxationName", relaxationName);
		params.put("peoples", peoples);
		params.put("reserveTime", reserveTime);
		params.put("userId", userId);
		params.put("ordertype", type);
		params.put("systemid", "1");
		System.out.println(url + "===" + params.toString());
		postHttp.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.shortToast("请求失败！");
				commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				LogUtil.i(OrderFishingPlaceActivity.this, responseString);
				System.out.println(responseString);
				Log.d("jjj", "海钓订单"+responseString);
				try {
					if ("S000".equals(new JSONObject(responseString)
							.getString("msg"))) {
						String payInfoString = new JSONObject(responseString).getString("result");
						Log.d("jjj", "海钓订单"+responseString);
						AppPay.pay(mHandler, OrderFishingPlaceActivity.this, payInfoString);
					} else {
						commonUtil.shortToast("预订失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					commonUtil.shortToast("预订失败");
				}
				// Runs on every success path, so the progress dialog shown at submit closes
				// whatever the outcome.
				commonUtil.dismiss();
			}
		});
	}

	/**
	 * 发送预定信息到服务器
	 */
	private void PostHttp(String url, String relaxationId,
			String relaxationName, String userName, String userMobile,
			String reserveTime, String peoples, String userId, String type) {
		// Posts the booking directly, with no payment step. The field is "type" here, not
		// "ordertype". On a "S000" msg, type "2" opens the order list filtered to "2", and the
		// page closes in every success case.
		AsyncHttpClient postHttp = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("relaxationId", relaxationId);
		params.put("relaxationName", relaxationName);
		params.put("userName", userName);
		params.put("userMobile", userMobile);
		params.put("reserveTime", reserveTime);
		params.put("peoples", peoples);
		params.put("userId", userId);
		params.put("type", type);
		System.out.println(url + "===" + params.toString());
		postHttp.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.shortToast("请求失败！");
				commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				LogUtil.i(OrderFishingPlaceActivity.this, responseString);
				try {
					if ("S000".equals(new JSONObject(responseString)
							.getString("msg"))) {
						commonUtil.dismiss();
						commonUtil.shortToast("预订成功");
						// 预订成功调转到未完成订单页面
						if ("2".equals(type)) {
							Bundle bundle = new Bundle();
							bundle.putString("type", "2");
							Intent jump2orderIntent = new Intent(
									OrderFishingPlaceActivity.this,
									FishingPlaceOrderActivity.class);
							jump2orderIntent.putExtras(bundle);
							startActivity(jump2orderIntent);
						} 
						finish();
					} else {
						commonUtil.shortToast("预订失败");

					}
				} catch (JSONException e) {
					e.printStackTrace();
					commonUtil.shortToast("预订失败");
				}
				commonUtil.dismiss();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the keyboard each time the page comes back to the front.
		AppUtil.closeSoftInput(this);
	}

	/**
	 * Confirmation step between validation and sending. Confirm sends the label text of timeTv as
	 * reserveTime (date, a space, then the slot). Type "2" goes through PostHttp, type "3" through
	 * PostHttp2, and any other type sends nothing.
	 */
	protected void infoIsOkDialog() {
		final Dialog builder = new Dialog(this, R.style.dialog);
		builder.setContentView(R.layout.my_dialog);
		TextView title = (TextView) builder.findViewById(R.id.dialog_title);
		TextView content = (TextView) builder.findViewById(R.id.dialog_content);
		title.setText("提醒");
		content.setText("请确认所填信息,提交之后将不得修改");
		Button confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
		Button cancel_btn = (Button) builder.findViewById(R.id.dialog_cancle);
		confirm_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if("2".equals(type)){	
					PostHttp(Constans.ORDER_COMMIT_URL, orderId, titleName,
							name, phone, timeTv.getText().toString().trim(),
							num+"", userId, type);
				}else if("3".equals(type)){
					PostHttp2(Constans.ZHIFUBAO_PAYINFO_URL, orderId, titleName,
							name, phone, timeTv.getText().toString().trim(),
							num+"", userId, "4");
				}
				System.out.println("orderId=" + orderId + "===titleName="
						+ titleName + "name=" + name + "phone=" + phone
						+ "时间=" + timeTv.getText().toString().trim() + "num="
						+ num + "userId=" + userId);
				builder.dismiss();
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress dialog was opened before this dialog, so cancelling must close it
				// as well.
				commonUtil.dismiss();
				builder.dismiss();
			}
		});
		builder.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
		builder.show();
	}

	/**
	 * 处理数量加减、提交预订及选择时间的点击
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// num never drops below 1, and the minus button is disabled on reaching 1. setText fires
		// onTextChanged, which parses the text and assigns num again.
		case R.id.btn_sub:
			if (num > 1) {
				num--;
			}
			if (num == 1) {
				subBtn.setEnabled(false);
			}
			mEditText.setText(String.valueOf(num));
			break;
		// Re-enables minus and caps at 99: pressing plus at 99 makes num 100, which is rolled back
		// to 99 with a toast, and the field is left unchanged.
		case R.id.btn_add:
			subBtn.setEnabled(true);
			num++;
			if (num > 99) {
				num--;
				commonUtil.shortToast("最大数量不能大于99");
			} else {
				mEditText.setText(String.valueOf(num));
			}
			break;
		case R.id.btn_order: // 提交按钮
			AppUtil.closeSoftInput(this);
			// Checks run in this order: date, time, name, phone, name length of at most 20, then mobile
			// format. An over-long name or an invalid phone also clears that field.
			name = nameEt.getText().toString().trim();
			phone = phoneEt.getText().toString().trim();
			// date can be empty here after showPopupWindow finds no slot left today and clears it.
			if (TextUtils.isEmpty(date)) {
				commonUtil.shortToast("请选择预订日期");
			} else if (TextUtils.isEmpty(time)) {
				commonUtil.shortToast("请选择日期和时间");
			} else if (TextUtils.isEmpty(name)) {
				commonUtil.shortToast("请输入姓名");
			} else if (TextUtils.isEmpty(phone)) {
				commonUtil.shortToast("请输入手机号码");
			} else if (name.length() > 20) {
				commonUtil.shortToast("请输入不超过20个字的姓名");
				nameEt.setText("");
			} else if (!ValidatorUtil.validMobileNumber(phone)) {
				commonUtil.shortToast("输入的电话号码不正确，请重新输入");
				phoneEt.setText("");
			} else {
				// The progress dialog is shown before confirmation and closed by the request
				// callbacks once a response arrives, or by cancelling the confirmation.
				commonUtil.showProgressDialog("正在提交数据。。。");
				Log.d("111", "yudingle hahhhhhhh ");
				infoIsOkDialog();

			}

			break;
		case R.id.order_choose_time: // 点击时间,弹出日期选择框
			// The dialog is shown first and its window content is then replaced with the picker,
			// centred.
			AlertDialog dialog = new AlertDialog.Builder(mContext).create();
			dialog.show();
			DatePicker picker = new DatePicker(mContext);
			// The +1 converts Calendar's 0-based month to the picker's month number, so the picker
			// opens on the current month.
			picker.setDate(currentCalendar.get(Calendar.YEAR),
					(currentCalendar.get(Calendar.MONTH) + 1)); // 月份+1
			// 设置模式
			picker.setMode(DPMode.SINGLE);
			// 只允许向后预定
			picker.setHistoryEnabled(false);
			// 监听，用得到获取你想要的日期
			picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
				@Override
				public void onDatePicked(String date) {
					// The picked date replaces the label and clears time, so submit is blocked
					// until a slot is chosen in the popup.
					timeTv.setText(date);
					OrderFishingPlaceActivity.this.date = date; // 选择日期
					time = "";
					dialog.dismiss();
					if ("2".equals(type) || !"2".equals(type)) { // 选择日期后弹出时间选择窗口
						showPopupWindow();
					} 
				}
			});

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setContentView(picker, params);
			dialog.getWindow().setGravity(Gravity.CENTER);
			break;
		}
	}

	/**
	 * Builds the slot list for the chosen date. For any date other than today, all 14 slots are
	 * offered. For today, only hours later than now are offered: at 20:15 that is only "21:00". If
	 * none remain, date and time are cleared and no popup appears.
	 */
	private void showPopupWindow() {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.popwindow_choosetime_layout, null);
		chooseTimeAdapter = new ChooseTimeAdapter(this, R.layout.item_choose_time);
		List<String> myTimes = new ArrayList<String>();
		if (!today.equals(date)) { // 选择的时间不是当天
			for (int i = 0; i < times.length; i++) {
				myTimes.add(times[i]);
			}
		} else { // 选择的时间是当天
			for (int j = 0; j < times.length; j++) {
				int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
				String[] strs = times[j].split(":");
				int orderHour = Integer.valueOf(strs[0]);
				if (orderHour > hour) { // 只有大于当前时间的小时才有效
					myTimes.add(times[j]);
				}
			}
			if (myTimes.size() <= 0) { // 当前日期没有可预订的时间段
				commonUtil.shortToast("今天的预订已经截止,请重新选择");
				timeTv.setHint("请选择日期和时间");
				date = "";
				time = "";
				return;
			}
		}
		chooseTimeAdapter.setmDatas(myTimes);
		ListView lv = (ListView) contentView.findViewById(R.id.popwindow_lv);
		lv.setAdapter(chooseTimeAdapter);
		// 在页面中软编码了listView的数据列表显示,保证显示内容为6条
		if (myTimes.size() > 6) {
			View listItem = chooseTimeAdapter.getView(1, null, lv);
			listItem.measure(0, 0);
			int totalHeight = listItem.getMeasuredHeight() * 6;
			ViewGroup.LayoutParams params = lv.getLayoutParams();
			params.height = totalHeight;
			lv.setLayoutParams(params);
		}
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads from the list given to setmDatas above, so the position maps straight to a
				// slot string.
				time = chooseTimeAdapter.getmDatas().get(position);
				timeTv.setText(date + " " + time);
				popupWindow.dismiss();
			}
		});
		// A focusable, full-screen popup; the touch interceptor returns false, so touches go to
		// the list as normal.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// ColorDrawable(0) is fully transparent, so the popup has a background without covering
		// the page.
		ColorDrawable dw = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(container, Gravity.CENTER, 0, 0);
	}

	/*
	 * 数量输入框的文字变化监听
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text resets num to 1. Values below 1 or above 99 also set num to 1 with a toast,
		// but the text is left as typed. Values from 1 to 99 are taken, the cursor moves to the
		// end and any listener is notified.
		String numString = s.toString();
		if (numString != null && !numString.equals("")) { // 输入数据合法化
			int numInt = Integer.parseInt(numString);
			if (numInt < 1) {
				commonUtil.shortToast("请输入大于1的数");
				num = 1;
			} else if (numInt < 100) {
				mEditText.setSelection(mEditText.getText().toString().length());
				num = numInt;
				if (onNumChangeListener != null) {
					onNumChangeListener.onNumChange(mEditText, num);
				}
			} else {
				commonUtil.shortToast("输入的数量不能大于99");
				num = 1;
			}
		} else {
			num = 1;

		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 数量框变化监听事件
	 */
	public interface OnNumChangeListener {
		/**
		 * Called only for accepted values from 1 to 99, with the quantity field and the new count.
		 */
		void onNumChange(View view, int num);
	}

	/**
	 * Binds each slot string, such as "9:00", to item_time_tv in a popup row.
	 */
	class ChooseTimeAdapter extends CommonAdapter<String> {

		public ChooseTimeAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, String t) {
			holder.setText(R.id.item_time_tv, t);
		}

	}

	/**
	 * Handles the payment result posted for SDK_PAY_FLAG. "9000" shows success and opens the order
	 * list filtered to "2" when type is "2", otherwise to "3". "8000" only shows a pending toast.
	 * Any other status shows failure and still opens the order list. Every status closes this page
	 * and the progress dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				// msg.obj is taken to be the raw result string; PayResult parses it, and the code
				// reads its status here.
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(OrderFishingPlaceActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					commonUtil.shortToast("预订成功!");
					
					// 预订成功调转到未完成订单页面
					if ("2".equals(type)) {
						Bundle bundle = new Bundle();
						bundle.putString("type", "2");
						pageJumpResultActivity(OrderFishingPlaceActivity.this, FishingPlaceOrderActivity.class, bundle);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("type", "3");
						pageJumpResultActivity(OrderFishingPlaceActivity.this, FishingPlaceOrderActivity.class, bundle);
					}
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						commonUtil.shortToast("支付确认中");

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						commonUtil.shortToast("支付失败");
						
						// 预订失败调转到未完成订单页面
						if ("2".equals(type)) {
							Bundle bundle = new Bundle();
							bundle.putString("type", "2");
							pageJumpResultActivity(OrderFishingPlaceActivity.this, FishingPlaceOrderActivity.class, bundle);
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("type", "3");
							pageJumpResultActivity(OrderFishingPlaceActivity.this, FishingPlaceOrderActivity.class, bundle);
						}
					}
					finish();
				}
				commonUtil.dismiss();
				break;
			}
		}
	};
}
