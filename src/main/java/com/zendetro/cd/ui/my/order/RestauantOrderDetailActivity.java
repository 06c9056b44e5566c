/*
 * Shows one restaurant order, received as a serializable extra, and offers only the actions its
 * state allows. initActivity fills the views from the order bean and uses the numeric state to
 * decide which pay, cancel/refund and comment controls are visible. onClick routes taps on those
 * controls to HTTP posts made with AsyncHttpClient, and each post ends by dismissing the shared
 * progress dialog. Paying is a two-step chain: PostHttp3 fetches a pay string, then pay() runs
 * PayTask on a worker thread and returns its result through mHandler on the main thread. A nested
 * adapter lists the order's coupon codes, and each row has its own dialog showing the code's
 * image.
 */
package com.zendetro.cd.ui.my.order;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.base.view.NoScrollListView;
import com.zendetro.base.view.RatingBar;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.RestaurantAllTicket;
import com.zendetro.cd.bean.RestaurantOrderBean;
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

/**
 * 我的订单--》美食订单详情
 */
public class RestauantOrderDetailActivity extends BaseActivity{
	/**
	 * The order on screen. It is read from the intent in initActivity, and onClick reads its
	 * state, id, order code and tbid again on every tap.
	 */
	private RestaurantOrderBean orderBean;
	private String placeName;
	/**
	 * Login id from the "LOGINID" preferences. It is an empty string when none was stored, and
	 * PostComment sends it as userid.
	 */
	private String userId;
	/**
	 * score starts at "1", so a comment sent without touching the rating bar carries a score of 1.
	 * content holds the trimmed comment text and orderId the bean id.
	 */
	private String orderId,content,score = "1";
	private SharedPreferences sharedata;
	private TextView titleTv,tvName,tvState,tvOrderType,tvOrderTime,tvOrderId,tvUserName,tvOrderPhone,tvCancle,tvPay,tvPostComment,tvOrderNumber;
	private LinearLayout llOrderType,llCanclePay,llCommentTitle,llCommentContent;
	private ImageView ivOrderImg;
	private RatingBar rb;
	private EditText etComment;
	private CommonUtil commonUtil;
	private String urlPost;
	/**
	 * Order state, parsed once in initActivity. The adapter reads it while binding rows to decide
	 * whether coupon codes are shown as usable.
	 */
	private int status;
	/**
	 * Value of Message.what for pay results; handleMessage switches on it.
	 */
	public static final int SDK_PAY_FLAG = 1;
	private View vvLine;
	private NoScrollListView qrNslv;
	private QRListAdpter qListAdpter;
	/**
	 * The initial empty list is replaced by the bean's list in initActivity. Both refund checks in
	 * onClick and the adapter read that replacement.
	 */
	private List<RestaurantAllTicket> restaurantAllTickets = new ArrayList<RestaurantAllTicket>();
	@Override
	protected void initUI() {
		// The views looked up in initViews come from this layout.
		setContentView(R.layout.activity_order_restaurantdetail);
	}

