/*
 * Shows one accommodation-ticket order passed in through the intent extra "obj" and lets the user
 * act on it according to its state: cancel it, pay through Alipay, request a refund or post a
 * comment. initActivity fills the views and parses the order state into status, which decides
 * which buttons appear and which branch onClick takes later. Each action posts form fields with
 * AsyncHttpClient and then updates the screen or finishes the activity, based on the "result" or
 * "msg" field of the JSON reply. Payment has two steps: PostHttp3 fetches a payment string from
 * the server, then pay runs PayTask on a worker thread and hands the outcome to mHandler.
 */
package com.zendetro.cd.ui.my.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.HotelTicketEntitys;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.PayResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * initActivity writes into the views that initViews looks up, so initViews must have run first.
 */
public class RestauantYJLOrderDetailActivity extends BaseActivity {
	/**
	 * The order shown on this screen. It is read once in initActivity and supplies the order id
	 * for every request and the customer and phone for the refund.
	 */
	private HotelTicketEntitys orderBean;
	private TextView titleTv;
	private Button Button;
	private TextView tvName, tvState, tvOrderType, tvOrderNumber, tvOrderTime,
			tvOrderId, tvUserName, tvOrderPhone, tvCancle, tvPay, tvPostComment;
	private TextView timeTv,ticketNumTv,allMoneyTv;
	private LinearLayout timeLl,ticketNumLl;
	private ImageView ivOrderImg;
	private LinearLayout llOrderType, llCommentTitle, llCommentContent,noticeInfoTv;
	private LinearLayout llCanclePay;
	private View lineView;
	private CommonUtil commonUtil;
	private EditText etComment;
	/**
	 * The numeric order state parsed in initActivity. onClick uses it to choose between cancel and
	 * refund. No request callback in this class changes it.
	 */
	private int status;
	/**
	 * Message.what tag that the payment thread sets so mHandler recognises the payment result.
	 */
	public static final int SDK_PAY_FLAG = 1;
	private ListView areaListView;
	private String[] areas;// 支付类型
	/**
	 * These values are captured in initActivity for PostComment. content holds the last trimmed
	 * comment text typed by the user.
	 */
	private String placeId, placeName, content, orderid, userId, urlPost;
	private String backReason;//退款原因
	private String hourDate;
	/**
	 * Preferences file "LOGINID". Its "loginId" entry becomes userId, or an empty string when
	 * nothing is stored.
	 */
	private SharedPreferences sharedata;
	@Override
	protected void initUI() {
		setContentView(R.layout.activity_orderyjl_restaurantdetail);
	}

