/*
 * Shows an order-confirmation screen for one store's selected cart items and starts payment for
 * them. initActivity takes the store object and the pre-computed price from the launching intent,
 * keeps the selected items, joins their ids, quantities and line prices into comma lists, and
 * posts them for freight; it also requests the user's addresses. The freight reply arrives on
 * freightHandler, which shows shipping and discounts and calls calcuteLastMoney for the grand
 * total, and the address reply fills the default address through handler. Pressing pay needs the
 * checkbox, a login id, an address id and a successful freight reply, then builds the item list
 * and calls AppPay, whose outcome comes back on mHandler.
 */
package com.zendetro.cd.ui.my.shopmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.base.view.HlistView;
import com.zendetro.base.view.NoScrollListView;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.MyAddressBean;
import com.zendetro.cd.bean.ShoppingCartProducet;
import com.zendetro.cd.bean.ShoppingCartProducetOrder;
import com.zendetro.cd.bean.ShoppingCartSupplierproduct;
import com.zendetro.cd.bean.YouHuiJson;
import com.zendetro.cd.ui.cd.ShoppingChooseAddressActivity;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.util.AppPay;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;
import com.zendetro.cd.util.PayResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：订单确认
 */
public class ShoppingCartOrderConfirmActivity extends BaseActivity {
	/**
	 * mHandler acts only on messages whose what equals this flag; other codes fall through to
	 * default and are ignored.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private HlistView lv;

	private LinearLayout container;// 父控件
	private CommonUtil commonUtil;// 公用类
	private List<ShoppingCartProducet> shoppingCartProducetList;// 订单商品列表
	private ProductAdapter adapter;// 商品列表
	private RelativeLayout back;// 返回
	private TextView headtitle;
	private TextView tvAddress;// 收货地址
	/**
	 * Filled either by the default-address reply or by the address picker result; checkParams
	 * refuses to pay while it is empty or null.
	 */
	private String addressid;
	private TextView freight;// 运费
	private TextView price;// 价格
	private LinearLayout yunfeiLL;
	private TextView totalMoneny;// 合计
	private Button payMoney;
	private String userId;

	/****************
	 * 选择方式
	 *****************/
	private LinearLayout ll_alipay;// 支付宝
	private LinearLayout ll_weixinpay;// 微信
	private LinearLayout ll_yinlianpay;// 银联
	private CheckBox checkbox1;// checkbox
	private String totalpay;// 价格
	private String specialtylist = "";
	private String address;// 收货地址
	private String shopsName = "";
	/**
	 * shopId, speid, nums and prices are built in selectList order in one loop, so the n-th entry
	 * of each list describes the same cart item.
	 */
	private String shopId = "";
	private String speid = "";
	private String nums = "";
	private String prices = "";
	private ShoppingCartSupplierproduct shoppingCartSupplierproduct;// 店
	private YouHuiJson.Result result;// 运费等
	/**
	 * Set true only by a successful freight reply and false on failure; the pay button is refused
	 * while it is false.
	 */
	private boolean isYunfei = false;// 是否已经计算了运费
	private String youhui = "0";// 优惠信息
	private Float youhuiFloat = 0.0f;
	/**
	 * Parsed from the "allPrice" intent extra; Float.valueOf throws if the extra is missing or not
	 * a number.
	 */
	private Float totalPrice;// 总共价格
	/**
	 * Stays null until calcuteLastMoney runs; payment reads it only after isYunfei is true, which
	 * is set in the same handler case just before.
	 */
	private Float lastTotalMoney;// 优惠后价格
	private String yunfei = "0";// 运费
	private List<ShoppingCartProducetOrder> selectList = new ArrayList<ShoppingCartProducetOrder>();
	private NoScrollListView youhuiNslv;
	private List<YouHuiJson.Result.Favour> favours = new ArrayList<YouHuiJson.Result.Favour>();
	StringBuffer sb = new StringBuffer();
	Map<String, String> resultunifiedorder;
	public static final int REQUEST_CODE = 200;
	private String defaultAddress = "";

