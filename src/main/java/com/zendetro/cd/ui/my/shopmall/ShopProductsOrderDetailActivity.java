/*
 * Shows the detail of one shop-mall order. Each time the screen resumes, it reads the order passed
 * in the launching Intent under "obj", posts that order's id to the detail URL, and parses the
 * reply's "result" member with Gson into orderDetailBeen; fillDate then spreads it over the views.
 * The fetched status string decides which action buttons show and what they do: pay or cancel when
 * it is "0", otherwise confirm receipt or refund. Payment asks the server for a pay string, hands
 * it to AppPay with mHandler, and reads the SDK_PAY_FLAG message back on the main thread. A
 * confirmed receipt or a successful payment calls updateInfo again to reload the order.
 */
package com.zendetro.cd.ui.my.shopmall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.base.view.HlistView;
import com.zendetro.base.view.NoScrollListView;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.OrderShopProductsDetailAdapter;
import com.zendetro.cd.bean.ScenicTicket;
import com.zendetro.cd.bean.ShopProduct;
import com.zendetro.cd.bean.WuLiuJson;
import com.zendetro.cd.util.AppPay;
import com.zendetro.cd.util.Arith;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.PayResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two order objects are kept. OrderBeen is what the caller passed and supplies the id for the
 * detail, cancel and confirm-receipt requests. orderDetailBeen is the server's copy; it stays null
 * until the first detail response parses, so every handler that reads it depends on that load
 * having finished.
 */
public class ShopProductsOrderDetailActivity extends BaseActivity {
	private LinearLayout llCancel;
	private View llView;
	private TextView orderName;
	private TextView orderPhone;
	private TextView orderIdcard;
	/**
	 * Product lines bound to the list. They are set by fillDate and indexed by the Integer
	 * position tag that the per-item buttons carry into onClick.
	 */
	private List<ShopProduct.Specialty> subTicketList;// 子票
	private ShopProduct orderDetailBeen;
	public TextView tvAllprice;
	public TextView tvCode;
	public TextView tvName;
	public TextView tvPhone;
	public TextView tvDate;
	private HlistView xListView;
	private OrderShopProductsDetailAdapter adapter;
	private TextView titleTv;
	private ShopProduct OrderBeen;
	private String url;
	private LinearLayout wuliuLL;
	private TextView zhekouTv;
	private LinearLayout zhekouLL;
	private TextView yunfeiTv;
	private TextView youhuiTv;
	private TextView allTv;
	private TextView orderNumTv;
	private TextView chengyunTv;
	private TextView wuliuTv;
	/**
	 * Logistics trace entries, replaced by the parsed list in fillDate. Starting with an empty
	 * list lets fillDate read size() even when no trace list was ever assigned.
	 */
	private List<WuLiuJson.WuLiu> wuLius = new ArrayList<WuLiuJson.WuLiu>();
	private WuLiuAdapter wuliuadapter;
	private Button cancel_btn;
	private TextView tvCancleAll;
	private TextView tvTuiKuan;
	private String cancleAllUrl;
	private String cancleSomeUrl;
	private String getAllProductsUrl;
	private Button confirm_btn;
	private ListView areaListView;
	private ScenicTicket scenicTicket;
	/**
	 * Value of Message.what that mHandler treats as a payment result; any other value is ignored.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private CommonUtil commonUtil;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_order_shopproductsdetail);
	}

	@Override
	protected void initViews() {
		// The progress dialog opened here stays up until the first detail request succeeds or
		// fails, or until updateInfo finds no network.
		commonUtil = new CommonUtil(mContext);
		commonUtil.showProgressDialog("正在加载...");
		// 初始化HEAD
		titleTv = (TextView) findViewById(R.id.head_title);
		titleTv.setText("订单详情");
		findViewById(R.id.head_back).setOnClickListener(this);
		tvCode = (TextView) findViewById(R.id.order_detail_code);
		tvName = (TextView) findViewById(R.id.order_detail_name);
		tvPhone = (TextView) findViewById(R.id.order_detail_telephone);
		tvDate = (TextView) findViewById(R.id.order_detail_date);
		tvAllprice = (TextView) findViewById(R.id.order_detail_allprices);
		lv = (NoScrollListView) findViewById(R.id.logistics_nslv);//物流
		orderName = (TextView) findViewById(R.id.tv_detail_name);//用户名字
		orderPhone = (TextView) findViewById(R.id.tv_detail_phone);
		orderIdcard = (TextView) findViewById(R.id.tv_detail_idcard);
		xListView = (HlistView) findViewById(R.id.cd_xlistview);
		tvCancleAll = (TextView) findViewById(R.id.tv_order_getall);
		tvCancleAll.setOnClickListener(this);
		tvTuiKuan = (TextView) findViewById(R.id.tv_order_tuikuan);
		tvTuiKuan.setOnClickListener(this);
		llCancel = (LinearLayout) findViewById(R.id.ll_order_canclepay);
		llView = findViewById(R.id.vv_order_canclepay);
		wuliuLL = (LinearLayout) findViewById(R.id.logistics_ll);
		yunfeiTv = (TextView) findViewById(R.id.tv_detail_yunfei);
		youhuiTv = (TextView) findViewById(R.id.tv_detail_youhuiquan);
		allTv = (TextView) findViewById(R.id.tv_detail_all);
		zhekouLL=(LinearLayout)findViewById(R.id.ll_detail_zhekou);
		zhekouTv=(TextView)findViewById(R.id.tv_detail_zhekou);
		orderNumTv = (TextView) findViewById(R.id.tv_danhao);
		chengyunTv = (TextView) findViewById(R.id.tv_cyr);
		wuliuTv=(TextView)findViewById(R.id.no_logistics_tv);

	}

	/**
	 * Logistics trace list, given a WuLiuAdapter in fillDate when the trace JSON reports success.
	 */
	private NoScrollListView lv;