	@Override
	protected void initViews() {
		// Looks up every view that later steps fill. The pay button gets its own listener, which
		// opens the payment-type chooser. Cancel and comment taps go through this activity's
		// onClick.
		commonUtil = new CommonUtil(mContext);
		titleTv = (TextView) findViewById(R.id.head_title);
		titleTv.setText("订单详情");
		// The back arrow has no case in this class's switch, so any handling of it comes from
		// super.onClick.
		findViewById(R.id.head_back).setOnClickListener(this);
		llOrderType = (LinearLayout) findViewById(R.id.ll_order_type);
		llCommentTitle = (LinearLayout) findViewById(R.id.ll_comment_title);
		llCommentContent = (LinearLayout) findViewById(R.id.ll_comment_content);
		noticeInfoTv=(LinearLayout) findViewById(R.id.notice_info_ll);
		tvName = (TextView) findViewById(R.id.item_restaurant_name);
		tvState = (TextView) findViewById(R.id.item_restaurant_state);
		tvOrderType = (TextView) findViewById(R.id.item_order_type);
		tvOrderNumber = (TextView) findViewById(R.id.item_order_restaurant_num);
		tvOrderTime = (TextView) findViewById(R.id.item_order_restaurant_time);
		ivOrderImg = (ImageView) findViewById(R.id.item_order_restaurant_img);
		tvOrderId = (TextView) findViewById(R.id.tv_detail_orderid);
		tvUserName = (TextView) findViewById(R.id.tv_detail_username);
		tvOrderPhone = (TextView) findViewById(R.id.tv_detail_orderphone);
		llCanclePay = (LinearLayout) findViewById(R.id.ll_order_canclepay);
		tvCancle = (TextView) findViewById(R.id.tv_order_cancleall);
		tvPostComment = (TextView) findViewById(R.id.tv_post_comment);
		etComment = (EditText) findViewById(R.id.et_order_comment);
		tvPay = (TextView) findViewById(R.id.tv_order_pay);
		lineView = (View) findViewById(R.id.vv_order_canclepay);
		timeTv = (TextView) findViewById(R.id.tv_detail_orderin);
		timeLl = (LinearLayout) findViewById(R.id.ll_detail_orderin);
		ticketNumTv = (TextView) findViewById(R.id.tv_detail_ordernum);
		ticketNumLl = (LinearLayout) findViewById(R.id.ll_detail_ordernum);
		allMoneyTv = (TextView) findViewById(R.id.tv_order_money);
		tvPay.setOnClickListener(new RadioClickListener());
		tvCancle.setOnClickListener(this);
		tvPostComment.setOnClickListener(this);
	}
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		getIntent();
		// Requires the extra "obj" to hold a serialized HotelTicketEntitys. With no extras or no
		// such key, the next getter call throws a NullPointerException.
		orderBean = (HotelTicketEntitys) getIntent().getExtras()
				.getSerializable("obj");
		urlPost = Constans.PLACE_POSTCOMMENT_URL;
		placeId = orderBean.getHotelid();
		placeName = orderBean.getHotelname();
		orderid = orderBean.getId();
		sharedata = getSharedPreferences("LOGINID", 0);
		// An empty userId is sent as is in both comment and refund requests.
		userId = sharedata.getString("loginId", "");
		tvName.setText(orderBean.getHotelname());
		llOrderType.setVisibility(View.GONE);
		// The image loads only when a relative path is present. The path is appended to a fixed
		// server prefix. Picasso shows a loading drawable while it fetches and a fallback drawable
		// on error.
		if(!TextUtils.isEmpty(orderBean.getHotelImg())){
			String imgUrl="http://www.travel.example/app/"+orderBean.getHotelImg();
			Picasso.with(mContext)
			.load(imgUrl)
			.placeholder(R.drawable.loding_c)
			.error(R.drawable.zwtp)
			.into(ivOrderImg);
		}
		allMoneyTv.setText("¥"+orderBean.getTotalmoney());
		ticketNumTv.setText("全价食宿票："+orderBean.getFullTicketNum()+"张;  半价食宿券："+orderBean.getHalfTicketNum()+"张;  免费券："+orderBean.getFreeTicketNum()+"张。");
		ticketNumLl.setVisibility(View.VISIBLE);
		timeTv.setText("入住时间段："+orderBean.getStarttime() + "~" + orderBean.getEndtime());
		timeLl.setVisibility(View.VISIBLE);
		// Java evaluates this left to right. If the getters return numbers, the counts are added
		// before "" is appended, so 1, 2 and 0 show "3". If they return strings, the counts are
		// joined instead.
		tvOrderNumber.setText(orderBean.getHalfTicketNum()+ orderBean.getFullTicketNum()
								+ orderBean.getFreeTicketNum()+"");
		tvOrderTime.setText(orderBean.getStarttime());
		tvOrderId.setText(orderBean.getOrderno());
		tvUserName.setText(orderBean.getCustomer());
		tvOrderPhone.setText(orderBean.getPhone());
		// The chooser has only this one entry, so a tap always reports index 0.
		areas = new String[] { "支付宝" };
		// Integer.valueOf throws NumberFormatException if the state is not a decimal integer. A
		// value outside 1 to 12 matches no branch below and changes neither the label nor the
		// buttons.
		status = Integer.valueOf(orderBean.getState());
		// Each branch sets the state label and which parts of the cancel/pay row are visible. In 1
		// (awaiting confirmation) and 7 (pay at store) only cancel shows. State 2 (awaiting
		// payment) is the only state that shows the pay button and its divider. States 6 (paid)
		// and 12 (refund refused) relabel cancel as refund. State 8 (finished) opens the comment
		// area.
		if (1 == status) {
			tvState.setText("待确认");
			llCanclePay.setVisibility(View.VISIBLE);
			tvCancle.setVisibility(View.VISIBLE);
		}
		if (2 == status) {
			tvState.setText("待付款");
			tvCancle.setVisibility(View.VISIBLE);
			llCanclePay.setVisibility(View.VISIBLE);
			tvPay.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
		}
		if (3 == status) {
			tvState.setText("已过期");
			llCanclePay.setVisibility(View.GONE);
		}
		if (4 == status) {
			tvState.setText("已取消");
			llCanclePay.setVisibility(View.GONE);
		}
		if (5 == status) {
			tvState.setText("已打回");
			llCanclePay.setVisibility(View.GONE);
		}
		if (6 == status) {
			tvState.setText("已付款");
			llCanclePay.setVisibility(View.VISIBLE);
			// tvCancle also serves as the refund button. onClick tells the two roles apart by
			// status, not by this text.
			tvCancle.setText("退款");
			tvCancle.setVisibility(View.VISIBLE);
			// This notice block is made visible only for paid orders.
			noticeInfoTv.setVisibility(View.VISIBLE);
		}
		if (7 == status) {
			tvState.setText("到店付");
			llCanclePay.setVisibility(View.VISIBLE);
			tvCancle.setVisibility(View.VISIBLE);
		}
		if (8 == status) {
			tvState.setText("已完结");
			llCanclePay.setVisibility(View.GONE);
			llCommentTitle.setVisibility(View.VISIBLE);
			llCommentContent.setVisibility(View.VISIBLE);
		}
		if (9 == status) {
			tvState.setText("已评价");
			llCanclePay.setVisibility(View.GONE);
		}
		if (10 == status) {
			tvState.setText("退款审核中");
			llCanclePay.setVisibility(View.GONE);
		}
		if (11 == status) {
			tvState.setText("已退款");
			llCanclePay.setVisibility(View.GONE);
		}
		if (12 == status) {
			tvState.setText("退款已拒绝");
			llCanclePay.setVisibility(View.VISIBLE);
			tvCancle.setText("退款");
			tvCancle.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Builds a fresh single-choice dialog on every tap. It preselects the index that OnClick last
	 * stored, which is 1 before the first choice.
	 */
	class RadioClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			AlertDialog ad = new AlertDialog.Builder(
					RestauantYJLOrderDetailActivity.this).setTitle("选择支付方式")
					.setSingleChoiceItems(areas, OnClick.getIndex(), OnClick)
					.create();
			areaListView = ad.getListView();
			ad.show();
		}
	}

	/**
	 * Remembers the last tapped entry so the chooser reopens with it as the checked item. A tap
	 * starts payment at once; the dialog has no confirm button.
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
			// Stores the tapped position before anything else, so the next dialog opens with it
			// checked.
			this.setIndex(whichButton);
			String payUrl = Constans.HOTEL_TICKETORDER_GETINFO_URL;
			String orderNo = orderBean.getId();
			String payType = (index + 1) + "";
			LogUtil.d("ccc", payUrl + ">>" + orderNo + ">>" + payType);
			// The order's server id, not the displayed order number, identifies the order here.
			// PostHttp3 then starts the Alipay step itself.
			PostHttp3(payUrl, orderNo);
			dialog.dismiss();
		}
	}

	/**
	 * Asks for confirmation in a custom dialog. Confirm shows a progress dialog and sends the
	 * order id to the cancel URL through PostHttp2. The other button only closes the dialog, and
	 * tapping outside does not dismiss it.
	 */
	protected void cancleOrderDialog(final String type,
			final String subordercode, final int num) {
		final Dialog builder = new Dialog(this, R.style.dialog);
		builder.setContentView(R.layout.my_dialog);
		TextView title, content;
		Button confirm_btn, cancel_btn;
		title = (TextView) builder.findViewById(R.id.dialog_title);
		content = (TextView) builder.findViewById(R.id.dialog_content);

		title.setText("提醒");
		content.setText("确认取消订单吗？");
		confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
		cancel_btn = (Button) builder.findViewById(R.id.dialog_cancle);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消订单接口
				commonUtil.showProgressDialog("正在取消。。。");
				PostHttp2(Constans.HOTEL_TICKETORDER_CANCEL_URL,
						orderBean.getId(), "4", tvState);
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
	 * Posts only the order id to the given URL. The reply counts as success only when its JSON
	 * "result" string is exactly "true". On success, the TextView passed in shows the cancelled
	 * label and the cancel/pay row is hidden.
	 */
	private void PostHttp2(String url, String orderId, String status,
			final TextView tv) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("iyAccommodationOrder.id", orderId);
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
				LogUtil.i(RestauantYJLOrderDetailActivity.this, responseString);
				Log.d("111", "渔家乐取消美食券订单结果：" + responseString);
				try {
					if ("true".equals((new JSONObject(responseString))
							.getString("result"))) {
						commonUtil.dismiss();
						commonUtil.shortToast("退订成功！");
						tv.setText("已取消");
						tvCancle.setVisibility(View.GONE);
						// Hiding the row prevents a second cancel tap, because status still holds
						// the old state and would still allow one.
						llCanclePay.setVisibility(View.GONE);
					} else {
						commonUtil.shortToast("退订失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs on every path through onSuccess, so the progress dialog shown before the
				// request always closes, even after a parse error.
				commonUtil.dismiss();
			}
		});
	}
	
	/**
	 * Collects a refund reason in a custom dialog that tapping outside cannot dismiss. If the
	 * reason is empty after trimming, the dialog stays open with a prompt. Otherwise a progress
	 * dialog opens and PostHttp4 sends the reason with the customer, login id, phone and order id.
	 */
	protected void cancleOrderMoneyDialog() {
		final Dialog builder = new Dialog(this, R.style.dialog);
		builder.setContentView(R.layout.dialog_return_rmb);
		EditText content;
		Button confirm_btn, cancel_btn;
		content = (EditText) builder.findViewById(R.id.et_reason_content);
		confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
		cancel_btn = (Button) builder.findViewById(R.id.dialog_cancle);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 退款接口
				backReason = content.getText().toString().trim();
				if (TextUtils.isEmpty(backReason)) {
					commonUtil.shortToast("请输入退款原因!");
				} else {
					commonUtil.showProgressDialog("正在处理...");
					Log.d("111","退款数据：原因"+backReason+"退款人："+orderBean.getCustomer()+"userId:"+userId+"电话："+orderBean.getPhone()+"id::"+orderBean.getId());
					PostHttp4(Constans.YUJIALE_RETURN_MONEY, backReason,
							orderBean.getCustomer(), userId,
							orderBean.getPhone(), orderBean.getId());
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
	
	/**
	 * Files a refund request for this order. backstate "0" and ordertype "2" are fixed on every
	 * request. Only a "result" of "true" counts as accepted, and then the activity finishes. A
	 * rejection or an unparsable reply keeps the screen open and closes the progress dialog.
	 */
	private void PostHttp4(String url, String backreason,String backname, String createUserID, String backtel,String orderid) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("iyHotelBackOrder.backreason", backreason);
		params.put("iyHotelBackOrder.backname", backname);
		params.put("iyHotelBackOrder.createUserID", createUserID);
		params.put("iyHotelBackOrder.backtel", backtel);
		params.put("iyHotelBackOrder.orderid", orderid);
		params.put("iyHotelBackOrder.backstate", "0");
		params.put("iyHotelBackOrder.ordertype", "2");
		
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
				Log.d("111", "退款结果：" + responseString);
				try {
					if ("true".equals((new JSONObject(responseString))
							.getString("result"))) {
						commonUtil.shortToast("退款申请提交成功！");
						commonUtil.dismiss();
						//请求成功，关闭界面
						finish();
					} else {
						commonUtil.shortToast("退订申请提交失败!");
						commonUtil.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					commonUtil.dismiss();
					Log.d("111", "解析异常");
				}
			}
		});
	}
	
	
	//请求支付宝订单
	private void PostHttp3(String url, String orderNo) {
		// Success requires "msg" to equal "S000". The "result" string is then passed unchanged to
		// pay. Any other msg, or a reply that is not valid JSON, only shows a toast. The finally
		// block closes the progress dialog in every case.
		Log.d("111", "info Url::" + url + "orderNo::" + orderNo);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("iyAccommodationOrder.id", orderNo);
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
				LogUtil.i(RestauantYJLOrderDetailActivity.this, responseString);
				Log.d("111", "支付宝订单info：" + responseString);
				try {

					if ("S000".equals((new JSONObject(responseString))
							.getString("msg"))) {
						String payInfo = (new JSONObject(responseString))
								.getString("result");
						// 服务器返回的支付报文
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
	 * PayTask.pay blocks until the user leaves the Alipay screen, so it runs on a new thread. Its
	 * raw result string is posted to mHandler, which handles it on the main thread.
	 */
	public void pay(final String payInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(
						RestauantYJLOrderDetailActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				// mHandler ignores any message whose what is not SDK_PAY_FLAG.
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
	 * The Handler is created as a field while the activity is constructed on the main thread, so
	 * handleMessage runs there and can show toasts and finish the activity. A confirmed or failed
	 * payment closes the screen. The pending case leaves it open.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					commonUtil.shortToast("预订成功!");
					commonUtil.dismiss();
					finish();
				} else {

					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(
								RestauantYJLOrderDetailActivity.this,
								"支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						// 其他值判断为支付失败
						Toast.makeText(RestauantYJLOrderDetailActivity.this,
								"支付失败", Toast.LENGTH_SHORT).show();
						finish();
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
	 * Posts the comment with the fixed module code "c013" together with the place and order ids.
	 * Toasts go through the commonUtil passed in, not the field. A network failure only shows a
	 * toast and leaves the comment area in place so the user can retry.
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
		params.put("module", "c013");
		params.put("orderId", orderId);
		LogUtil.d("ccc", "id" + placeId + "+name" + placeName + "+content"
				+ commentText + "+userid" + userId + "+orderId" + orderId);
		asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				commonUtil.shortToast("网络异常！");
			}

			// Only msg "S000" counts as a posted comment; then the screen switches to the
			// reviewed state.
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				System.out.println("===========>>>>" + responseString);
				Log.d("111", "评论返回结果："+responseString);
				try {
					if ("S000".equals(new JSONObject(responseString).getString("msg"))) {
						commonUtil.shortToast("评论成功");
						tvState.setText("已评价");
						llCommentTitle.setVisibility(View.GONE);
						llCommentContent.setVisibility(View.GONE);
					} else {
						commonUtil.shortToast("评论失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commonUtil.dismiss();
			}
		});
	}


	/**
	 * Acts as both the dialog's click listener and the source of its preselected index. Field
	 * initializers run when the activity is constructed, so it exists before any tap on the pay
	 * button.
	 */
	private RadioOnClick OnClick = new RadioOnClick(1);

	@Override
	public void onClick(View v) {
		v.getTag();
		super.onClick(v);

		switch (v.getId()) {
		// 评论
		case R.id.tv_post_comment:
			LogUtil.d("bbb", "提交评论");
			// The text is trimmed, so a comment made only of whitespace counts as empty and is not
			// sent.
			content = etComment.getText().toString().trim();
			LogUtil.d("ccc", content);
			if (TextUtils.isEmpty(content)) {
				commonUtil.shortToast("评论内容不能为空");
			} else {
				// 提交评论
				PostComment(urlPost, placeId, placeName, content, userId,
						orderid, commonUtil);
			}
			break;
		case R.id.tv_order_cancleall:
			// States 1, 2 and 7 (cancel) and states 6 and 12 (refund) act on this tap.
			if (1 == status || 2 == status || 7 == status) {
				cancleOrderDialog("1", "0", 0);
			} else if (6 == status || 12 == status) {
				//订单开始时间要在当前日期之后，并且至少提前一天
				String beginTime = orderBean.getStarttime();
				// Only today's date is taken, in yyyy-MM-dd form, so DateUtil.compareDate compares
				// whole days. The refund dialog opens only when compareDate returns true.
				String currentDate=DateUtil.getCurrentDate("yyyy-MM-dd");
				Log.d("111", "开始时间:"+beginTime+"||当前时间："+currentDate+"是否能退订"+DateUtil.compareDate(beginTime, currentDate));
				if(DateUtil.compareDate(beginTime, currentDate)){
					cancleOrderMoneyDialog();
				}else{
					commonUtil.shortToast("至少提前一天退款！");
				}
			}
			break;
		default:
			break;
		}
	}
}