	/**
	 * 获取默认地址
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj is cast to the address list; every entry whose isdefault is "1" overwrites
			// the text and id, so with several defaults the last one wins, and a null or empty
			// list leaves the address unset.
			case 0:
				results = null;
				results = (List<MyAddressBean.Result>) msg.obj;
				if (results != null && results.size() > 0) {
					for (int i = 0; i < results.size(); i++) {
						if ("1".equals(results.get(i).getIsdefault())) {
							defaultAddress = results.get(i).getRegion()
									+ results.get(i).getAddress();
							tvAddress.setText(defaultAddress);
							addressid = results.get(i).getId();
						}
					}
				}
				break;

			}
		}
	};
	private List<MyAddressBean.Result> results;

	private static final int FREIGHT_CODE = 300;// 计算运费成功
	private static final int FREIGHT_FAILL_CODE = 400;// 计算运费失败

	private Handler freightHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FREIGHT_CODE:// 运费等信息
				// The result is kept in a field because calcuteLastMoney reads it, so it must be
				// assigned before that call below.
				result = (YouHuiJson.Result) msg.obj;
				isYunfei = true;
				if (!TextUtils.isEmpty(result.getShipment())) {
					yunfeiLL.setVisibility(View.VISIBLE);
					freight.setText(result.getShipment());
				} else {
					yunfeiLL.setVisibility(View.GONE);
				}
				// A new adapter is built on each successful reply, so the discount rows always
				// mirror the latest favourable list.
				if (result.getFavourableList() != null
						&& result.getFavourableList().size() > 0) {
					youhuiNslv.setVisibility(View.VISIBLE);
					favours = result.getFavourableList();
					TicketAdapter ticketAdapter = new TicketAdapter(
							ShoppingCartOrderConfirmActivity.this,
							R.layout.item_youhui_layout);
					ticketAdapter.setmDatas(favours);
					youhuiNslv.setAdapter(ticketAdapter);
				} else {
					youhuiNslv.setVisibility(View.GONE);
				}
				calcuteLastMoney();// 计算合计(计算运费后)
				break;
			case FREIGHT_FAILL_CODE:// 计算运费失败
				// On failure the total keeps showing the intent price, and pay stays blocked by
				// the cleared flag.
				isYunfei = false;
				commonUtil.shortToast("计算运费失败");
				freight.setText("计算运费失败");
				break;
			}
		}
	};
	private String specialtyid;

	// 支付宝支付
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// The raw string in msg.obj is parsed by PayResult, and only its status decides
				// the branch below.
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {

					// Both success and failure go on to the product-order screen; only the pending
					// "8000" case keeps this screen open.
					commonUtil.shortToast("预订成功!");
					pageJumpResultActivity(
							ShoppingCartOrderConfirmActivity.this,
							ShopProductsOrderActivity.class, null);

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						commonUtil.shortToast("支付结果确认中");

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						commonUtil.shortToast("支付失败");
						pageJumpResultActivity(
								ShoppingCartOrderConfirmActivity.this,
								ShopProductsOrderActivity.class, null);

					}
				}
				// Closes the progress dialog opened when pay was pressed, whatever the status was.
				commonUtil.dismiss();

				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_shopping_cart_order_confirm);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// An empty string here means nobody is logged in; checkParams reads the same preference
		// again before paying.
		userId = getSharedPreferences("LOGINID", MODE_PRIVATE).getString(
				"loginId", "");
		commonUtil = new CommonUtil(ShoppingCartOrderConfirmActivity.this);
		shoppingCartProducetList = new ArrayList<ShoppingCartProducet>();
		((TextView) findViewById(R.id.head_title)).setText("订单确认");
		findViewById(R.id.head_back).setOnClickListener(this);
		// 父控件
		container = (LinearLayout) findViewById(R.id.shoppingcart_confirm_container);

		lv = (HlistView) findViewById(R.id.cd_xlistview);

		adapter = new ProductAdapter(ShoppingCartOrderConfirmActivity.this,
				R.layout.item_product_cart);
		yunfeiLL = (LinearLayout) findViewById(R.id.ll_yunfei);
		freight = (TextView) findViewById(R.id.freight_moneny);
		tvAddress = (TextView) findViewById(R.id.addresscart_tv);
		findViewById(R.id.llcart_chooseorder_address).setOnClickListener(this);
		totalMoneny = (TextView) findViewById(R.id.totalcartorder_moneny);
		checkbox1 = (CheckBox) findViewById(R.id.checkboxcartorder1);
		payMoney = (Button) findViewById(R.id.btncart_order_pay);// 支付

		ll_alipay = (LinearLayout) findViewById(R.id.llcartorder_alipay);
		ll_alipay.setOnClickListener(this);
		youhuiNslv = (NoScrollListView) findViewById(R.id.youhui_nslv);
		totalPrice = Float.valueOf(getIntent().getStringExtra("allPrice"));
		shoppingCartSupplierproduct = (ShoppingCartSupplierproduct) getIntent()
				.getSerializableExtra("obj");
		selectList.clear();

		// An item counts as chosen when its specialty's selectType is "1"; each list entry is cast
		// to ShoppingCartProducetOrder.
		for (int i = 0; i < shoppingCartSupplierproduct.getSpecialtylist()
				.size(); i++) {
			if ("1".equals(((ShoppingCartProducetOrder) shoppingCartSupplierproduct
					.getSpecialtylist().get(i)).getSpecialty().getSelectType())) {// 如果此产品被选中
				selectList.add((ShoppingCartProducetOrder) shoppingCartSupplierproduct
						.getSpecialtylist().get(i));
			}
		}

		// The first item is added without a leading comma. Example: ids 5 and 8, numbers 2 and 1,
		// sell 3.5 and 10 give speid "5,8", nums "2,1" and prices "7.0,10.0", since each line
		// price is a float product turned to text.
		for (int i = 0; i < selectList.size(); i++) {
			if (i != 0) {
				shopId += ","
						+ selectList.get(i).getId();
				speid += ","
						+ selectList.get(i).getSpecialty().getId();
				nums += ","
						+ selectList.get(i).getNumber();
				// 单品的价格(所有的详细的价格，限制在服务器计算邮费，在产品中是单品限制的价格乘以数量)

				prices += ","
						+ Integer.valueOf(selectList.get(i)
								.getNumber()) * Float.valueOf(selectList.get(i).getSell());
			} else {
				speid +=selectList.get(i).getSpecialty().getId();
				shopId += selectList.get(i).getId();
				nums += selectList.get(i).getNumber();
				// 单品的价格(所有的详细的价格，限制在服务器计算邮费，在产品中是单品限制的价格乘以数量)
				prices += Integer.valueOf(selectList.get(i)
						.getNumber()) * Float.valueOf(selectList.get(i).getSell());
			}
		}
		// The request is asynchronous, so the list and the pre-freight total below are shown first
		// and replaced once freightHandler gets the reply.
		calcuteFreightMoney(Constans.SHOPPING_YUNFEI, speid, nums, prices);
		adapter.setmDatas(selectList);
		lv.setAdapter(adapter);
		totalMoneny.setText("￥" + totalPrice);
		payMoney.setOnClickListener(this);
		checkbox1.setOnClickListener(this);
		container.setVisibility(View.VISIBLE);

		// 获取默认地址
		HttpUtils.PostDefaultAddressListGson(Constans.MY_ADDRESS_LIST_URL,
				handler, userId, commonUtil);

	}

	/**
	 * 判断手机号
	 * 
	 * @param mobiles
	 */
	public boolean isMobileNO(String mobiles) {
		// String.matches needs the whole text to fit, so "13812345678" passes while a second digit
		// outside 3, 4, 5, 7 or 8 or any length other than 11 fails; an empty value also shows a
		// toast.
		boolean b = false;
		String telRegex = "[1][34578]\\d{9}";// "[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8,"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobiles)) {
			b = false;
			commonUtil.shortToast("请填写联系方式");
		} else {
			b = mobiles.matches(telRegex);
		}