	@Override
	protected void initActivity(Bundle savedInstanceState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means the status and buttons are fetched again after returning
		// from the comment, return or payment screens.
		updateInfo();
	}

	/**
	 * Labels for the payment chooser. The array holds one entry, so the only row index the chooser
	 * can report is 0.
	 */
	private String[] areas;
	/**
	 * Starts at index 1, which is passed as the checked item when the chooser opens; tapping a row
	 * overwrites it.
	 */
	private RadioOnClick OnClick = new RadioOnClick(1);
	/**
	 * Called from onResume, after a confirmed receipt and after a successful payment. Each call
	 * rereads the extras and creates a new adapter, so fillDate binds whichever adapter the latest
	 * call created.
	 */
	private void updateInfo() {
		areas = new String[] { "支付宝" };
		url = Constans.SHOPMALL_ORDERLISTDETAIL_URL;
		getAllProductsUrl = Constans.SHOPMALL_GETPRODUCTS_URL;//确认收货
		getIntent();
		// The launching Intent must carry a serializable ShopProduct under "obj". If the Intent
		// has no extras, getExtras returns null and this line throws.
		OrderBeen = (ShopProduct) getIntent().getExtras().getSerializable(
				"obj");
		adapter = new OrderShopProductsDetailAdapter(mContext);
		// Without a network, the progress dialog is closed and NetUtil.setNetwork is called
		// instead, so no view is filled in.
		if (NetUtil.checkNetWorkStatus(mContext)) {
			requestData(url);
			LogUtil.d("bbb", OrderBeen.getOrderCode());
		} else {
			commonUtil.dismiss();
			NetUtil.setNetwork(mContext);
		}
		// Registers this activity with the adapter as both listeners. The item-level ids
		// bt_order_cancel and bt_order_back are handled in onClick by id and position tag.
		adapter.setOnSubNum(this);
		adapter.setOnCancleNum(this);
	}

