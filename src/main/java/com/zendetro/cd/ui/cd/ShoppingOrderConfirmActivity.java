/*
 * Shows a confirmation screen for ordering one product: the user sets a quantity from 1 to 99,
 * picks a delivery address and pays with the single payment option. Name, unit price, product id
 * and starting quantity come from the launching Intent's extras. Each quantity change recomputes
 * the line total and, once a first freight quote has been accepted, asks the server for a new
 * quote. Quote replies reach freightHandler, which drops outdated ones, shows the shipping and
 * discount rows and recomputes the payable total. The default address arrives on handler, a chosen
 * address arrives through onActivityResult, and the payment outcome arrives on mHandler.
 */
package com.zendetro.cd.ui.cd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.base.view.NoScrollListView;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.MyAddressBean;
import com.zendetro.cd.bean.ShopIEntity;
import com.zendetro.cd.bean.YouHuiJson;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.ui.my.shopmall.ShopProductsOrderActivity;
import com.zendetro.cd.util.AppPay;
import com.zendetro.cd.util.Arith;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;
import com.zendetro.cd.util.PayResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Doubles as the TextWatcher on the quantity field, so typed quantities go through the same total
 * and freight path as the plus and minus buttons.
 */
public class ShoppingOrderConfirmActivity extends BaseActivity implements
		TextWatcher {
	private EditText mEditText;
	private Button addBtn, subBtn, payMoney;
	Map<String, String> resultunifiedorder;

	private LinearLayout yunfeiLL;
	private TextView freight, totalMoneny, lastTotalMoneyTv;
	private TextView price, shoppingName;
	private TextView headtitle;
	private TextView youhuiTv;
	private LinearLayout ll_alipay, ll_weixinpay, ll_yinlianpay;
	private LinearLayout container;
	private CheckBox checkbox1;
	private RelativeLayout back;
	/**
	 * Kept between 1 and 99 by onClick and onTextChanged; the Intent's value is used as it
	 * arrives.
	 */
	private int num = 1;
	private String userId, specialtyid, totalpay, specialtylist;
	private String phone, orderNo;
	private double shoppingPrice = 0.0;
	private double totalPrice;
	private List<ShopIEntity> specialtylists = new ArrayList<ShopIEntity>();
	private String name;
	private CommonUtil commonUtil;
	public static final int REQUEST_CODE = 200;
	private String url;
	private int type;
	private TextView tvAddress;
	private String address, addressid;
	/**
	 * Read by the pay button, which refuses to submit while this is false.
	 */
	private boolean isYunfei = false;
	/**
	 * Raised by every freight request; each reply carries the value it was sent with, so only the
	 * reply to the newest request is applied.
	 */
	private int freightSeq = 0;
	private LinearLayout youhuiLL;
	/**
	 * Shipment and discount amounts as strings, sent with the payment request; each stays "0"
	 * until a quote sets it.
	 */
	private String yunfei = "0", youhui = "0";
	/**
	 * Holds the running sum of discount amounts in calcuteLastMoney, not a freight value.
	 */
	private Float yunfeiFloat = 0f;
	private NoScrollListView youhuiNslv;
	/**
	 * Latest accepted freight quote; it stays null until the first successful reply, and
	 * calcuteMoney only sends new quote requests once it is set.
	 */
	private YouHuiJson.Result result;
	private List<YouHuiJson.Result.Favour> favours = new ArrayList<>();
	StringBuffer sb = new StringBuffer();
	private static final int SDK_PAY_FLAG = 1;
	private static final int FREIGHT_CODE = 300;
	private static final int FREIGHT_FAILL_CODE = 400;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_dingdan_confirmation);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Empty when no login id is stored; checkParams reads it again at pay time, so a login
		// made later is picked up.
		SharedPreferences SPloginid = getSharedPreferences("LOGINID", 0);
		userId = SPloginid.getString("loginId", "");
		commonUtil = new CommonUtil(this);
		Bundle bundle = getIntent().getExtras();
		((TextView) findViewById(R.id.head_title)).setText("订单确认");
		findViewById(R.id.head_back).setOnClickListener(this);
		container = (LinearLayout) findViewById(R.id.shopping_confirm_container);
		name = bundle.getString("name");
		num = bundle.getInt("num");
		specialtyid = bundle.getString("specialtyid");
		// Double.valueOf throws if the "price" extra is missing or not a number, so the launching
		// screen must always supply it.
		shoppingPrice = Double.valueOf(bundle.getString("price"));
		shoppingName = (TextView) findViewById(R.id.tv_shopping_name);
		shoppingName.setText(name);
		price = (TextView) findViewById(R.id.tv_shopping_price);
		price.setText("￥" + shoppingPrice);
		freight = (TextView) findViewById(R.id.freight_moneny);
		freight.setOnClickListener(this);
		tvAddress = (TextView) findViewById(R.id.address_tv);
		findViewById(R.id.ll_choose_address).setOnClickListener(this);
		totalMoneny = (TextView) findViewById(R.id.total_moneny);
		lastTotalMoneyTv = (TextView) findViewById(R.id.total_moneny_last);
		addBtn = (Button) findViewById(R.id.btn_add);
		subBtn = (Button) findViewById(R.id.btn_sub);
		mEditText = (EditText) findViewById(R.id.shooping_num);
		mEditText.setText(String.valueOf(num));
		checkbox1 = (CheckBox) findViewById(R.id.checkbox1);
		payMoney = (Button) findViewById(R.id.btn_order_pay);
		ll_alipay = (LinearLayout) findViewById(R.id.ll_alipay);
		ll_alipay.setOnClickListener(this);

		yunfeiLL = (LinearLayout) findViewById(R.id.ll_yunfei);
		youhuiNslv = (NoScrollListView) findViewById(R.id.youhui_nslv);

		UserSession userSession = new UserSession(this);
		customer = userSession.getUser().getName();

		Log.d("111", "数量是：" + num);
		// result is still null here, so this only sets the line total; the payable total starts
		// equal to it until a quote arrives.
		calcuteMoney();
		lastTotalMoney = totalPrice;
		payMoney.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		subBtn.setOnClickListener(this);

		// Attached after the field's first setText, so filling in the starting quantity does not
		// fire onTextChanged.
		mEditText.addTextChangedListener(this);

		checkbox1.setOnClickListener(this);
		container.setVisibility(View.VISIBLE);
		String speid = specialtyid;
		String nums = num + "";
		String prices = Arith.mul(shoppingPrice, num) + "";
		// The freight quote is requested with the opening quantity and line total; calcuteMoney asks
		// again after each quantity change.
		calcuteFreightMoney(Constans.SHOPPING_YUNFEI, speid, nums, prices);
		// The reply is read by handler's case 0, which fills in the default address and addressid.
		HttpUtils.PostDefaultAddressListGson(
				Constans.MY_ADDRESS_LIST_URL, handler,
				userId, commonUtil);
	}

	/**
	 * An empty value shows a toast and returns false; otherwise the value must be exactly 11
	 * digits, for example one starting 13 followed by nine more digits.
	 */
	public boolean isMobileNO(String mobiles) {
		String telRegex = "[1][34578]\\d{9}";// "[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		boolean ret;
		if (TextUtils.isEmpty(mobiles)) {
			commonUtil.shortToast("请填写联系方式");
			ret = false;
		} else {
			ret = mobiles.matches(telRegex);
		}
		return ret;
	}

	private void PostHttp(String url, String userid, String specialtyid,
			String price, String number, String addressid, String payType) {
		RequestParams params = new RequestParams();
		// For example price "2.5" and number "4" give totalpay "10.0"; parseFloat and parseInt
		// throw on text that is not numeric.
		totalpay = Float.parseFloat(price)
				* Integer.parseInt(number)
				+ "";
		specialtylist = "({id=\"" + specialtyid + "\";number=" + number
				+ ";price=\"" + price + "\"})";
		System.out
				.println(url + "=====" + params.toString());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// At 1 the button is only disabled, so the quantity never drops below 1.
		case R.id.btn_sub:
			if (num <= 1) {
				subBtn.setEnabled(false);
				break;
			}
			num--;
			if (num == 1) {
				subBtn.setEnabled(false);
			}
			// setText also fires onTextChanged, which recalculates too; when a quote exists both
			// runs send a freight request and only the reply to the later one is applied.
			mEditText.setText(String.valueOf(num));
			calcuteMoney();
			break;
		case R.id.btn_add:
			subBtn.setEnabled(true);
			// Incremented first and rolled back when over the limit: 99 becomes 100, then returns
			// to 99 with a toast and no recalculation.
			num++;
			if (num > 99) {
				num--;
				commonUtil.shortToast("最大数量不能大于99");
			} else {
				mEditText.setText(String.valueOf(num));
				calcuteMoney();
			}
			break;
		case R.id.ll_alipay:
			// There is one payment option, so tapping its row or the box always leaves it checked.
			checkbox1.setChecked(true);
			break;
		case R.id.checkbox1:
			checkbox1.setChecked(true);
			break;
		case R.id.ll_choose_address:
			Intent intent = new Intent(ShoppingOrderConfirmActivity.this,
					ShoppingChooseAddressActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.btn_order_pay:
			if (checkbox1.isChecked() && checkParams()) {
				// isYunfei turns true only on a successful reply to the latest freight request and
				// false on any failure or new request, so payment stays blocked until freight has been quoted.
				if (isYunfei) {
					commonUtil.showProgressDialog("正在上传订单....");
					// The order string's price field carries the line total, for example 3 × 12.5
					// = 37.5, while the amount charged is lastTotalMoney, which includes freight
					// and discounts.
					totalPrice = Arith.mul(num, shoppingPrice);
					specialtylist = "({id=\"" + specialtyid + "\";number="
							+ num + ";price=\"" + totalPrice + "\"})";
					Log.d("jjj", "list::" + specialtylist);
					AppPay.payByZhiFuBaoStore(ShoppingOrderConfirmActivity.this,
							commonUtil,
							Constans.ZHIFUBAO_PAYINFO_URL,
							specialtylist, lastTotalMoney + "", yunfei, youhui, userId, 0
									+ "", addressid, "", mHandler);
				} else {
					commonUtil.shortToast("运费计算失败！");
				}
			}
			break;
		case R.id.head_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	/**
	 * Without a login it shows a toast, opens the login screen and closes this one; without an
	 * addressid it shows a toast; true only when both are present.
	 */
	private boolean checkParams() {
		SharedPreferences SPloginid = getSharedPreferences("LOGINID", 0);
		userId = SPloginid.getString("loginId", "");
		if (TextUtils.isEmpty(userId)) {
			commonUtil.shortToast("请先登录");
			pageJumpResultActivity(ShoppingOrderConfirmActivity.this,
					LoginActivity.class, null);
			finish();
			return false;
		}
		if (TextUtils.isEmpty(addressid)) {
			commonUtil.shortToast("请选择收货地址");
		} else {
			return true;
		}
		return false;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE:
			switch (resultCode) {
			case 1:
				if (data.getExtras() != null) {
					address = data.getExtras().getString("address");
					addressid = data.getExtras().getString("addressid");
					tvAddress.setText(address);
				}
				break;
			}

		}
	}

	/**
	 * Example: unit price 12.5 and quantity 3 show ￥37.5; the freight request is skipped until a
	 * first quote has been accepted.
	 */
	private void calcuteMoney() {
		Log.d("jjj", "||||" + shoppingPrice);
		totalPrice = Arith.mul(num, shoppingPrice);
		totalMoneny.setText("￥" + totalPrice);
		if (result != null) {
			calcuteFreightMoney(Constans.SHOPPING_YUNFEI, specialtyid, num + "", totalPrice + "");
		}
	}

	/**
	 * Payable total is line total plus shipment minus every discount. Example: 37.5 + "10" − ("5"
	 * + "2") = 40.5, leaving yunfei "10" and youhui "7.0". The local yunfei shadows the field only
	 * inside the if block.
	 */
	private void calcuteLastMoney() {
		lastTotalMoney = totalPrice;
		yunfeiFloat = 0f;
		if (!TextUtils.isEmpty(result.getShipment())) {
			yunfei = result.getShipment();
			Double yunfei = Double.valueOf(result.getShipment());
			lastTotalMoney = totalPrice + yunfei;
		} else {
			yunfei = "0";
		}
		if (result.getFavourableList() != null
				&& result.getFavourableList().size() > 0) {
			for (int i = 0; i < result.getFavourableList().size(); i++) {
				lastTotalMoney -= Float.valueOf(result.getFavourableList()
						.get(i).getFavourablePrice());
				yunfeiFloat += Float.valueOf(result.getFavourableList().get(i)
						.getFavourablePrice());
			}
			youhui = yunfeiFloat + "";
		} else {
			youhui = "0";
		}

		lastTotalMoneyTv.setText("￥" + lastTotalMoney);
	}

	private String customer;
	private Double lastTotalMoney, youhuiAll;

	private void calcuteFreightMoney(String url, String speid, String num,
			String price) {
		// Clearing the flag first blocks payment while this request is pending, even if an older
		// quote was good.
		isYunfei = false;
		final int seq = ++freightSeq;
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("speid", speid);
		params.put("num", num);
		params.put("price", price);
		LogUtil.i("json", url + params.toString());
		asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int i, Header[] headers, String s,
					Throwable throwable) {
				commonUtil.dismiss();
				Message msg = freightHandler.obtainMessage();
				msg.what = FREIGHT_FAILL_CODE;
				// The sequence number travels in arg1 so freightHandler can tell whether this
				// reply is still current.
				msg.arg1 = seq;
				freightHandler.sendMessage(msg);

			}

			@Override
			public void onSuccess(int i, Header[] headers, String s) {
				commonUtil.dismiss();
				LogUtil.i("json", s);
				try {
					JSONObject json = new JSONObject(s);
					// Only a "msg" of "S000" is treated as a quote; any other code is sent as a
					// failure.
					if ("S000".equals(json.getString("msg"))) {
						Gson gson = new Gson();
						YouHuiJson youhuiJson = gson.fromJson(s,
								YouHuiJson.class);
						Message msg = freightHandler.obtainMessage();
						msg.what = FREIGHT_CODE;
						msg.arg1 = seq;
						msg.obj = youhuiJson.getResult();
						freightHandler.sendMessage(msg);
					} else {
						Message msg = freightHandler.obtainMessage();
						msg.what = FREIGHT_FAILL_CODE;
						msg.arg1 = seq;
						freightHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					Message msg = freightHandler.obtainMessage();
					msg.what = FREIGHT_FAILL_CODE;
					msg.arg1 = seq;
					freightHandler.sendMessage(msg);
					e.printStackTrace();
				} finally {
					LogUtil.d("fff", "商品列表" + s);
				}
			}
		});

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Empty, zero or over-99 input resets num to 1 and recomputes the total without changing the text.
	 * Integer.parseInt throws on text that is not an int.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String numString = s.toString();
		if (numString != null && !numString.equals("")) {
			int numInt = Integer.parseInt(numString);
			if (numInt < 1) {
				commonUtil.shortToast("请输入大于1的数");
				num = 1;
				calcuteMoney();
			} else if (numInt < 100) {
				// Moves the cursor to the end so further typing appends digits.
				mEditText.setSelection(mEditText.getText().toString().length());
				num = numInt;
				calcuteMoney();
				// Called only for accepted values from 1 to 99; the listener is optional.
				if (onNumChangeListener != null) {
					onNumChangeListener.onNumChange(mEditText, num);
				}
			} else {
				commonUtil.shortToast("输入的数量不能大于99");
				num = 1;
				calcuteMoney();
			}
		} else {
			num = 1;
			calcuteMoney();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public interface OnNumChangeListener {
		void onNumChange(View view, int num);
	}

	OnNumChangeListener onNumChangeListener;

	/**
	 * Each row of the discount list shows one discount's name.
	 */
	class TicketAdapter extends CommonAdapter<YouHuiJson.Result.Favour> {
		public TicketAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, YouHuiJson.Result.Favour t) {
			holder.setText(R.id.youhui_tv, t.getFavourableName());
		}
	}

	private String defaultAddress = "";
	/**
	 * Runs on the thread that created the activity, so it can update views directly.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				results = null;
				results = (List<MyAddressBean.Result>) msg.obj;
				// Every entry marked "1" overwrites the previous one, so the last default in the
				// list wins; its id becomes addressid, which checkParams needs.
				if (results != null && results.size() > 0) {
					for (int i = 0; i < results.size(); i++) {
						if ("1".equals(results.get(i).getIsdefault())) {
							defaultAddress = results.get(i).getRegion()
									+ results.get(i).getAddress();
							tvAddress
									.setText(defaultAddress);
							addressid = results.get(i).getId();
						}
					}
				}
				break;
			default:
				break;
			}
		};
	};

	private List<MyAddressBean.Result> results;

	/**
	 * Each pair becomes a tag named by its name; for example pairs (a, 1) and (b, x) give
	 * "<xml><a>1</a><b>x</b></xml>".
	 */
	private String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<" + params.get(i).getName() + ">");
			sb.append(params.get(i).getValue());
			sb.append("</" + params.get(i).getName() + ">");
		}
		sb.append("</xml>");

		Log.e("orion", sb.toString());
		return sb.toString();
	}

	/**
	 * Receives the payment outcome sent back by AppPay under SDK_PAY_FLAG; obj is the result
	 * string that PayResult parses.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 9000 为支付成功，8000 为结果确认中，其余视为支付失败
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// Success and failure both move on to the order list; a pending result stays on
				// this screen. Both paths close the progress dialog opened by the pay button.
				if (TextUtils.equals(resultStatus, "9000")) {
					commonUtil.shortToast("预订成功!");
					pageJumpResultActivity(ShoppingOrderConfirmActivity.this,
							ShopProductsOrderActivity.class, null);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					commonUtil.shortToast("支付结果确认中");
				} else {
					commonUtil.shortToast("支付失败");
					pageJumpResultActivity(ShoppingOrderConfirmActivity.this,
							ShopProductsOrderActivity.class, null);
				}
				commonUtil.dismiss();
				break;
			}
			default:
				break;
			}
		}
	};
	private Handler freightHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Replies from older requests are dropped because only the newest request's number
			// matches, so a slow early reply cannot overwrite a newer quote.
			if (msg.arg1 != freightSeq) {
				return;
			}
			switch (msg.what) {
			case FREIGHT_CODE:
				// The stored quote also enables later freight requests from calcuteMoney and
				// supplies the amounts to calcuteLastMoney.
				result = (YouHuiJson.Result) msg.obj;
				isYunfei = true;
				if (!TextUtils.isEmpty(result.getShipment())) {
					yunfeiLL.setVisibility(View.VISIBLE);
					freight.setText(result.getShipment());
				} else {
					yunfeiLL.setVisibility(View.GONE);
				}
				if (result.getFavourableList() != null
						&& result.getFavourableList().size() > 0) {
					youhuiNslv.setVisibility(View.VISIBLE);
					favours = result.getFavourableList();
					// A new adapter is built on each quote, so the list shows only the latest
					// discounts.
					TicketAdapter mAdapter = new TicketAdapter(
							ShoppingOrderConfirmActivity.this,
							R.layout.item_youhui_layout);
					mAdapter.setmDatas(favours);
					youhuiNslv.setAdapter(mAdapter);
				} else {
					youhuiNslv.setVisibility(View.GONE);
				}
				calcuteLastMoney();
				break;
			// The payable total keeps its previous value; payment stays blocked until a later
			// request succeeds.
			case FREIGHT_FAILL_CODE:
				isYunfei = false;
				commonUtil.shortToast("计算运费失败");
				freight.setText("计算运费失败");
				break;
			}
		}
	};
}