		return b;
	}

	/**
	 * 计算合计
	 */
	private void calcuteLastMoney() {

		// Adds shipment to the intent total through BigDecimal built from the float's text, so the
		// decimal digits shown are kept. Example: total 17.0 plus shipment "5" gives 22.0.
		if (!TextUtils.isEmpty(result.getShipment())) {
			yunfei = result.getShipment();
			Float freightValue = Float.valueOf(result.getShipment());
			lastTotalMoney = new BigDecimal(String.valueOf(totalPrice)).add(
					new BigDecimal(String.valueOf(freightValue))).floatValue();
		} else {
			yunfei = "0";
			lastTotalMoney = totalPrice;
		}
		if (result.getFavourableList() != null
				&& result.getFavourableList().size() > 0) {
			// Each discount amount is taken off in turn; with the 22.0 above, one discount of 2
			// leaves 20.0, shown as "￥20.0".
			for (int i = 0; i < result.getFavourableList().size(); i++) {
				lastTotalMoney = new BigDecimal(String.valueOf(lastTotalMoney)).subtract(
						new BigDecimal(String.valueOf(Float.valueOf(result.getFavourableList()
						.get(i).getFavourablePrice())))).floatValue();
				youhuiFloat = youhuiFloat
						+ Float.valueOf(result.getFavourableList().get(i)
								.getFavourablePrice());
			}
			// youhui is the text of the running youhuiFloat sum; discounts 2 and 1.5 give "3.5".
			youhui = "" + youhuiFloat;
		} else {
			youhui = "0";
		}

		totalMoneny.setText("￥" + lastTotalMoney);
	}

	/**
	 * 计算运费
	 * 
	 * @param url
	 * @param speid
	 * @param num
	 * @param price
	 */
	private void calcuteFreightMoney(String url, String speid, String num,
			String price) {
		// A new client is made on each call; the server gets the three comma lists under the keys
		// speid, num and price.
		AsyncHttpClient client = new AsyncHttpClient();

		// 请求参数
		RequestParams params = new RequestParams();
		params.put("speid", speid);
		params.put("num", num);
		params.put("price", price);
		LogUtil.i("json", url + params.toString());
		
		Log.d("jjj", "计算运费的参数：："+"speid||"+speid+"nums||"+nums+"prices||"+prices);
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				commonUtil.dismiss();
				// The failure is posted to freightHandler, so the UI changes run on the main
				// thread where the activity created that handler.
				Message msg = freightHandler.obtainMessage();
				msg.what = FREIGHT_FAILL_CODE;// 失败
				freightHandler.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				commonUtil.dismiss();
				LogUtil.i("json", responseString);
				try {
					JSONObject jsonResult = new JSONObject(responseString);
					// Only a "msg" value of "S000" counts as success; any other value is treated
					// as a freight failure.
					if ("S000".equals(jsonResult.getString("msg")))// 服务器返回成功
					{
						YouHuiJson youHuiJson = new Gson().fromJson(responseString,
								YouHuiJson.class);
						Message msg = freightHandler.obtainMessage();
						msg.what = FREIGHT_CODE;// 成功
						// Only the inner result object is passed on, and the handler casts msg.obj
						// back to YouHuiJson.Result.
						msg.obj = youHuiJson.getResult();

						freightHandler.sendMessage(msg);
					} else {
						Message msg = freightHandler.obtainMessage();
						msg.what = FREIGHT_FAILL_CODE;// 失败
						freightHandler.sendMessage(msg);

					}
				} catch (JSONException e) {
					// A reply that is not JSON or has no "msg" key throws JSONException here and
					// is also reported as a freight failure.
					Message msg = freightHandler.obtainMessage();
					msg.what = FREIGHT_FAILL_CODE;// 失败
					freightHandler.sendMessage(msg);
					e.printStackTrace();
				} finally {
					LogUtil.d("fff", "运费返回列表：" + responseString);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the row and the checkbox only set it checked, so after the first tap it can no
		// longer be turned off.
		case R.id.llcartorder_alipay:// 支付宝
			checkbox1.setChecked(true);
			break;

		case R.id.checkboxcartorder1:// 支付宝

			checkbox1.setChecked(true);

			break;
		case R.id.llcart_chooseorder_address:// 收货地址
			Intent intent = new Intent(this, ShoppingChooseAddressActivity.class);
			// The picked address comes back in onActivityResult under REQUEST_CODE.
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.btncart_order_pay:// 获取支付信息

			// Because of the short-circuit, checkParams, with its login jump, runs only when the
			// checkbox is checked.
			if (checkbox1.isChecked()&&checkParams()) {// 如果有支付条件
				if (isYunfei) {// 如果运费计算成功
					commonUtil.showProgressDialog("正在上传订单....");
					specialtylist = "";
					// Builds the item text in brackets. Example with the two items above:
					// ({id="5";number=2;price="7.0"},{id="8";number=1;price="10.0"}); an empty
					// selection leaves it as "".
					for (int i = 0; i < selectList.size(); i++) {
						if (i == 0) {
							specialtylist += "(";
						}
						// 上传数据有多个商品
						specialtyid = selectList.get(i).getSpecialty().getId();
						String num = selectList.get(i).getNumber() + "";
						// The line price is quantity times sell computed with BigDecimal, so 2 ×
						// 3.5 is sent as "7.0".
						String shoppingPrice = new BigDecimal(String.valueOf(Integer.valueOf(selectList
								.get(i).getNumber()))).multiply(new BigDecimal(String.valueOf(Float
								.valueOf(selectList.get(i).getSell())))).floatValue()
								+ "";
						specialtylist += ("{id=" + "\"" + specialtyid + "\"" + ";number=" + num
								+ ";price=" + "\"" + shoppingPrice + "\"" + "}");
						if (i == selectList.size() - 1) {// 最后一个
							specialtylist += ")";
						} else {// 非最后一个
							specialtylist += ",";
						}
					}
					LogUtil.i("json", specialtylist);
					// Passes the post-freight total, freight and discount text, the user, a fixed
					// "0", the address and the joined shopId list; the payment outcome is
					// delivered to mHandler.
					AppPay.payByZhiFuBaoStore(
							ShoppingCartOrderConfirmActivity.this, commonUtil,
							Constans.ZHIFUBAO_PAYINFO_URL, specialtylist,
							lastTotalMoney + "", yunfei + "", youhui + "",
							userId, 0 + "", addressid, shopId, mHandler);

					Log.d("json", "购物车结算呢数据：："+"specialtylist++"+specialtylist+"lastTotalMoney++"+lastTotalMoney+"yunfei++"+yunfei+"youhui++"+youhui+"shopId++"+shopId);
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
		default:
			break;
		}
	}

	/**
	 * 判断是否登录，和是否有收货地址 
	 * 
	 * @return
	 */
	private boolean checkParams() {
		// 获取登录ID
		userId = getSharedPreferences("LOGINID", MODE_PRIVATE).getString(
				"loginId", "");
		if(TextUtils.isEmpty(userId)){
			commonUtil.shortToast("请先登录");
			pageJumpResultActivity(ShoppingCartOrderConfirmActivity.this, LoginActivity.class, null);// 跳转到登录页面
			finish();
			return false;
		}
		if (TextUtils.isEmpty(addressid)) {
			commonUtil.shortToast("请选择收货地址");
			return false;
		}

		return true;
	}

	/**
	 * 商品适配器
	 */
	class ProductAdapter extends CommonAdapter<ShoppingCartProducetOrder> {

		public ProductAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, ShoppingCartProducetOrder t) {
			holder.setText(R.id.tv_order_name, t
					.getSpecialty().getSpecialtyname());
			holder.setText(
					R.id.tv_order_price,
					t.getSpecialty().getSell()
							+ "X" + t.getNumber());
			// The line total uses the order's own sell times its number, while the label above
			// shows the specialty's sell; sell "3.5" and number "2" show "￥7.0".
			Float total = Float.valueOf(t.getSell())
					* Integer.valueOf(t.getNumber());
			holder.setText(R.id.item_order_price, "￥" + total);
			holder.setImageResource(R.id.iv_order_img,
					t.getSpecialty().getThumbnails());

		}
	}

	/**
	 * 优惠信息适配器
	 */
	class TicketAdapter extends CommonAdapter<YouHuiJson.Result.Favour> {

		public TicketAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, YouHuiJson.Result.Favour t) {
			// Only the discount name is shown; the amounts are used in calcuteLastMoney.
			holder.setText(R.id.youhui_tv, t.getFavourableName());

		}
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 1 from the address picker changes anything; other codes and a result
		// without extras keep the current address.
		if (requestCode == REQUEST_CODE) {

			switch (resultCode) {
			case 1:

				if (data.getExtras() != null) {
					address = data.getExtras().getString("address");
					addressid = data.getExtras().getString("addressid");
					tvAddress.setText(address);
				}

				break;

			default:
				break;
			}
		}
	}
}