	private void requestData(String placeUrl) {
		Log.d("hehe", "requestData" + placeUrl);
		// The passed order's id is sent under the key "specialtyid". A reply without a "result"
		// member ends in the JSONException branch with a toast. The finally block closes the
		// progress dialog on both paths.
		RequestParams params = new RequestParams();
		params.put("specialtyid", OrderBeen.getId());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(placeUrl, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject obj = new JSONObject(responseString);
					// The "result" value is read as a string and mapped onto ShopProduct. fillDate
					// runs only after this assignment succeeds.
					orderDetailBeen = new Gson().fromJson(
							obj.getString("result"), ShopProduct.class);
					LogUtil.i("json", responseString);
					fillDate();
				} catch (JSONException e) {
					commonUtil.shortToast("网络异常!");
					LogUtil.d("hehe", "商品详情请求失败");
					e.printStackTrace();
				} finally {
					commonUtil.dismiss();
				}
				Log.d("hehe", "MyScenicTicketOrderDetailActivity:"
						+ responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				commonUtil.shortToast("网络异常!");
				commonUtil.dismiss();
			}

		});
	}

	/**
	 * 请求退款申请
	 *
	 * @param Url
	 */
	private void requestData2(String Url, String orderid, String refundReason,
			String refundMoney) {
		// Sends the refund reason and amount as text. For example, a Float of 12.5 taken from the
		// refund dialog arrives as "12.5", because showDialog appends it to an empty string.
		RequestParams params = new RequestParams();
		params.put("orderid", orderid);
		params.put("refundReason", refundReason);
		params.put("refundMoney", refundMoney);
		AsyncHttpClient client = new AsyncHttpClient();
		LogUtil.i("json", Url + params.toString());
		client.post(Url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					commonUtil.dismiss();
					JSONObject obj = new JSONObject(responseString);
					String status = obj.getString("result");
					// Here success means a "result" of "0". PostHttp2 expects "true" and
					// GetOrderProducts expects a "msg" of "S000", so each endpoint's success rule
					// is checked separately.
					if ("0".equals(status)) {
						commonUtil.shortToast("请求退款申请成功");
						// Hiding llCancel removes both action buttons at once without reloading
						// the order.
						llCancel.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					} else {
						commonUtil.shortToast("请求退款申请失败");
					}
				} catch (JSONException e) {
					commonUtil.shortToast("网络异常!");
					LogUtil.d("hehe", "商品详情请求失败");
					e.printStackTrace();
				} finally {
					commonUtil.dismiss();
				}
				Log.d("hehe", "MyScenicTicketOrderDetailActivity:"
						+ responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				commonUtil.shortToast("网络异常!");
				commonUtil.dismiss();
			}
		});
	}

	protected void cancleOrderDialog() {
		// Tapping outside does not close this dialog; only its two buttons do. Confirm opens the
		// progress dialog before the cancel request goes out.
		final Dialog builder = new Dialog(this, R.style.dialog);
		builder.setContentView(R.layout.my_dialog);
		TextView title = (TextView) builder.findViewById(R.id.dialog_title);
		TextView content = (TextView) builder.findViewById(R.id.dialog_content);
		title.setText("提醒");
		content.setText("确认取消吗？");
		Button confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
		Button cancel_btn = (Button) builder.findViewById(R.id.dialog_cancle);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonUtil.showProgressDialog("正在取消。。。");
				// PostHttp2 closes this progress dialog on every outcome: failure, a parse error,
				// a "true" result or any other result.
				PostHttp2(Constans.SHOPPING_ORDERCANCEL_URL, OrderBeen.getId());
				builder.dismiss();
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setCanceledOnTouchOutside(false);
		builder.show();
	}

	private void PostHttp2(String url, String orderId) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Only the order id is sent. A "result" equal to the string "true" counts as success and
		// hides the action bar. orderDetailBeen keeps status "0" until the next reload.
		params.put("orderid", orderId);
		Log.d("111", "取消订单：：" + url);
		asyncHttpClient.post(url,params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				commonUtil.shortToast("请求失败！");
				commonUtil.dismiss();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String responseString) {
				Log.d("111", "取消订单：：" + responseString);
				try {
					JSONObject obj = new JSONObject(responseString);
					String status = obj.getString("result");
					if ("true".equals(status)) {
						commonUtil.dismiss();
						commonUtil.shortToast("取消成功！");
						llCancel.setVisibility(View.GONE);
					} else {
						commonUtil.shortToast("取消失败!");
					}
				} catch (JSONException e) {
					commonUtil.shortToast("网络异常!");
					e.printStackTrace();
				}
				// Runs after the try block on both the parsed path and the JSONException path, so
				// the dialog closes even when the body is not JSON.
				commonUtil.dismiss();
			}
		});
	}

	/**
	 * Runs inside the detail response callback once orderDetailBeen is set. It fills the header
	 * texts, the item list, the status buttons and the logistics block, in that order.
	 */
	protected void fillDate() {
		tvCode.setText(orderDetailBeen.getOrderCode());
		tvName.setText(orderDetailBeen.getContacts());
		tvPhone.setText(orderDetailBeen.getPhone());
		tvDate.setText(orderDetailBeen.getBuytime());
		tvAllprice.setText("¥" + orderDetailBeen.getActualPayment());
		orderName.setText(orderDetailBeen.getContacts());
		orderPhone.setText(orderDetailBeen.getPhone());
		orderIdcard.setText(orderDetailBeen.getAddress());
		yunfeiTv.setText("+" + orderDetailBeen.getShipment() + "元");
		youhuiTv.setText("-" + orderDetailBeen.getFavourable() + "元");
		allTv.setText(orderDetailBeen.getActualPayment() + "元");
		// The discount row is only ever made visible here, never hidden. Once shown, it stays
		// visible through later reloads of the same screen.
		if(orderDetailBeen.getDiscount() != null){
			zhekouLL.setVisibility(View.VISIBLE);
			zhekouTv.setText("-" + orderDetailBeen.getDiscount() + "元");
		}
		xListView.setAdapter(adapter);
		subTicketList = new ArrayList<ShopProduct.Specialty>();
		// The null check sits in the loop condition, so a missing item list skips the loop. Each
		// item is stamped with the order-level status.
		for (int i = 0; orderDetailBeen.getSpecialty() != null && i < orderDetailBeen.getSpecialty().size(); i++) {
			ShopProduct.Specialty specialty = orderDetailBeen.getSpecialty()
					.get(i);
			specialty.setGoodsStatus(orderDetailBeen.getGoodsStatus());
			subTicketList.add(specialty);
		}
		// The list kept is the server's own list. Its items are the same objects the loop just
		// stamped, so they carry the order status as well.
		subTicketList = orderDetailBeen.getSpecialty();
		LogUtil.d("mmm", "subTicketList.size()" + (subTicketList == null ? 0 : subTicketList.size()));
		if (subTicketList != null) {
			adapter.setmDatas(subTicketList);
		}
		// With no status, both action buttons are hidden and llCancel keeps its current
		// visibility.
		if (orderDetailBeen.getGoodsStatus() == null) {
			LogUtil.d("fff", "订单状态null");
			tvCancleAll.setVisibility(View.GONE);
			tvTuiKuan.setVisibility(View.GONE);
		} else {
			LogUtil.d("fff", "订单状态" + OrderBeen.getGoodsStatus());
			// For status "0", the bar shows tvTuiKuan labelled 取消订单 and tvCancleAll labelled 支付.
			// For "1", "3" and "9", only tvTuiKuan shows. For "2", both show with the text they
			// already have. For "4" to "8", both are hidden. Any other value leaves visibility as
			// it was.
			if (orderDetailBeen.getGoodsStatus().equals("0")) {
				llCancel.setVisibility(View.VISIBLE);
				tvCancleAll.setVisibility(View.VISIBLE);
				tvTuiKuan.setVisibility(View.VISIBLE);
				llView.setVisibility(View.VISIBLE);
				tvTuiKuan.setText("取消订单");
				tvCancleAll.setText("支付");
			} else if (orderDetailBeen.getGoodsStatus().equals("1")) {
				llCancel.setVisibility(View.VISIBLE);
				tvCancleAll.setVisibility(View.GONE);
				tvTuiKuan.setVisibility(View.VISIBLE);
			} else if (orderDetailBeen.getGoodsStatus().equals("2")) {
				llCancel.setVisibility(View.VISIBLE);
				tvCancleAll.setVisibility(View.VISIBLE);
				llView.setVisibility(View.VISIBLE);
				tvTuiKuan.setVisibility(View.VISIBLE);
			} else if (orderDetailBeen.getGoodsStatus().equals("3")) {
				llCancel.setVisibility(View.VISIBLE);
				tvCancleAll.setVisibility(View.GONE);
				tvTuiKuan.setVisibility(View.VISIBLE);
			} else if (orderDetailBeen.getGoodsStatus().equals("4")) {
				tvCancleAll.setVisibility(View.GONE);
				tvTuiKuan.setVisibility(View.GONE);
			} else if (orderDetailBeen.getGoodsStatus().equals("5")) {
				tvCancleAll.setVisibility(View.GONE);
				tvTuiKuan.setVisibility(View.GONE);
			} else if (orderDetailBeen.getGoodsStatus().equals("6")) {
				tvCancleAll.setVisibility(View.GONE);
				tvTuiKuan.setVisibility(View.GONE);
			} else if (orderDetailBeen.getGoodsStatus().equals("7")) {
				tvCancleAll.setVisibility(View.GONE);
				tvTuiKuan.setVisibility(View.GONE);
			} else if (orderDetailBeen.getGoodsStatus().equals("8")) {
				tvCancleAll.setVisibility(View.GONE);
				tvTuiKuan.setVisibility(View.GONE);
			} else if (orderDetailBeen.getGoodsStatus().equals("9")) {
				llCancel.setVisibility(View.VISIBLE);
				tvCancleAll.setVisibility(View.GONE);
				tvTuiKuan.setVisibility(View.VISIBLE);
			}
		}
		if (!TextUtils.isEmpty(orderDetailBeen.getExpressTraces())) {
			wuliuLL.setVisibility(View.VISIBLE);
			wuliuadapter = new WuLiuAdapter(this, R.layout.item_wuliu);
			// The trace block arrives as a JSON string inside the order. It is parsed a second
			// time into WuLiuJson.
			WuLiuJson wuLiuJson =new Gson().fromJson(orderDetailBeen.getExpressTraces(),WuLiuJson.class);
			if ("true".equals(wuLiuJson.getSuccess())) {
				orderNumTv.setText("订单号："+wuLiuJson.getLogisticCode());
				chengyunTv.setText("承运人："+wuLiuJson.getShipperCode());
				wuLius = wuLiuJson.getTraces();
				// Collections.reverse flips the parsed list in place, so rows appear in the
				// opposite order from the server's array.
				Collections.reverse(wuLius);
				wuliuadapter.setmDatas(wuLius);
				lv.setAdapter(wuliuadapter);
			}
			// The "no logistics" text appears only for a successful parse with zero traces. In
			// every other case the trace list is shown.
			if(wuLius.size()==0&&"true".equals(wuLiuJson.getSuccess())){
				wuliuTv.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
			}else{
				wuliuTv.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is read first because the per-item buttons carry their list position as an
		// Integer tag. Header clicks such as head_back go to super.onClick.
		Object tag = v.getTag();
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_order_getall:
				// The choice reads the fetched detail's status, as the button labels do. Status "0"
				// opens the payment chooser; any other status opens the confirm-receipt dialog.
				if (orderDetailBeen.getGoodsStatus().equals("0")) {
					AlertDialog ad=new AlertDialog.Builder(this).setTitle("选择支付方式").setSingleChoiceItems(areas,
							OnClick.getIndex(), OnClick)
							.create();
					areaListView = ad.getListView();
					ad.show();
				} else {
					// fillDate hides this button when the status is null, which keeps the equals
					// call above from running on null. Confirming the dialog posts the order id to
					// the confirm-receipt URL.
					getOrderDialog("1", "0", 0);
				}
				break;
			case R.id.tv_order_tuikuan:
				// Status "0" of the fetched order means cancelling the whole order; any other
				// status opens the refund dialog.
				if ("0".equals(orderDetailBeen.getGoodsStatus())) {
					cancleOrderDialog();
				} else {
					showDialog();
				}
				break;
			case R.id.bt_order_cancel:
				if (tag != null && tag instanceof Integer) {
					int position = (int) tag;
					String price = subTicketList.get(position).getPrice();
					String productId = subTicketList.get(position).getRelationid();
					String spyId = subTicketList.get(position).getSpecialtyid();
					// The comment screen opens only for an item with IsEvaluation "0" in an order
					// whose status is "3". For example, IsEvaluation "0" with status "2" does
					// nothing, and "1" shows the already-rated toast.
					if (subTicketList.get(position).getIsEvaluation().equals("0") && "3".equals(orderDetailBeen.getGoodsStatus())) {//有无评价
						Intent intent = new Intent(
								ShopProductsOrderDetailActivity.this,
								ShopProductsOrderCommentActivity.class);
						intent.putExtra("id", productId);
						intent.putExtra("price", price);
						intent.putExtra("spyId", spyId);
						startActivity(intent);
					} else if (subTicketList.get(position).getIsEvaluation()
							.equals("1")) {
						commonUtil.shortToast("您已评价");
					}
				}
				break;
			case R.id.bt_order_back:
				if (tag != null && tag instanceof Integer) {
					// The return screen receives the product relation id and the line total,
					// computed by Arith.mul from quantity and unit price and passed as text.
					ShopProduct.Specialty item = subTicketList.get((int) tag);
					Intent back = new Intent(this, ShopProductsOrderBackActivity.class);
					back.putExtra("id", item.getRelationid());
					back.putExtra("price", Arith.mul(item.getNumber(), item.getPrice()) + "");
					startActivity(back);
				}
				break;
		}
	}

	private void GetOrderProducts(String url) {
		RequestParams params = new RequestParams();
		// Success here means a "msg" of "S000". On success, updateInfo re-fetches the order and
		// tvCancleAll is hidden straight away, before the new status arrives.
		params.put("orderid", OrderBeen.getId());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				LogUtil.d("mmm", "未请求到");
				commonUtil.shortToast("请求失败！");
				commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				LogUtil.d("mmm", responseString);
				try {
					JSONObject obj = new JSONObject(responseString);
					String status = obj.getString("msg");
					if ("S000".equals(status)) {
						commonUtil.shortToast("确认订单成功!");
						updateInfo();
						tvCancleAll.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					} else {
						commonUtil.shortToast("确认订单失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					LogUtil.d("ccc", "确认订单" + responseString);
				}
				// Runs after the try, catch and finally on every success-callback path.
				commonUtil.dismiss();
			}
		});
	}

	// 确认收货提醒框
	protected void getOrderDialog(final String type,
			final String subordercode, final int num) {
		// The buttons are stored in the confirm_btn and cancel_btn fields, replacing those of any
		// earlier dialog. Tapping outside does not close this dialog.
		final Dialog builder = new Dialog(this, R.style.dialog);
		builder.setContentView(R.layout.my_dialog);
		TextView title = (TextView) builder.findViewById(R.id.dialog_title);
		TextView content = (TextView) builder.findViewById(R.id.dialog_content);
		title.setText("提醒");
		content.setText("确认收货？");
		confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
		cancel_btn = (Button) builder.findViewById(R.id.dialog_cancle);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetOrderProducts(getAllProductsUrl);
				builder.dismiss();
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setCanceledOnTouchOutside(false);
		builder.show();
	}

	// 退款弹窗
	private void showDialog() {
		final Dialog builder = new Dialog(this, R.style.dialog);
		// Refund dialog. It holds an amount field and a reason field, and it validates both before
		// anything is sent.
		builder.setContentView(R.layout.my_tuikuan_dialog);
		TextView title = (TextView) builder.findViewById(R.id.dialog_title);
		final EditText moneyEt = (EditText) builder
				.findViewById(R.id.dialog_money);
		moneyEt.getText();
		final EditText reasonEt = (EditText) builder
				.findViewById(R.id.dialog_reason);
		title.setText("退款提醒");
		final Button confirm_btn = (Button) builder
				.findViewById(R.id.dialog_sure);
		final Button cancel_btn = (Button) builder
				.findViewById(R.id.dialog_cancle);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text that does not parse as a float stops here with a toast. An amount must be
				// above 0 and no more than the order total. With a total of "100", for example,
				// 0.01 and 100 pass, while 0 and 100.5 are rejected.
				Float money;
				try {
					money = Float
							.valueOf(moneyEt.getText().toString().trim());
				} catch (NumberFormatException e) {
					commonUtil.shortToast("输入退款金额不对");
					return;
				}
				String reason = reasonEt.getText().toString().trim();
				if (money > 0
						&& money <= Float.valueOf(orderDetailBeen
								.getTotalPrice())) {
					if (!TextUtils.isEmpty(reason)) {
						// The confirm button is disabled and the dialog dismissed before the
						// request, so only one refund post comes from this dialog.
						confirm_btn.setEnabled(false);
						builder.dismiss();
						commonUtil.showProgressDialog("正在请求...");
						requestData2(Constans.SHOPPING_TUIKUAN,
								orderDetailBeen.getId(), reason, money + "");
					} else {
						commonUtil.shortToast("请输入退款原因");
					}
				} else {
					commonUtil.shortToast("输入退款金额不对");
				}
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		// Tapping outside closes this dialog, unlike the cancel and confirm-receipt dialogs.
		builder.setCanceledOnTouchOutside(true);
		builder.show();
	}

	/**
	 * Created without a Looper argument, so it handles messages on the thread that built the
	 * activity. It expects msg.obj to be the result String that PayResult parses.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();

					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						commonUtil.shortToast("预订成功!");
						// The reload starts before leaving for the order list screen.
						updateInfo();
						pageJumpResultActivity(ShopProductsOrderDetailActivity.this, ShopProductsOrderActivity.class, null);
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							commonUtil.shortToast("支付结果确认中");

						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							commonUtil.shortToast("支付失败");
						}
					}
					// The progress dialog is closed for every SDK_PAY_FLAG message, whatever the
					// result status.
					commonUtil.dismiss();
					break;
				}
				default:
					break;
			}
		}

	};
	/**
	 * Listener for the payment chooser. It remembers the tapped row, but any row tap starts
	 * payment at once and closes the chooser.
	 */
	class RadioOnClick implements DialogInterface.OnClickListener {
		private int index;

		public RadioOnClick(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			// Payment uses the fetched order's code with order type "3". This needs
			// orderDetailBeen to be loaded, which the status-"0" check in onClick already
			// required.
			setIndex(whichButton);
			String s=Constans.SHOPMALL_ORDERPAY_URL;
			OrderBeen.getId();
			PostPayMoney(Constans.ZHIFUBAO_PAYINFOSECOND_URL,orderDetailBeen.getOrderCode(),"3",commonUtil);
			dialog.dismiss();
		}
	}

	public void PostPayMoney(String urll, String ordercode, String ordertype,
							 final CommonUtil commonUtil) {
		// Sends the order code as "out_trade_no" together with the order type. When "msg" is
		// "S000", the "result" string is handed to AppPay.pay, whose answer arrives later through
		// mHandler.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("out_trade_no", ordercode);
		params.put("ordertype", ordertype);
		asyncHttpClient.post(urll, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				commonUtil.shortToast("网络异常！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String responseString) {
				try {
					JSONObject obj = new JSONObject(responseString);
					String status = obj.getString("msg");

					if ("S000".equals(status)) {
						String payInfoString = new JSONObject(responseString)
								.getString("result");
						// 异步方式调用阿里支付
						AppPay.pay(mHandler, ShopProductsOrderDetailActivity.this, payInfoString);
					} else {
						commonUtil.shortToast("支付失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					System.out.println("===========>>>>" + responseString);
				}
				commonUtil.dismiss();
			}
		});
	}

	class WuLiuAdapter extends CommonAdapter<WuLiuJson.WuLiu> {

		public WuLiuAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, WuLiuJson.WuLiu t) {
			// Each trace row shows its accept time and station text.
			holder.setText(R.id.item_wuliu_time, t.getAcceptTime());
			holder.setText(R.id.item_wuliu_message, t.getAcceptStation());
		}
	}
}
