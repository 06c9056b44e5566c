/*
 * Runs the form for booking a restaurant deal. It reads the ticket id, name, unit price and
 * restaurant id from the launching intent, and lets the user set a quantity from 1 to 99, a date,
 * an hourly slot and optionally a room type picked in another screen. On submit the form is
 * checked and posted as an order; a result of "2" yields an order id, which is posted again to
 * fetch a payment string for PayTask on a background thread. The payment result returns through
 * mHandler on the main thread, which on status "9000" opens the order list and closes this screen.
 * The fields num, date, time and roomTypeId are written by the UI callbacks and read when the
 * order is sent.
 */
package com.zendetro.cd.ui.cd.order;

import android.app.AlertDialog;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.alipay.sdk.app.PayTask;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.ValidatorUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.RestaurantTypeBean;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.cd.ChooseRestaurantTypeActivity;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.ui.my.order.RestaurantOrderActivity;
import com.zendetro.cd.util.Arith;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;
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
 * 提交订单的界面
 */
public class OrderRestaurantActivity extends BaseActivity implements
		TextWatcher {

	private TextView typeTv, timeTv, ticketNameTv;

	private LinearLayout llExplain, llChooseType;
	private Button subBtn, addBtn;
	private TextView explainTv;
	private EditText nameEt, phoneEt;
	private LinearLayout container;
	private TextView onePriceTV, allPriceTv;
	private Spinner spinner;

	private String ticketId;
	/**
	 * 团票名字
	 */
	private String name;
	/**
	 * 价格
	 */
	private String price;

	private String orderId;

	/**
	 * Unit price parsed from the "price" extra in initViews; every total shown is Arith.mul(num,
	 * onePrice).
	 */
	private double onePrice;
	/**
	 * Kept between 1 and 99 by the +/- buttons and by onTextChanged, and sent as the "number"
	 * parameter.
	 */
	private int num = 1; // 票的数量，默认为1

	/** 对EditText的操作 */
	private EditText mEditText;
	/**
	 * Called from onTextChanged with the count field and the new count, only for typed counts from
	 * 1 to 99; the call is skipped while this is null.
	 */
	private OnNumChangeListener onNumChangeListener;

	private User user;
	private SharedPreferences sharedata;

	/**
	 * Taken from the intent and sent with the room-type request, with the order and to the
	 * room-type chooser.
	 */
	private String restaurantId;
	/** 房间类型 */
	private String roomTypeId = "";

	/**
	 * Filled by handler from the room-type response; it only decides whether the type row is
	 * shown.
	 */
	private List<RestaurantTypeBean> results;
	private String roomName;
	private PopupWindow popupWindow;

	/** 时间选择 */
	private String date;
	/**
	 * An "HH:00" entry of times; null until initActivity or the slot popup sets it, and it is sent
	 * joined to date as reserveTime.
	 */
	private String time;

	/**
	 * Read from the "LOGINID" preferences under "loginId" with "" as default, and sent as the
	 * order's userid.
	 */
	private String userId;

	private String account;

	/** 当前系统日期 */
	private Calendar currentCalendar;

	/**
	 * Built once in initActivity with the month zero-padded when below 10 and the day appended as
	 * is; showPopupWindow compares it with date to decide whether past slots must be dropped.
	 */
	private String today;

	private ChooseTimeAdapter chooseTimeAdapter;
	/**
	 * Fixed booking slots; only the part before the colon is parsed and compared with the current
	 * hour.
	 */
	private String[] times = { "10:00", "11:00", "12:00", "13:00", "14:00",
			"17:00", "18:00", "19:00", "20:00", "21:00" };

	private CommonUtil commonUtil;
	/**
	 * 提交屏幕跳转，用到data
	 */
	public final static int REQUEST_CODE = 100;

	// 房间类型数据返回后控制类型选择栏的显示
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The what value 0 matches the 0 passed to PostRestaurantRoomTypeListGson in
			// initActivity; any other value is ignored.
			switch (msg.what) {
			case 0:
				results = (List<RestaurantTypeBean>) msg.obj;
				// A null or empty list hides the type row, so the chooser can't be opened and
				// roomTypeId stays "".
				if (results != null && results.size() != 0) {
					llChooseType.setVisibility(View.VISIBLE);
					break;
				}
				llChooseType.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_order_rt);
	}

	@Override
	protected void initViews() {
		commonUtil = new CommonUtil(this);
		TextView titleTv = (TextView) findViewById(R.id.head_title);

		// 接收传入的团票名字、价格等数据
		Bundle bundle = getIntent().getExtras();
		name = bundle.getString("ticketName");
		ticketId = bundle.getString("ticketId");
		price = bundle.getString("price");
		// The "price" extra must be a numeric string, since Double.parseDouble throws on anything
		// else.
		onePrice = Double.parseDouble(price);

		titleTv.setText("提交订单");

		restaurantId = bundle.getString("restaurantId");
		findViewById(R.id.head_back).setOnClickListener(this);

		addBtn = (Button) findViewById(R.id.btn_add);
		subBtn = (Button) findViewById(R.id.btn_sub);
		mEditText = (EditText) findViewById(R.id.shooping_num);
		typeTv = (TextView) findViewById(R.id.order_choose_type);
		timeTv = (TextView) findViewById(R.id.order_choose_time);
		llExplain = (LinearLayout) findViewById(R.id.ll_explain);
		llChooseType = (LinearLayout) findViewById(R.id.ll_choose_type);
		explainTv = (TextView) findViewById(R.id.et_order_explain);

		findViewById(R.id.btn_order).setOnClickListener(this);
		container = (LinearLayout) findViewById(R.id.container);
		nameEt = (EditText) findViewById(R.id.et_order_name);
		phoneEt = (EditText) findViewById(R.id.et_order_phone);
		onePriceTV = (TextView) findViewById(R.id.one_price);
		onePriceTV.setText(price + "元");
		allPriceTv = (TextView) findViewById(R.id.all_price);
		// The total starts equal to the unit price because num starts at 1.
		allPriceTv.setText("¥" + price);
		// 设置票剧名
		ticketNameTv = (TextView) findViewById(R.id.ticket_name_tv);
		ticketNameTv.setText(name);

		// listener
		typeTv.setOnClickListener(this);
		timeTv.setOnClickListener(this);
		// The activity itself is the TextWatcher, so edits to the count field arrive in
		// onTextChanged.
		mEditText.addTextChangedListener(this);
		addBtn.setOnClickListener(this);
		subBtn.setOnClickListener(this);

	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Captured once; the hour checks here and in showPopupWindow use this snapshot, not the
		// time at which the popup opens.
		currentCalendar = Calendar.getInstance(Locale.CHINA);
		// the restaurant's room types (none for a group-buy ticket) show the type row
		HttpUtils.PostRestaurantRoomTypeListGson(Constans.RESTAURANT_ROOM_TYPE_URL, restaurantId, handler, 0, commonUtil);
		// 获取用户账号，判断为null的话就跳转到登录界面 否则再获取用户id,用于发送网络请求
		UserSession userSession = new UserSession(this);
		// getUser's result is dereferenced directly below, so the session must return a user
		// object even when nobody is logged in.
		user = userSession.getUser();
		nameEt.setText(user.getRealname());
		phoneEt.setText(user.getPhone());
		// 设置默认日期
		if (currentCalendar.get(Calendar.MONTH)+1 >= 10) {
			today = currentCalendar.get(Calendar.YEAR) + "-"
					+ (currentCalendar.get(Calendar.MONTH)+1) + "-"
					+ currentCalendar.get(Calendar.DAY_OF_MONTH);
		} else {
			today = currentCalendar.get(Calendar.YEAR) + "-" + "0"
					+ (currentCalendar.get(Calendar.MONTH)+1) + "-"
					+ currentCalendar.get(Calendar.DAY_OF_MONTH);
		}

		timeTv.setText(today);
		date = today;
		// Picks the first slot whose hour is strictly after the current hour; at 12:30 the hour is
		// 12, so 12:00 is skipped and 13:00 is chosen. From 21:00 on no slot matches and time
		// stays null.
		for (int j = 0; j < times.length; j++) {
			int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
			String[] strs = times[j].split(":");
			int orderHour = Integer.valueOf(strs[0]);
			if (orderHour > hour) {
				time = times[j];
				timeTv.setText(date + " " + time);
				break;
			}
		}
		if (TextUtils.isEmpty(time)) {
			timeTv.setHint("请选择日期和时间");
		}

		// An empty account opens the login screen and finishes this one; the room-type request
		// above has already been sent by then.
		if (TextUtils.isEmpty(user.getAccount())) {
			commonUtil.shortToast("登录后才可以预订");
			pageJumpResultActivity(this, LoginActivity.class, null);
			finish();
		} else {
			account = user.getAccount();
			sharedata = getSharedPreferences("LOGINID", 0);
			userId = sharedata.getString("loginId", "");
		}
	}

	/**
	 * Posts the order using the form values passed in plus the restaurantId, roomTypeId, date and
	 * time fields. The progress dialog opened by onClick is dismissed in onFailure or at the end
	 * of onSuccess; result "2" chains to PostHttp3 before that dismiss runs.
	 */
	private void PostHttp2(String url, String teambuyid, String userid,
			String username, String userphone, String number) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		Log.d("jjj", "url:" + url + "|" + teambuyid + "|" + userid + "|"
				+ username + "|" + userphone + "|" + number);

		params.put("teambuyid", teambuyid);
		params.put("userid", userid);
		params.put("username", username);
		params.put("userphone", userphone);
		params.put("number", number);
		params.put("systemid", "1");
		// what the user chose for a table booking
		params.put("restaurantId", restaurantId);
		params.put("roomTypeId", roomTypeId);
		params.put("reserveTime", date + " " + time);
		asyncHttpClient.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				commonUtil.shortToast("请求失败！");
				commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					String errCode = new JSONObject(responseString)
							.getString("result");

					// The "order" value is read as text and parsed again to reach its "id", which
					// becomes orderId for the payment request.
					if ("2".equals(errCode)) {
						String orderString = new JSONObject(responseString)
								.getString("order");
						orderId = new JSONObject(orderString).getString("id");
						Log.d("111", "获取payinfo:id:" + orderId);
						PostHttp3(Constans.RESTAUTANT_ORDER_ZHIFUBAO, orderId);

					} else if ("0".equals(errCode)) {
						commonUtil.shortToast("团购券已下架");
					} else if ("1".equals(errCode)) {
						commonUtil.shortToast("团购券价格已变");
					} else if ("3".equals(errCode)) {
						commonUtil.shortToast("库存不足");
					} else {
						commonUtil.shortToast("生成订单失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					commonUtil.shortToast("生成订单失败！");
					Log.d("jjj", "解析异常");
				} finally {
					LogUtil.d("ppp", "》》》》》》餐馆" + responseString);
				}
				commonUtil.dismiss();
			}
		});
	}

	// 支付宝支付

	private void PostHttp3(String url, String orderid) {
		// Asks the server for the payment string of the given order; a "msg" of "S000" passes the
		// "result" text to pay, and any other msg shows a failure toast. The dialog is dismissed
		// in finally and in onFailure, so it closes on every outcome.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

		RequestParams params = new RequestParams();

		params.put("orderid", orderid);
		asyncHttpClient.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				commonUtil.shortToast("请求失败！");
				commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {

				Log.d("jjj", "支付宝订单info：" + responseString);

				try {
					String errCode = new JSONObject(responseString)
							.getString("msg");

					if ("S000".equals(errCode)) {
						Log.d("111", "支付宝订单info：" + responseString);
						commonUtil.shortToast("生成订单成功");

						String payInfo = new JSONObject(responseString)
								.getString("result");

						pay(payInfo);

					} else {
						commonUtil.shortToast("生成订单失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					commonUtil.shortToast("服务器异常");
				} finally {
					LogUtil.d("111", "》》》》》》住所" + responseString);
					commonUtil.dismiss();
				}
			}
		});
	}

	/**
	 * Tags the message posted from the payment thread so mHandler can pick it out.
	 */
	public static final int SDK_PAY_FLAG = 1;

	/**
	 * PayTask.pay blocks until the payment flow ends, so it runs on a new thread; its raw result
	 * string is posted to mHandler because views may only be touched on the main thread.
	 */
	public void pay(String payInfo) {

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(OrderRestaurantActivity.this);

				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may show toasts and start activities.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult splits the raw SDK string into the status checked below and the result
				// text.
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(OrderRestaurantActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					commonUtil.shortToast("预订成功!");
					commonUtil.dismiss();
					// Go to common order page
					Intent jump2orderIntent = new Intent(
							OrderRestaurantActivity.this,
							RestaurantOrderActivity.class);
					startActivity(jump2orderIntent);
					// finish current activity
					finish();

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(OrderRestaurantActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(OrderRestaurantActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the keyboard each time the screen returns to the foreground, for example after the
		// login or room-type screen.
		AppUtil.closeSoftInput(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		// 对数量的控制
		case R.id.btn_sub:
			// 食物种类减少
			if (num > 1) {
				num--;
			}
			if (num == 1) {
				subBtn.setEnabled(false);
			}
			allPriceTv.setText("¥" + Arith.mul(num, onePrice));
			// Setting the text also fires onTextChanged, which parses the same value and redraws
			// the same total.
			mEditText.setText(String.valueOf(num));
			break;
		case R.id.btn_add:
			subBtn.setEnabled(true);

			// Incremented first and rolled back when it reaches 100, so the largest count is 99
			// and the field and total stay unchanged.
			num++;
			// 判断能不能超过99份
			if (num > 99) {
				num--;
				commonUtil.shortToast("最大数量不能大于99");
			} else {
				mEditText.setText(String.valueOf(num));
				allPriceTv.setText("¥" + Arith.mul(num, onePrice));
			}
			break;

		case R.id.btn_order:
			AppUtil.closeSoftInput(this);
			// This local name hides the field of the same name, which holds the ticket name; only
			// the person's name is sent.
			String name = nameEt.getText().toString().trim();
			String phone = phoneEt.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				commonUtil.shortToast("请输入姓名");
				return;
			}
			if (TextUtils.isEmpty(phone)) {
				commonUtil.shortToast("请输入手机号码");
				return;
			}
			// A name longer than 20 characters is cleared, so the user must type it again.
			if (name.length() > 20) {
				commonUtil.shortToast("请输入不超过20个字的姓名");
				nameEt.setText("");
				return;
			}
			boolean match = ValidatorUtil.validMobileNumber(phone);

			if (match) {
				// The dialog stays open until a PostHttp2 or PostHttp3 callback dismisses it.
				commonUtil.showProgressDialog("正在提交数据。。。", false);
				PostHttp2(Constans.SHOPPING_TICKET_DETAILL_URL, ticketId,
						userId, name, phone, num + "");
			} else {
				commonUtil.shortToast("输入的电话号码不正确，请重新输入");
				phoneEt.setText("");
				return;
			}
			break;

		case R.id.order_choose_time:
			// The dialog is shown first, and its window content is then replaced by the picker,
			// centred and full width.
			AlertDialog dialog1 = new AlertDialog.Builder(mContext).create();
			dialog1.show();
			// Calendar.MONTH is zero-based, so adding 1 gives the usual month number for the
			// picker's starting page.
			DatePicker picker = new DatePicker(mContext);
			picker.setDate(currentCalendar.get(Calendar.YEAR),
					currentCalendar.get(Calendar.MONTH)+1);
			picker.setMode(DPMode.SINGLE);
			picker.setHistoryEnabled(false);
			picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {

				@Override
				public void onDatePicked(String pickDate) {
					// The picked date replaces both the label and date, then the slot popup opens
					// so a time can be chosen for that day.
					timeTv.setText(pickDate);
					date = pickDate;
					dialog1.dismiss();
					showPopupWindow();
				}
			});
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog1.getWindow().setContentView(picker, params);
			dialog1.getWindow().setGravity(Gravity.CENTER);
			break;
		case R.id.order_choose_type:
			Bundle bundle = new Bundle();
			bundle.putString("restaurantId", restaurantId);
			bundle.putString("roomTypeId", roomTypeId);
			Intent intent = new Intent(this, ChooseRestaurantTypeActivity.class);
			intent.putExtras(bundle);
			// The chosen type comes back through onActivityResult under REQUEST_CODE; the current
			// roomTypeId is passed along in the extras.
			startActivityForResult(intent, REQUEST_CODE);
			break;

		default:
			break;
		}
	}

	/**
	 * 显示时间选择弹窗
	 */
	private void showPopupWindow() {

		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.popwindow_choosetime_layout, null);

		// Builds the slot list for date: all ten slots for any other day, but only slots after the
		// snapshot hour for today. If none are left, date and time are cleared and no popup is
		// shown.
		chooseTimeAdapter = new ChooseTimeAdapter(this, R.layout.item_choose_time);
		List<String> myTimes = new ArrayList<String>();
		// Exact string comparison with today, so only a date string identical to today's text
		// triggers the filtering.
		if (!today.equals(date)) {
			for (int i = 0; i < times.length; i++) {
				myTimes.add(times[i]);
			}
		} else {
			for (int j = 0; j < times.length; j++) {
				int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
				int orderHour = Integer.valueOf(times[j].split(":")[0]);
				if (orderHour > hour) {
					myTimes.add(times[j]);
				}
			}
			if (myTimes.size() <= 0) {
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
		// With 7 or more slots the list is held to six rows, measured from item 1 with unspecified
		// size specs; ten slots show six rows and the rest scroll.
		if (myTimes.size() >= 7) {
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
				// The chosen slot is kept in the field, so it is sent with the order.
				time = chooseTimeAdapter.getmDatas().get(position);
				timeTv.setText(date + " " + time);
				popupWindow.dismiss();
			}
		});

		// A focusable full-screen popup whose touch interceptor returns false, so touches reach
		// the list as usual; the background is a fully transparent colour.
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		ColorDrawable dw = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(dw);
		// Centred over the container view, which only serves as the anchor window token.
		popupWindow.showAtLocation(container, Gravity.CENTER, 0, 0);
	}

	/**
	 * 接收选择的房间类型
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			switch (resultCode) {
			case 1:// 这个值 应当同ChooseRestaurantTypeActivity.class中一致
				// Only a result carrying extras updates roomTypeId and the label; any other result
				// code keeps the previous choice.
				if (data.getExtras() != null) {
					roomTypeId = data.getExtras().getString("roomTypeId");
					roomName = data.getExtras().getString("roomName");
					typeTv.setText(roomName);

				}
				break;
			default:
				break;
			}
		}
	}

	// ListView Adapter.
	class ChooseTimeAdapter extends CommonAdapter<String> {

		/**
		 * Adapter for the slot popup; convert puts each slot string into item_time_tv, and the
		 * list is supplied through setmDatas.
		 */
		public ChooseTimeAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, String t) {
			holder.setText(R.id.item_time_tv, t);
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text resets num to 1 without changing the total. Counts from 1 to 99 update num
		// and the total and notify the listener; typing "5" makes num 5 and shows 5 × onePrice.
		// Values below 1 or above 99 show a toast and reset num to 1.
		String numString = s.toString();
		if (numString != null && !numString.equals("")) {
			int numInt = Integer.parseInt(numString);
			if (numInt < 1) {
				commonUtil.shortToast("请输入大于1的数");
				num = 1;
			} else if (numInt < 100) {
				// Moves the cursor to the end, since setText from the buttons leaves it at the
				// start.
				mEditText.setSelection(mEditText.getText().toString().length());
				num = numInt;
				allPriceTv.setText("¥" + Arith.mul(num, onePrice));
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

	/**
	 * Empty; required by TextWatcher, and all handling is in onTextChanged.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Empty; required by TextWatcher.
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Callback type for onNumChangeListener; receives the count field and the new count after a
	 * valid edit.
	 */
	public interface OnNumChangeListener {
		void onNumChange(View view, int num);
	}
}