	@Override
	protected void initViews() {
		// Wraps the short toasts and progress dialog that every network callback here uses.
		commonUtil = new CommonUtil(mContext);
		titleTv = (TextView) findViewById(R.id.head_title);
		titleTv.setText("订单详情");
		// The back button, pay, cancel and post-comment views all use this activity as their
		// listener, so their taps meet in onClick.
		findViewById(R.id.head_back).setOnClickListener(this);
		llOrderType = (LinearLayout) findViewById(R.id.ll_order_type);
		vvLine = (View) findViewById(R.id.vv_order_canclepay);
		llCommentTitle = (LinearLayout) findViewById(R.id.ll_comment_title);
		llCommentContent = (LinearLayout) findViewById(R.id.ll_comment_content);
		tvName = (TextView) findViewById(R.id.item_restaurant_name);//名字
		tvState =  (TextView) findViewById(R.id.item_restaurant_state);//状态
		tvOrderType =  (TextView) findViewById(R.id.item_order_type);//订餐类型
		tvOrderNumber = (TextView) findViewById(R.id.item_order_restaurant_nums);//份数
		tvOrderTime = (TextView) findViewById(R.id.item_order_restaurant_time);//时间
		ivOrderImg = (ImageView) findViewById(R.id.item_order_restaurant_img);//图片
		tvOrderId = (TextView) findViewById(R.id.tv_detail_orderid);//订单号
		tvUserName = (TextView) findViewById(R.id.tv_detail_username);
		tvOrderPhone = (TextView) findViewById(R.id.tv_detail_orderphone);
		llCanclePay = (LinearLayout) findViewById(R.id.ll_order_canclepay);
		tvCancle = (TextView) findViewById(R.id.tv_order_cancleall);
		tvPay = (TextView) findViewById(R.id.tv_order_pay);
		tvPay.setOnClickListener(this);
		tvPostComment = (TextView) findViewById(R.id.tv_post_comment);
		etComment = (EditText) findViewById(R.id.et_order_comment);
		qrNslv = (NoScrollListView) findViewById(R.id.qr_nslv);
		rb = (RatingBar) findViewById(R.id.restaurant_rb);
		tvCancle.setOnClickListener(this);
		tvPostComment.setOnClickListener(this);
		// The float rating is truncated to an int and then turned into text, so 3.5 stars becomes
		// "3". That string is what PostComment sends as score.
		rb.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			
			@Override
			public void onRatingChange(float RatingCount) {
				score = (int)RatingCount+"";
				Log.d("111", "星星数："+score);
			}
		});
	}
	
	
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		getIntent();
		// The launching intent must carry a RestaurantOrderBean under the key "obj".
		orderBean = (RestaurantOrderBean) getIntent().getExtras().getSerializable("obj");
		urlPost = Constans.PLACE_POSTCOMMENT_URL;
		placeName = orderBean.getTeambuyName();
		orderId = orderBean.getId();
		// Mode 0 is MODE_PRIVATE.
		sharedata = getSharedPreferences("LOGINID", 0);
		userId = sharedata.getString("loginId", "");
		tvName.setText(orderBean.getTeambuyName());
		// Picasso loads the image only when the bean has a path, showing loding_c while loading
		// and zwtp on error. Without a path the layout's own image stays.
		if(!TextUtils.isEmpty(orderBean.getImgPath())){
		String imgUrl = "http://www.tour-app.example/cdly/"+ orderBean.getImgPath();
		Picasso.with(mContext).load(imgUrl).placeholder(R.drawable.loding_c)
		.error(R.drawable.zwtp).into(ivOrderImg);}
		// Concatenating with an empty string turns the count into a String before it reaches
		// setText.
		tvOrderNumber.setText(orderBean.getNum()+"");
		tvOrderTime.setText(orderBean.getBuyTime());
		tvOrderId.setText(orderBean.getOrderCode());
		tvUserName.setText(orderBean.getUserName());
		tvOrderPhone.setText(orderBean.getUserPhone());
		 // Each following if compares the parsed state with one value from 0 to 7, so at most one
		 // block runs. Any other value leaves the state text and button visibility as the layout
		 // defines them.
		 status = Integer.valueOf(orderBean.getState());
		Log.d("json","订单转台：："+status);
		// State 0 (awaiting payment) is the only state that makes the pay button and its separator
		// line visible, alongside cancel.
		if(status == 0){
			tvState.setText("待支付");
			llCanclePay.setVisibility(View.VISIBLE);
			tvPay.setVisibility(View.VISIBLE);
			tvCancle.setVisibility(View.VISIBLE);
			vvLine.setVisibility(View.VISIBLE);
		}
		// State 1 (paid) keeps the cancel view but relabels it as refund. onClick then sends this
		// state to the refund path instead of plain cancellation.
		if(1 == status){
			tvState.setText("已支付");
			llCanclePay.setVisibility(View.VISIBLE);
			tvCancle.setVisibility(View.VISIBLE);
			tvCancle.setText("退款");
		}
		// State 2 (completed) is the only state that shows the comment title and input area.
		if(2 == status){
			tvState.setText("已完结");
			tvCancle.setVisibility(View.GONE);
			llCanclePay.setVisibility(View.GONE);
			llCommentTitle.setVisibility(View.VISIBLE);
			llCommentContent.setVisibility(View.VISIBLE);
		}
		if(3 == status){
			tvState.setText("已取消");
			llCanclePay.setVisibility(View.GONE);
			tvCancle.setVisibility(View.GONE);
		}
		if(4 == status){
			tvState.setText("已过期");
			llCanclePay.setVisibility(View.GONE);
			tvCancle.setVisibility(View.GONE);
		}
		if(5 == status){
			tvState.setText("已退款");
			llCanclePay.setVisibility(View.GONE);
			tvCancle.setVisibility(View.GONE);
		}
		// State 6 (refund failed) offers the refund button again, the same as state 1.
		if(6 == status){
			tvState.setText("退款失败");
			llCanclePay.setVisibility(View.VISIBLE);
			tvCancle.setVisibility(View.VISIBLE);
			tvCancle.setText("退款");
		}
		if(7 == status){
			tvState.setText("已评价");
			llCanclePay.setVisibility(View.GONE);
			tvCancle.setVisibility(View.GONE);
		}
		// The coupon list view gets its adapter only when the order has codes. With no codes it
		// keeps its layout visibility.
		restaurantAllTickets = orderBean.getQrList();
		Log.d("111", "二维码集合代销："+restaurantAllTickets.size());
		if(restaurantAllTickets.size() != 0){
			qrNslv.setVisibility(View.VISIBLE);
			qListAdpter = new QRListAdpter(this, R.layout.item_qr);
			qListAdpter.setmDatas(restaurantAllTickets);
			qrNslv.setAdapter(qListAdpter);
		}
	}
	
	//支付
	private void PostHttp3(String url, String orderCode) {
		 // Posts the order code as out_trade_no. When msg is "S000", the result field is handed to
		 // pay() as the pay string; any other msg only shows a toast. The progress dialog is
		 // dismissed in every outcome: through onFailure, or through the finally block on success
		 // or parse error.
		 AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("out_trade_no", orderCode);
			client.post(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode,
						Header[] headers, String responseString,
						Throwable throwable) {
					commonUtil.shortToast("请求失败！");
					commonUtil.dismiss();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					Log.d("jjj","支付宝订单info："+responseString);
					try {
						
						// The body is parsed again for each field read. A missing msg or result
						// key throws JSONException, which the catch turns into a server-error
						// toast.
						if ("S000".equals(new JSONObject(responseString).getString("msg"))) {
							Log.d("111","支付宝订单info："+responseString);
							commonUtil.shortToast("生成订单成功");
							String payInfo = new JSONObject(responseString).getString("result");
							pay(payInfo);
					} else {
						commonUtil.shortToast("生成订单失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					commonUtil.shortToast("服务器异常");
				} finally {
					LogUtil.d("111", "》》》》》》住所"+responseString);
					commonUtil.dismiss();
				}
				}
			});
		
	}
	
	/**
	 * Alipay
	 * <p>
	 * 支付
	 */	
	public void pay(final String payInfo) {
		// PayTask.pay blocks until the payment flow returns, so it runs on a new thread. Its raw
		// result string is posted to mHandler for handling on the main thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(RestauantOrderDetailActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);
				// handleMessage casts obj back to String, so obj must hold the result string
				// itself.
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
	
	//取消订单确认框
		@SuppressLint({ "Recycle", "InflateParams" })
		protected void cancleOrderDialog(String type,String subordercode,int num) {
			// Touching outside this dialog does not close it. Confirm shows the progress dialog,
			// posts the cancellation and closes the dialog at once, while the progress dialog
			// stays up until PostHttp2's callback dismisses it.
			final Dialog builder = new Dialog(this, R.style.dialog);
			builder.setContentView(R.layout.my_dialog);
			TextView title, content;
			title = (TextView) builder.findViewById(R.id.dialog_title);
			content = (TextView) builder.findViewById(R.id.dialog_content);
			title.setText("提醒");
			content.setText("确认取消吗？");
			Button confirm_btn, cancel_btn;
			confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
			cancel_btn = (Button) builder.findViewById(R.id.dialog_cancle);
			confirm_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					commonUtil.showProgressDialog("正在取消。。。");
					// tvState is passed in so that a successful cancellation can rewrite the state
					// label directly.
					PostHttp2(Constans.RESTAUTANT_CANCEL_ORDER,orderBean.getId(),tvState);
					builder.dismiss();
					
				}
			});
			cancel_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});
			builder.setCanceledOnTouchOutside(false);
			builder.show();
		}
		
		//取消订单
		private void PostHttp2(String url, String orderId,final TextView tv) {
			 // Posts the order id. On a "S000" reply, the label becomes 已取消 (cancelled) and the
			 // cancel/pay row is hidden. Any other msg only shows a failure toast, and the order
			 // state fields stay unchanged.
			 AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.put("orderid", orderId);
				Log.d("111", "取消订单：："+url);
				client.post(url, params, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						commonUtil.shortToast("请求失败！");
						commonUtil.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtil.i(RestauantOrderDetailActivity.this, responseString);
						Log.d("111", "取消订单：："+responseString);
						try {
							
							if ("S000".equals(new JSONObject(responseString).getString("msg"))) {
								commonUtil.dismiss();
								commonUtil.shortToast("取消成功！");
								tv.setText("已取消");
								tvCancle.setVisibility(View.GONE);
								llCanclePay.setVisibility(View.GONE);
						} else {
							commonUtil.shortToast("取消失败!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						commonUtil.shortToast("服务器异常");
					}
						// Runs after the try block for every success response, including the
						// "S000" branch that has already dismissed.
						commonUtil.dismiss();
					}
				});
			
		}
		
		//退款确认框
		@SuppressLint({ "Recycle", "InflateParams" })
		protected void cancleOrderMoneyDialog(String type,String subordercode,int num) {
			// Uses the same layout and flow as the cancel dialog, but confirm calls PostHttp4 with
			// the refund URL.
			final Dialog builder = new Dialog(this, R.style.dialog);
			builder.setContentView(R.layout.my_dialog);
			TextView title, content;
			title = (TextView) builder.findViewById(R.id.dialog_title);
			content = (TextView) builder.findViewById(R.id.dialog_content);
			title.setText("提醒");
			content.setText("确认退款？");
			Button confirm_btn, cancel_btn;
			confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
			cancel_btn = (Button) builder.findViewById(R.id.dialog_cancle);
			confirm_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					commonUtil.showProgressDialog("正在取消。。。");
					PostHttp4(Constans.RESTAUTANT_CANCEL_MONEY,orderBean.getId());
					builder.dismiss();
					
				}
			});
			cancel_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});
			builder.setCanceledOnTouchOutside(false);
			builder.show();
		}
		
		//退款
		private void PostHttp4(String url, String orderid) {
			// Posts the order id to the refund URL. The refund row is hidden only when msg is
			// "S000" and result is "0". For example, msg "S000" with result "1" gives the failure
			// toast and leaves the button visible. The state label is never changed here.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("orderid",orderid);
			client.post(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int paramInt, Header[] paramArrayOfHeader,String paramString, Throwable paramThrowable) {
					commonUtil.shortToast("请求失败！");
					commonUtil.dismiss();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					Log.d("111", "退款结果：："+responseString);
						try {
							
							if ("S000".equals(new JSONObject(responseString).getString("msg"))) {
								// A second parse reads result. This key is needed only inside the
								// "S000" branch, so a reply without it throws only after a
								// successful msg.
								if("0".equals(new JSONObject(responseString).getString("result"))){
								commonUtil.shortToast("退款申请提交成功！");
								llCanclePay.setVisibility(View.GONE);
								tvCancle.setVisibility(View.GONE);
							}else{
								commonUtil.shortToast("退订申请提交失败!");
							}
						} else {
							commonUtil.shortToast("退订申请提交失败!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						commonUtil.dismiss();
					}
						// Dismisses after every success response, whether or not parsing failed.
						commonUtil.dismiss();
				}
			});
		}
	
	
	/**
	 * The Handler is created during field initialization on the main thread, so handleMessage runs
	 * on the UI thread and can show toasts and call finish.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult splits the SDK's raw result string. Only resultStatus decides which
				// branch runs below.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(RestauantOrderDetailActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
                    // On a successful status the activity finishes, returning to whatever screen
                    // opened it.
                    commonUtil.shortToast("预订成功!");
                    commonUtil.dismiss();
                    finish();
                    
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(RestauantOrderDetailActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(RestauantOrderDetailActivity.this, "支付失败",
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
	
	//评论 
		public void PostComment(String url, String objectid,String orderid,String userid,String score,String evaluation,final CommonUtil commonUtil) {
			 // The commonUtil parameter shadows the field, and onClick passes the field itself.
			 // Five form fields are posted. A result of "true" shows a success toast and hides the
			 // comment section, while "false" shows a failure toast. Any other value shows no
			 // toast, but the finally block still dismisses.
			 AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.put("objectid",objectid );
				params.put("orderid",orderid );
				params.put("userid",userid );
				params.put("score",score );
				params.put("evaluation",evaluation );
				LogUtil.d("ccc", "objectid"+objectid+"+orderid"+orderid+"+userid"+userid+"+score"+score+"+evaluation"+evaluation);
				client.post(url, params, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						commonUtil.shortToast("网络异常！");
					}

					@SuppressLint("NewApi")
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						System.out.println("===========>>>>"+responseString);
						try {
							//获取的是true
							if ("true".equals(new JSONObject(responseString).getString("result"))) {
								commonUtil.shortToast("评论成功");
								llCommentTitle.setVisibility(View.GONE);
								llCommentContent.setVisibility(View.GONE);
						}else if ("false".equals(new JSONObject(responseString).getString("result"))) {
							commonUtil.shortToast("评论失败");
						} 
					} catch (JSONException e) {
						e.printStackTrace();
						commonUtil.shortToast("服务器异常");
					}finally{
						commonUtil.dismiss();
					}
						Log.d("jjj","评论结果：：：+++=="+responseString);

					}
				});
			
		}
		
		

	@Override
	public void onClick(View v) {
		v.getTag();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_post_comment://评论
			
			LogUtil.d("bbb", "提交评论");
			// Trimming makes input that is only whitespace count as empty, so it is rejected
			// before any request.
			content = etComment.getText().toString().trim();
			LogUtil.d("ccc", content);
			if(TextUtils.isEmpty(content)){
				commonUtil.shortToast("评论内容不能为空");
				break;
			}
            // The comment is sent with the bean's tbid as objectid and its id as orderid.
            PostComment(Constans.RESTAUTANT_EVALATE_URL, orderBean.getTbid(),orderId,userId,score,content, commonUtil);
			break;
		case R.id.tv_order_cancleall://取消订单
			// This branch uses the bean's state string, not the parsed status. "0" opens the
			// cancel dialog, while "1" and "6" open the refund dialog only after the coupon check.
			// Any other state ignores the tap.
			if("0".equals(orderBean.getState())){
			RestauantOrderDetailActivity.this.cancleOrderDialog("1","0",0);
			}else if("1".equals(orderBean.getState())){
				
				boolean isCancel = true;
				// The first coupon with codestatus "1" (used) or "2" (expired) ends the scan with
				// a toast and blocks the refund. For example, statuses ["0","2","1"] stop at the
				// second code with the expired toast. An empty list lets the refund through.
				for (int i = 0; i < restaurantAllTickets.size(); i++) {
					if("1".equals(restaurantAllTickets.get(i).getCodestatus())){
						commonUtil.shortToast("存在已使用的优惠券，不能退款");
						isCancel = false;
						break;
					}else if("2".equals(restaurantAllTickets.get(i).getCodestatus())){
						commonUtil.shortToast("存在已过期的优惠券，不能退款");
						isCancel = false;
						break;
					}
				}
				if (isCancel) {
					RestauantOrderDetailActivity.this.cancleOrderMoneyDialog("1","0",0);
				}
				
			}else if("6".equals(orderBean.getState())){
				
				boolean isCancel = true;
				// The same coupon check as for state 1, so a failed refund can be retried only
				// while every code is still unused and unexpired.
				for (int i = 0; i < restaurantAllTickets.size(); i++) {
					if("1".equals(restaurantAllTickets.get(i).getCodestatus())){
						commonUtil.shortToast("存在已使用的优惠券，不能退款");
						isCancel = false;
						break;
					}else if("2".equals(restaurantAllTickets.get(i).getCodestatus())){
						commonUtil.shortToast("存在已过期的优惠券，不能退款");
						isCancel = false;
						break;
					}
				}
				if (isCancel) {
					RestauantOrderDetailActivity.this.cancleOrderMoneyDialog("1","0",0);
				}
				
			}
			
			break;
		case R.id.tv_order_pay:
			// Paying acts only in state "0", the only state where initActivity makes this button
			// visible.
			if("0".equals(orderBean.getState())){
				 PostHttp3(Constans.RESTAUTANT_GETINFO_OWN_URL, orderBean.getOrderCode());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Binds one coupon code per row. The code's status chooses between a tappable QR icon and a
	 * used/expired label, and the order status can override both. The row's icon opens a dialog
	 * holding the code text and its image.
	 */
	class QRListAdpter extends CommonAdapter<RestaurantAllTicket> {
		public QRListAdpter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, RestaurantAllTicket t) {
			holder.setText(R.id.title_qr, "优惠券：" + t.getQrcode());
			ImageView qrIv = holder.getView(R.id.img_qr);
			TextView stateTv = holder.getView(R.id.state_qr);
			TextView codeTv = holder.getView(R.id.title_qr);
			// The later branches only add strike-through with OR, so it is cleared first.
			// Otherwise a row view bound again for another item would keep it.
			codeTv.setPaintFlags(codeTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			// Code "0" shows the QR icon. Codes "1" and "2" hide the icon, show a label and strike
			// the code through. Any other value leaves both visibilities as they were.
			if("0".equals(t.getCodestatus())){
				qrIv.setVisibility(View.VISIBLE);
				stateTv.setVisibility(View.GONE);
			}else if("1".equals(t.getCodestatus())){
				qrIv.setVisibility(View.GONE);
				stateTv.setVisibility(View.VISIBLE);
				stateTv.setText("已使用");
				codeTv.setPaintFlags(codeTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}else if("2".equals(t.getCodestatus())){
				qrIv.setVisibility(View.GONE);
				stateTv.setVisibility(View.VISIBLE);
				stateTv.setText("已过期");
				codeTv.setPaintFlags(codeTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			//只有已支付或退款失败状态才显示二维码
			if(status != 6 && status != 1){
			qrIv.setVisibility(View.GONE);
			stateTv.setVisibility(View.GONE);
			codeTv.setPaintFlags(codeTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG ); }
			// A new dialog is built on every bind but shown only when this row's icon is tapped.
			// Tapping outside it or on the delete image closes it.
			final Dialog builder = new Dialog(mContext, R.style.qr_dialog);
			builder.setContentView(R.layout.item_dialog);
			TextView code = (TextView) builder.findViewById(R.id.qr_code_tv);
			code.setText(t.getQrcode());
			ImageView deleteImg = (ImageView) builder.findViewById(R.id.delect_iv);
			ImageView codeImg = (ImageView) builder.findViewById(R.id.img_qr_pic);
			final String qrUrl = t.getUrl();
			// The code image is requested only when the ticket has a url, with the same
			// placeholder and error images as the order image.
			if(!TextUtils.isEmpty(t.getUrl())){
				Picasso.with(RestauantOrderDetailActivity.this).load("http://www.tour-app.example/cdly/"+t.getUrl()).placeholder(R.drawable.loding_c)
				.error(R.drawable.zwtp).into(codeImg);
				Log.d("111", "二维码aaaa图片：http://www.tour-app.example/cdly/"+t.getUrl());
			}
			deleteImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});
			builder.setCanceledOnTouchOutside(true);
			// With an empty url the tap shows a "no QR image" toast and still opens the dialog.
			// The dialog then shows the code text with no image loaded.
			qrIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(TextUtils.isEmpty(qrUrl)){
						commonUtil.shortToast("没有二维码图片");
					}
					builder.show();
				}
			});
		}
	}

	
	
}
