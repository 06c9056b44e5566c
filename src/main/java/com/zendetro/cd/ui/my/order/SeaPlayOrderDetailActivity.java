/*
 * Shows one sea-trip order that arrives as the serializable extra "obj", fetches its detail from
 * the server to get the coupon QR list, and offers pay, cancel, refund or comment actions that
 * depend on the order state. initActivity reads the extra and the login id, then requestData posts
 * the order id; on a "true" result the body is parsed with Gson and fillDate fills the views, sets
 * status and binds the QR adapter. onClick routes clicks to PostHttp3 (then pay and mHandler), to
 * the cancel and refund dialogs (then PostHttp2 and PostHttp4), or to PostComment. Requests share
 * the progress dialog held by commonUtil, which each response callback dismisses.
 */
package com.zendetro.cd.ui.my.order;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.base.view.NoScrollListView;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.RestaurantAllTicket;
import com.zendetro.cd.bean.SeaPlayOrderBean;
import com.zendetro.cd.bean.SeaPlayOrderDetail;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.PayResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SeaPlayOrderDetailActivity extends BaseActivity {
	/**
	 * Order passed in by the caller; the displayed fields and the state checks in onClick come
	 * from this bean, not from the fetched detail.
	 */
	private SeaPlayOrderBean seaPlayOrderBean;
	private LinearLayout llOrderType;
	private TextView titleTv;
	private TextView tvName;
	private TextView tvState;
	private TextView tvOrderType;
	private TextView tvOrderNumber;
	private TextView tvOrderTime;
	private ImageView ivOrderImg;
	private TextView tvOrderId;
	private TextView tvUserName;
	private TextView tvOrderPhone;
	private LinearLayout llCanclePay;
	private TextView tvCancle;
	private TextView tvPay;
	private View vvLine;
	private LinearLayout llCommentTitle;
	private LinearLayout llCommentContent;
	private TextView tvPostComment;
	private EditText etComment;
	private String url;
	private String orderId;
	private SharedPreferences sharedata;
	private String userId;
	/**
	 * Numeric copy of the order state, set in fillDate; QRListAdpter reads it to hide QR images
	 * unless it is 2 or 3, so the adapter must be built after it is set, as fillDate does.
	 */
	private int status;
	private CommonUtil commonUtil;
	/**
	 * Parsed detail response; only its QR code list is used, taken in fillDate.
	 */
	private SeaPlayOrderDetail seaPlayOrderDetail;
	private NoScrollListView nslv;
	/**
	 * Starts as an empty list, so the refund scan in onClick has a list to loop over before
	 * fillDate replaces it with the list from the response.
	 */
	private List<RestaurantAllTicket> qrList = new ArrayList<RestaurantAllTicket>();
	private QRListAdpter qrlListAdpter;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_order_seaplaydetail);
	}

	@Override
	protected void initViews() {
		commonUtil = new CommonUtil(mContext);
		titleTv = (TextView) findViewById(R.id.head_title);
		titleTv.setText("订单详情");
		// head_back has no case in this class's onClick, so handling the back click rests with
		// super.onClick.
		findViewById(R.id.head_back).setOnClickListener(this);
		llOrderType = (LinearLayout) findViewById(R.id.ll_order_type);
		vvLine = (View) findViewById(R.id.vv_order_canclepay);
		llCommentTitle = (LinearLayout) findViewById(R.id.ll_comment_title);
		llCommentContent = (LinearLayout) findViewById(R.id.ll_comment_content);
		// 名称，状态，场次，数量，时间，中间图片
		tvName = (TextView) findViewById(R.id.item_restaurant_name);
		tvState = (TextView) findViewById(R.id.item_restaurant_state);
		tvOrderType = (TextView) findViewById(R.id.item_order_type);
		tvOrderNumber = (TextView) findViewById(R.id.item_order_restaurant_num2);
		tvOrderTime = (TextView) findViewById(R.id.item_order_restaurant_time);
		ivOrderImg = (ImageView) findViewById(R.id.item_order_restaurant_img);
		// 下边详情
		tvOrderId = (TextView) findViewById(R.id.tv_detail_orderid);
		tvUserName = (TextView) findViewById(R.id.tv_detail_username);
		tvOrderPhone = (TextView) findViewById(R.id.tv_detail_orderphone);
		llCanclePay = (LinearLayout) findViewById(R.id.ll_order_canclepay);
		// This button is relabelled as the refund button in state 2, and onClick chooses cancel or
		// refund by the bean's state.
		tvCancle = (TextView) findViewById(R.id.tv_order_cancleall);
		tvPay = (TextView) findViewById(R.id.tv_order_pay);
		tvPay.setOnClickListener(this);
		tvPostComment = (TextView) findViewById(R.id.tv_post_comment);
		etComment = (EditText) findViewById(R.id.et_order_comment);
		nslv = (NoScrollListView) findViewById(R.id.qr_nslv);

		tvCancle.setOnClickListener(this);
		// 发表评论
		tvPostComment.setOnClickListener(this);

	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		getIntent();
		// The caller must supply a SeaPlayOrderBean under key "obj" with a non-null seaplay,
		// because its title and id are read at once.
		seaPlayOrderBean = (SeaPlayOrderBean) getIntent().getExtras()
				.getSerializable("obj");
		// The comment URL and place name are kept in fields for the comment button handled in
		// onClick.
		urlPost = Constans.PLACE_POSTCOMMENT_URL;
		placeName = seaPlayOrderBean.getSeaplay().getTitle();
		orderId = seaPlayOrderBean.getId();
		// The login id comes from the "LOGINID" preferences and is an empty string when absent; it
		// is sent as the comment's user id.
		sharedata = getSharedPreferences("LOGINID", 0);
		userId = sharedata.getString("loginId", "");
		url = Constans.HAISHANG_ORDER_DETAIL_URL;
		// The detail is requested only when a network is available; otherwise NetUtil.setNetwork
		// is called, and the views stay unfilled because fillDate is reached only from
		// requestData.
		if (NetUtil.checkNetWorkStatus(mContext)) {
			commonUtil.showProgressDialog("数据加载中...");
			requestData(url);
		} else {
			NetUtil.setNetwork(mContext);
		}
	}

	/**
	 * Posts the order id to the detail URL. When the JSON field result equals the string "true",
	 * the whole body is mapped onto SeaPlayOrderDetail and fillDate runs; any other result leaves
	 * the screen empty with no message, and malformed JSON is only logged. The progress dialog is
	 * dismissed in finally for every successful HTTP response and in onFailure otherwise.
	 */
	private void requestData(String placeUrl) {
		RequestParams params = new RequestParams();
		params.put("iySeaplayOrder.id", orderId);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(placeUrl, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				commonUtil.shortToast("网络异常!");
				commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				LogUtil.d("ccc", "海上游订单详情:|||||||成功：" + responseString);
				// 解析成功后，实体转换
				try {
					JSONObject jsonObj = new JSONObject(responseString);
					String result = jsonObj.getString("result");
					if ("true".equals(result)) {
						Gson gson = new Gson();
						seaPlayOrderDetail = gson.fromJson(responseString,
								SeaPlayOrderDetail.class);
						Log.d("jjj", "返回++的数据：：" + (seaPlayOrderDetail.getQrcodeList() == null ? 0
								: seaPlayOrderDetail.getQrcodeList().size()));
						fillDate();
					}

				} catch (JSONException e) {
					LogUtil.d("bbb", "FoodPlaceActivity:请求place失败");
					e.printStackTrace();
				} finally {
					commonUtil.dismiss();
				}
				LogUtil.e("bbb", "FoodPlaceActivity:" + responseString);
			}
		});
	}

	// 填充数据
	public void fillDate() {
		tvName.setText(seaPlayOrderBean.getSeaplay().getTitle());
		// Frequency "1" shows the morning label and "2" the afternoon label; any other value hides
		// the session row.
		if ("1".equals(seaPlayOrderBean.getFrequency())) {
			llOrderType.setVisibility(View.VISIBLE);
			tvOrderType.setText("上午");
		} else if ("2".equals(seaPlayOrderBean.getFrequency())) {
			llOrderType.setVisibility(View.VISIBLE);
			tvOrderType.setText("下午");
		} else {
			llOrderType.setVisibility(View.GONE);
		}
		// 中间图片
		if (!TextUtils.isEmpty(seaPlayOrderBean.getSeaplay().getImgPath())) {
			String imgUrl = "http://www.tour-service.example/app/"
					+ seaPlayOrderBean.getSeaplay().getImgPath();
			Picasso.with(mContext).load(imgUrl).placeholder(R.drawable.loding_c)
					.error(R.drawable.zwtp).into(ivOrderImg);
		}

		// Appending "" turns the count into a string, so the CharSequence overload of setText is
		// used rather than the resource-id one.
		tvOrderNumber.setText(seaPlayOrderBean.getBugnum() + "");
		tvOrderTime.setText(DateUtil.longToString(seaPlayOrderBean
				.getSeaplaytime().getTime(), "yyyy-MM-dd"));

		tvOrderId.setText(seaPlayOrderBean.getOrderno());
		tvUserName.setText(seaPlayOrderBean.getCustomer());
		tvOrderPhone.setText(seaPlayOrderBean.getPhone());

		// The state string is parsed to an int. The separate ifs test distinct values, so at most
		// one applies, and a value outside 1 to 6 leaves the layout's defaults. Only state 1 shows
		// the pay button, and state 2 relabels the cancel button as refund.
		status = Integer.valueOf(seaPlayOrderBean.getState());
		if (1 == status) {
			tvState.setText("未支付");
			llCanclePay.setVisibility(View.VISIBLE);
			tvPay.setVisibility(View.VISIBLE);
			tvCancle.setVisibility(View.VISIBLE);
			vvLine.setVisibility(View.VISIBLE);
		}
		if (2 == status) {
			tvState.setText("已付款");
			llCanclePay.setVisibility(View.VISIBLE);
			tvCancle.setVisibility(View.VISIBLE);
			tvCancle.setText("退款");
		}
		if (3 == status) {
			tvState.setText("已换票");
			tvCancle.setVisibility(View.GONE);
			llCanclePay.setVisibility(View.GONE);
			llCommentTitle.setVisibility(View.VISIBLE);
			llCommentContent.setVisibility(View.VISIBLE);
		}
		if (4 == status) {
			tvState.setText("已退款");
			llCanclePay.setVisibility(View.GONE);
			tvCancle.setVisibility(View.GONE);
		}
		if (5 == status) {
			tvState.setText("已取消");
			llCanclePay.setVisibility(View.GONE);
			tvCancle.setVisibility(View.GONE);
		}
		if (6 == status) {
			tvState.setText("已评价");
			llCanclePay.setVisibility(View.GONE);
			tvCancle.setVisibility(View.GONE);
		}
		// The QR list is shown only when non-empty; the adapter reads status, which is why it is
		// created after status is set above.
		qrList = seaPlayOrderDetail.getQrcodeList();

		if (qrList != null && qrList.size() != 0) {
			nslv.setVisibility(View.VISIBLE);
			qrlListAdpter = new QRListAdpter(this, R.layout.item_qr);
			qrlListAdpter.setmDatas(qrList);
			nslv.setAdapter(qrlListAdpter);
		}
	}

	// 支付宝后台--支付请求
	private void PostHttp3(String url, final String orderid) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("iySeaplayOrder.id", orderid);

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
					JSONObject jsonObj = new JSONObject(responseString);
					String msg = jsonObj.getString("msg");
					if ("S000".equals(msg)) {
						Log.d("111", "支付宝订单info：" + responseString);
						commonUtil.shortToast("生成订单成功");
						// 获取后台返回的支付信息---支付
						String payInfo = new JSONObject(responseString)
								.getString("result");
						pay(payInfo);
					} else {
						// 不成功，msg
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

	/*********************** 支付宝 *****************************/
	public static final int SDK_PAY_FLAG = 1;

	/**
	 * Runs PayTask.pay on a new thread because the call blocks until the payment flow returns. The
	 * raw result string is then sent to mHandler, so it is handled on the main thread.
	 */
	public void pay(final String payInfo) {

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(SeaPlayOrderDetailActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Created on the main thread when the activity is constructed, so handleMessage runs there and
	 * may show toasts and finish the activity. Only SDK_PAY_FLAG is handled: "9000" finishes the
	 * activity, while "8000" and all other statuses only toast and leave the screen open.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(SeaPlayOrderDetailActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();

					commonUtil.shortToast("预订成功!");
					commonUtil.dismiss();
					finish();

				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(SeaPlayOrderDetailActivity.this,
								"支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(SeaPlayOrderDetailActivity.this,
								"支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}

			default:
				break;
			}
		};
	};

	/**
	 * Confirm dialog that outside touches cannot close. Confirming shows the progress dialog,
	 * sends the cancel through PostHttp2 with tvState as the label to update, and then closes the
	 * dialog.
	 */
	protected void cancleOrderDialog(String type, final String subordercodes,
			final int isrefund) {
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
				PostHttp2(Constans.HAISHANG_ORDERCANCEL_URL,
						seaPlayOrderBean.getId(), tvState);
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

	/**
	 * Posts the cancel request. When result is "true", the cancelled label is written into the
	 * passed TextView and the cancel/pay bar is hidden. The dismiss after the try runs for every
	 * successful HTTP response, including one whose JSON fails to parse.
	 */
	private void PostHttp2(String url, String orderId, final TextView tv) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("iySeaplayOrder.id", orderId);
		Log.d("111", "取消订单：：" + url);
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

				LogUtil.i(SeaPlayOrderDetailActivity.this, responseString);
				Log.d("111", "取消订单：：" + responseString);
				try {
					JSONObject jsonObj = new JSONObject(responseString);
					String msg = jsonObj.getString("result");
					if ("true".equals(msg)) {
						commonUtil.dismiss();
						commonUtil.shortToast("取消成功！");
						tv.setText("已取消");
						tvCancle.setVisibility(View.GONE);
						llCanclePay.setVisibility(View.GONE);
					} else {
						// 不成功，msg
						commonUtil.shortToast("取消失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commonUtil.dismiss();
			}
		});
	}

	/**
	 * Trimmed refund reason from the last confirm click in the refund dialog.
	 */
	private String backReason;

	/**
	 * Refund dialog. An empty reason only shows a toast and keeps the dialog open; a non-empty
	 * reason shows progress, calls PostHttp4 and closes the dialog.
	 */
	protected void cancleOrderMoneyDialog(String type,
			final String subordercode, final int isrefund) {
		final Dialog builder = new Dialog(this, R.style.dialog);
		builder.setContentView(R.layout.dialog_return_rmb);
		final EditText content = (EditText) builder
				.findViewById(R.id.et_reason_content);
		Button confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
		Button cancel_btn = (Button) builder.findViewById(R.id.dialog_cancle);
		confirm_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backReason = content.getText().toString().trim();
				if (TextUtils.isEmpty(backReason)) {
					commonUtil.shortToast("请输入退款原因!");
				} else {
					commonUtil.showProgressDialog("正在处理。。。");
					PostHttp4(Constans.HAISHANG_CANCEL_MONEY_URL,
							seaPlayOrderBean.getId(), backReason);
					builder.dismiss();
				}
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

	// 退款
	private void PostHttp4(String url, final String orderid,
			String refundreason) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("iySeaplayOrder.id", orderid);
		params.put("iySeaplayOrder.refundreason", refundreason);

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
				Log.d("111", "退款结果：：" + responseString);
				try {
					JSONObject jsonObj = new JSONObject(responseString);
					String msg = jsonObj.getString("result");
					if ("1".equals(msg)) {
						commonUtil.shortToast("退款申请提交成功！");
						llCanclePay.setVisibility(View.GONE);
						tvCancle.setVisibility(View.GONE);
						tvState.setText("已退款");
					} else if ("0".equals(msg)) {
						commonUtil.shortToast("查询订单失败！");
					} else if ("2".equals(msg)) {
						commonUtil.shortToast("此订单不能退款");
					} else {
						commonUtil.shortToast("退订申请提交失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commonUtil.dismiss();
			}
		});

	}

	/**
	 * Trimmed comment text read on the last comment click.
	 */
	private String content;

	/**
	 * Posts the comment with the place id and name, the text, the user id, the order id and a
	 * fixed module value. Only msg "S000" hides the comment section and shows the reviewed state;
	 * other values give no message. The commonUtil parameter shadows the field, and onClick passes
	 * the activity's own instance.
	 */
	public void PostComment(String url, String placeId, String placeName,
			String commentText, String userId, String orderId,
			final CommonUtil commonUtil) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("id", placeId);
		params.put("name", placeName);
		params.put("content", commentText);
		params.put("userid", userId);
		params.put("module", "c012");
		params.put("orderId", orderId);
		LogUtil.d("ccc", "id" + placeId + "+name" + placeName + "+content"
				+ commentText + "+userid" + userId + "+orderId" + orderId);
		asyncHttpClient.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				commonUtil.shortToast("网络异常！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.d("111", "海上游评论结果：：" + responseString);
				System.out.println("===========>>>>" + responseString);
				try {
					JSONObject jsonObj = new JSONObject(responseString);
					String msg = jsonObj.getString("msg");
					if ("S000".equals(msg)) {
						commonUtil.shortToast("评论成功");
						llCommentTitle.setVisibility(View.GONE);
						llCommentContent.setVisibility(View.GONE);
						tvState.setText("已评价");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				commonUtil.dismiss();
			}
		});

	}

	/**
	 * Both fields are set in initActivity and used only by the comment click.
	 */
	private String placeName;
	private String urlPost;

	/**
	 * State checks here use the bean's string state rather than the parsed status field.
	 */
	@Override
	public void onClick(View v) {
		v.getTag();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_post_comment:
			LogUtil.d("bbb", "提交评论");
			content = etComment.getText().toString().trim();
			LogUtil.d("ccc", content);
			if (TextUtils.isEmpty(content)) {
				commonUtil.shortToast("评论内容不能为空");
			} else {
				PostComment(urlPost, seaPlayOrderBean.getSeaplay().getId(),
						placeName, content, userId, orderId, commonUtil);
			}
			break;
		case R.id.tv_order_cancleall:
			// State "1" opens the cancel confirm. State "2" first scans the QR codes and blocks
			// the refund at the first code whose status is "1" or "2". For example, codes with
			// statuses 0, 2, 1 stop at the second code with the expired message, and the refund
			// dialog does not open.
			if ("1".equals(seaPlayOrderBean.getState())) {
				cancleOrderDialog("1", 0 + "", 0);
			} else if ("2".equals(seaPlayOrderBean.getState())) {
				boolean isCancel = true;
				for (int i = 0; i < qrList.size(); i++) {
					if ("1".equals(qrList.get(i).getCodestatus())) {
						commonUtil.shortToast("存在已使用的优惠券，不能退款");
						isCancel = false;
						break;
					} else if ("2".equals(qrList.get(i).getCodestatus())) {
						commonUtil.shortToast("存在已过期的优惠券，不能退款");
						isCancel = false;
						break;
					}
				}
				if (isCancel) {
					cancleOrderMoneyDialog("1", 0 + "", 0);
				}

			}

			break;
		case R.id.tv_order_pay:
			// 1:未支付 2:已付款 3:已换票 4:已退款 5:已取消 6:已评价
			if ("1".equals(seaPlayOrderBean.getState())) {
				// The state is checked again here, so a pay click in any state other than "1" does
				// nothing.
				PostHttp3(Constans.HAISHANG_ORDERPAY_URL, orderId);
			}
			break;
		}
	}

	/**
	 * Renders each QR coupon row. Codestatus "0" shows the QR thumbnail and clears the
	 * strike-through; "1" and "2" hide the thumbnail, show a used or expired label and strike the
	 * code. Each row also builds its own dialog with the code and, when a url exists, the code
	 * image; tapping the thumbnail opens it.
	 */
	class QRListAdpter extends com.zendetro.base.util.adapter.CommonAdapter<RestaurantAllTicket> {
		public QRListAdpter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, RestaurantAllTicket t) {
			holder.setText(R.id.title_qr, "优惠券：" + t.getQrcode());
			ImageView qrIv = (ImageView) holder.getView(R.id.img_qr);
			TextView stateTv = (TextView) holder.getView(R.id.state_qr);
			TextView codeTv = (TextView) holder.getView(R.id.title_qr);
			Log.d("jjj", "二维码状态：海上游：" + t.getCodestatus());
			if ("0".equals(t.getCodestatus())) {
				qrIv.setVisibility(View.VISIBLE);
				stateTv.setVisibility(View.GONE);
				// Only the strike bit is cleared, so other paint flags are kept. The strike
				// branches instead set the flags to STRIKE_THRU alone, which replaces any other
				// flags.
				codeTv.getPaint().setFlags(codeTv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			} else if ("1".equals(t.getCodestatus())) {
				qrIv.setVisibility(View.GONE);
				stateTv.setVisibility(View.VISIBLE);
				stateTv.setText("已使用");
				codeTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			} else if ("2".equals(t.getCodestatus())) {
				qrIv.setVisibility(View.GONE);
				stateTv.setVisibility(View.VISIBLE);
				stateTv.setText("已过期");
				codeTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}

			// 只有已付款(2)和已换票(3)的订单显示二维码
			if (status != 2 && status != 3) {
				// This runs after the codestatus branches and overrides them, so rows of orders
				// not in state 2 or 3 show no thumbnail or label, whatever their codestatus.
				qrIv.setVisibility(View.GONE);
				stateTv.setVisibility(View.GONE);
				// 中间加一条线
				codeTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}

			// 点击 图片
			final Dialog builder = new Dialog(mContext, R.style.qr_dialog);
			builder.setContentView(R.layout.item_dialog);

			TextView code = (TextView) builder.findViewById(R.id.qr_code_tv);
			code.setText(t.getQrcode());
			ImageView deleteImg = (ImageView) builder
					.findViewById(R.id.delect_iv);
			ImageView codeImg = (ImageView) builder
					.findViewById(R.id.img_qr_pic);
			// hasUrl is final so the click listener can read it. Without a url the dialog still
			// opens after a toast and shows only the code text.
			final boolean hasUrl = !TextUtils.isEmpty(t.getUrl());
			if (hasUrl) {
				String url = "http://www.tour-service.example/app/" + t.getUrl();
				Picasso.with(SeaPlayOrderDetailActivity.this).load(url)
						.placeholder(R.drawable.loding_c).error(R.drawable.zwtp)
						.into(codeImg);
				Log.d("111", "二维码aaaa图片：" + "http://www.tour-service.example/app/"
						+ t.getUrl());
			}
			deleteImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});
			// Unlike the confirm dialogs, this one also closes on an outside touch, besides
			// through the close icon.
			builder.setCanceledOnTouchOutside(true);
			qrIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!hasUrl) {
						commonUtil.shortToast("没有二维码图片");
					}
					builder.show();
				}
			});

		}
	}
}
