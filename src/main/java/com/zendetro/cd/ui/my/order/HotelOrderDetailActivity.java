/*
 * Shows one hotel order passed in the launching Intent and lets the user act on it according to
 * its numeric status. initUI sets the layout and initViews binds the widgets and click listeners.
 * initActivity reads the order, picks the payment choices, fills the text and shows or hides the
 * cancel, pay and comment controls. Cancel, refund, comment and pay each post form parameters with
 * AsyncHttpClient and update the screen or finish from the response callback. Payment fetches an
 * order string from the server, runs the Alipay PayTask on a worker thread and returns the result
 * to the main thread through mHandler.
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
import com.zendetro.base.util.LogUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.HotelOrderBean;
import com.zendetro.cd.bean.Image;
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

public class HotelOrderDetailActivity extends BaseActivity {
	private TextView titleTv;		
	private ListView areaListView;
	private LinearLayout llOrderType,llCommentTitle,llCommentContent;
	private View vvCanclepay;
	private TextView tvName,tvState,tvOrderNumberTitle,tvOrderNumber,tvOrderTime,tvOrderId;
	private TextView tvUserName,tvOrderPhone,noticePriceTv;
	private LinearLayout llOrderCanclepay;
	private TextView tvCancle,tvPay,tvPostComment;
	private EditText etComment;
	private TextView tvOrderIn,tvOrderMoney,tvOrderComeTime,tvOrderExplain,tvOrderReason;
	private LinearLayout llOrderIn,llOrderExplain,llOrderMoney,llOrderReason;
	private ImageView ivOrderImg;
	private TextView tvOrderType;
	private SharedPreferences sharedata;
     private CommonUtil commonUtil;
    private HotelOrderBean orderBean;//item list订单数据
    /**
     * Labels for the single-choice payment dialog; the chosen position plus one becomes payType,
     * so entry 0 (Alipay) maps to "1".
     */
    private String[] areas;//支付方式
  
 	@Override
 	protected void initUI() {
 		setContentView(R.layout.activity_order_hoteldetail);
 	}

 	@Override
 	protected void initViews() {
 		commonUtil = new CommonUtil(mContext);		
 		titleTv=(TextView) findViewById(R.id.head_title);
 		titleTv.setText("订单详情");
 		findViewById(R.id.head_back).setOnClickListener(this);
 		
 		llOrderType=(LinearLayout) findViewById(R.id.ll_order_type);
 		llCommentTitle=(LinearLayout) findViewById(R.id.ll_comment_title);
 		llCommentContent=(LinearLayout) findViewById(R.id.ll_comment_content);
 		tvName=(TextView) findViewById(R.id.item_restaurant_name);
 		tvState=(TextView) findViewById(R.id.item_restaurant_state);
 		tvOrderType=(TextView) findViewById(R.id.item_order_type);
 		tvOrderNumberTitle=(TextView) findViewById(R.id.tv_order_howmuch);
 		tvOrderNumber=(TextView) findViewById(R.id.item_order_rest_num);
 		tvOrderTime=(TextView) findViewById(R.id.item_order_restaurant_time);
 		ivOrderImg=(ImageView) findViewById(R.id.item_order_restaurant_img);
 		tvOrderId=(TextView) findViewById(R.id.tv_detail_orderid);
 		tvUserName=(TextView) findViewById(R.id.tv_detail_username);
 		tvOrderPhone=(TextView) findViewById(R.id.tv_detail_orderphone);
 		noticePriceTv=(TextView) findViewById(R.id.notice_price_tv);
 		llOrderCanclepay=(LinearLayout) findViewById(R.id.ll_order_canclepay);
 		vvCanclepay=findViewById(R.id.vv_order_canclepay);
 		tvPay=(TextView) findViewById(R.id.tv_order_pay);
 		tvCancle=(TextView) findViewById(R.id.tv_order_cancleall);
 		tvPostComment=(TextView) findViewById(R.id.tv_post_comment);
 		etComment=(EditText) findViewById(R.id.et_order_comment);
 		llOrderIn=(LinearLayout) findViewById(R.id.ll_detail_orderin);
 		tvOrderIn=(TextView) findViewById(R.id.tv_detail_orderin);
 		llOrderExplain=(LinearLayout) findViewById(R.id.ll_order_explain);
 		llOrderMoney=(LinearLayout) findViewById(R.id.ll_order_money);
 		tvOrderMoney=(TextView) findViewById(R.id.tv_order_money);
 		tvOrderComeTime=(TextView) findViewById(R.id.tv_order_cometime);
 		tvOrderExplain=(TextView) findViewById(R.id.tv_order_explain);
 		llOrderReason=(LinearLayout) findViewById(R.id.ll_order_canclereason);
 		tvOrderReason=(TextView) findViewById(R.id.tv_order_canclereason);
 		
        // Cancel and comment clicks go through this activity's onClick, which dispatches on the
        // view id; the pay button gets its own listener that opens the payment-method dialog.
        tvCancle.setOnClickListener(this);
        tvPostComment.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvPay.setOnClickListener(new RadioClickListener()); 		
 	}

 	@Override
 	protected void initActivity(Bundle savedInstanceState) {
		getIntent();
		// Precondition: the Intent must carry extras with a Serializable HotelOrderBean under
		// "obj"; otherwise this line throws and the screen cannot be built.
		orderBean = (HotelOrderBean) getIntent().getExtras().getSerializable(
				"obj");
		// createTime must hold a space followed by an H:M time, e.g. "… 14:30:00" gives time
		// "14:30:00" and hourDate "14"; without the space or colon the array index throws.
		String[] subNumbers = orderBean.getCreateTime().split(" ");
		 String time = subNumbers[1];
		String[] hours = time.split(":");
		hourDate = hours[0];
		LogUtil.d("mmm", "time"+time+"hour"+hours[0]+">>"+hours[1]+">>>:"+orderBean.getLeaveTime());

		// Pay-at-hotel is offered only when leaveTime is set and the creation hour is earlier than
		// it, e.g. hour 14 with leaveTime "18" gives two choices, hour 18 gives Alipay only;
		// leaveTime must parse as an integer.
		if (TextUtils.isEmpty(orderBean.getLeaveTime())) {
			areas = new String[] { "支付宝" };
		} else if (Integer.parseInt(hourDate) < Integer.parseInt(orderBean
				.getLeaveTime())) {

			areas = new String[] { "支付宝", "到店付" };
		} else {

			areas = new String[] { "支付宝" };
		}

		urlPost = Constans.PLACE_POSTCOMMENT_URL;
		placeId = orderBean.getHotelId();
		placeName = orderBean.getHotelName();
		orderid = orderBean.getId();

		// userId falls back to an empty string when no login id has been stored, and that empty
		// value is still sent with comments and refund requests.
		sharedata = getSharedPreferences("LOGINID", 0);
		userId = sharedata.getString("loginId", "");		
        llOrderIn.setVisibility(View.VISIBLE);
        tvOrderIn.setVisibility(View.VISIBLE);
        llOrderExplain.setVisibility(View.VISIBLE);
        tvOrderExplain.setVisibility(View.VISIBLE);
        llOrderMoney.setVisibility(View.VISIBLE);
        
        tvName.setText(placeName);
        
		// The room-type row is shown only when the order has a room type name.
		if (TextUtils.isEmpty(orderBean.getRoomTypeName())) {
			llOrderType.setVisibility(View.GONE);
		} else {
			llOrderType.setVisibility(View.VISIBLE);
			tvOrderType.setText(orderBean.getRoomTypeName());
		}
        // Only the first image of the order is loaded, with its relative url appended to a fixed
        // base path; with no images the view keeps its layout default.
        if(orderBean.getImgList()!=null&&orderBean.getImgList().size()!=0){
        String imgUrl="http://www.tourism-site.example/app/"+((Image) orderBean.getImgList().get(0)).getUrl();
	    Picasso.with(mContext).load(imgUrl)
        .placeholder(R.drawable.loding_c)
        .error(R.drawable.zwtp)
        .into(ivOrderImg);
         }
       // A partialPay of "1" means only a deposit was booked, so the amount label switches from
       // total to deposit.
       if("1".equals(orderBean.getPartialPay())){
    	   	noticePriceTv.setText("订金金额：");   	   
       }else{
    	   	noticePriceTv.setText("预订总额：");
       }      
        tvOrderNumberTitle.setText("预订房数：");
        tvOrderNumber.setText(orderBean.getRoomNumber());
        tvOrderTime.setText(orderBean.getStartTime());
        tvOrderId.setText(orderBean.getOrderNo());

        tvUserName.setText(orderBean.getCustomer());
        tvOrderPhone.setText(orderBean.getPhone());  
        tvOrderIn.setText("入住时段："+orderBean.getStartTime()+"~"+orderBean.getEndTime());
        tvOrderExplain.setText("酒店说明："+orderBean.getHoteExplain());    
        tvOrderMoney.setText("¥"+orderBean.getTotalMoney());
        tvOrderComeTime.setText("入住时间："); 
        
		// status must be a numeric string or this throws; each block below sets the label and
		// action bar for one code, and codes outside 1 to 14 keep the layout's default visibility.
		status = Integer.valueOf(orderBean.getStatus());
		// Awaiting confirmation: only cancel is offered.
		if (1 == status) {
			tvState.setText("待确认");
			llOrderCanclepay.setVisibility(View.VISIBLE);
			tvCancle.setVisibility(View.VISIBLE);			
		}
		// Awaiting payment: both cancel and pay are shown, with the divider between them.
		if (2 == status) {
			tvState.setText("待付款");
			llOrderCanclepay.setVisibility(View.VISIBLE);
			vvCanclepay.setVisibility(View.VISIBLE);
			tvCancle.setVisibility(View.VISIBLE);
			tvPay.setVisibility(View.VISIBLE);						
		}
		// Statuses 3, 4, 5, 7, 9, 11, 12, 13 and 14 only change the label and hide the action bar.
		if (3 == status) {
			tvState.setText("已过期");
			llOrderCanclepay.setVisibility(View.GONE);
			tvCancle.setVisibility(View.GONE);						
		}
		if (4 == status) {
			tvState.setText("已取消");
			llOrderCanclepay.setVisibility(View.GONE);
			tvCancle.setVisibility(View.GONE);						
		}
		if (5 == status) {
			tvState.setText("已打回");
			llOrderCanclepay.setVisibility(View.GONE);
			tvCancle.setVisibility(View.GONE);						
		}
		// Deposit paid: the same two buttons are relabelled to refund the deposit and pay the
		// balance, and RadioOnClick picks the balance URL for this status.
		if (6 == status) {
			tvState.setText("已付定金");
			llOrderCanclepay.setVisibility(View.VISIBLE);
			tvCancle.setText("退定金");
			tvPay.setText("支付尾款");
			tvCancle.setVisibility(View.VISIBLE);
			vvCanclepay.setVisibility(View.VISIBLE);
			tvPay.setVisibility(View.VISIBLE);			
		}
		if (7 == status) {
			tvState.setText("待审核");
			llOrderCanclepay.setVisibility(View.GONE);
			tvCancle.setVisibility(View.GONE);					
		}
		
		// Paid in full: the cancel button becomes a refund button, which onClick routes to the
		// refund dialog.
		if (8 == status) {
			tvState.setText("已付款");
			llOrderCanclepay.setVisibility(View.VISIBLE);
			tvCancle.setVisibility(View.VISIBLE);	
			tvCancle.setText("退款");
		}
		
		if (9 == status) {
			tvState.setText("到店付");
			llOrderCanclepay.setVisibility(View.GONE);
			tvCancle.setVisibility(View.GONE);						
		}
		// Finished orders are the only ones that show the comment box.
		if (10 == status) {
			tvState.setText("已完结");
			tvCancle.setVisibility(View.GONE);					
			llOrderCanclepay.setVisibility(View.GONE);
			llCommentTitle.setVisibility(View.VISIBLE);
			llCommentContent.setVisibility(View.VISIBLE);
		}
		if (11 == status) {
			llOrderCanclepay.setVisibility(View.GONE);
			tvState.setText("已评价");
			tvCancle.setVisibility(View.GONE);				
		}
		if (12 == status) {
			llOrderCanclepay.setVisibility(View.GONE);
			tvState.setText("退款审核中");
			tvCancle.setVisibility(View.GONE);				
		}
		if (13 == status) {
			llOrderCanclepay.setVisibility(View.GONE);
			tvState.setText("已退款");
			tvCancle.setVisibility(View.GONE);				
		}
		if (14 == status) {
			llOrderCanclepay.setVisibility(View.GONE);
			tvState.setText("退款已拒绝");
			tvCancle.setVisibility(View.GONE);				
		}
		LogUtil.d("mmm", "orderBean.getCheckNotPassCause()"+orderBean.getCheckNotPassCause());
		// The returned-order reason row appears only when backCause is non-empty.
		if (orderBean.getBackCause()==null||TextUtils.isEmpty(orderBean.getBackCause())) {
			llOrderReason.setVisibility(View.GONE);
		}else {
			llOrderReason.setVisibility(View.VISIBLE);
			tvOrderReason.setText(orderBean.getBackCause());
		}	
		
		Log.d("111", "status的值："+status);
 	}
 	
	/**
	 * 退订 dialog
	 */
	protected void cancleOrderDialog(String type, final String subordercode,
			final int num) {
		final Dialog builder = new Dialog(HotelOrderDetailActivity.this,
				R.style.dialog);
		builder.setContentView(R.layout.my_dialog);

		TextView title = (TextView) builder.findViewById(R.id.dialog_title);
		TextView content = (TextView) builder.findViewById(R.id.dialog_content);
		title.setText("提醒");
		content.setText("确认退订？");
		Button confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
		Button cancel_btn = (Button) builder.findViewById(R.id.dialog_cancle);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonUtil.showProgressDialog("正在取消。。。");
				// Sends the order's current status string unchanged together with its id; the
				// screen changes only in PostHttp2's success callback.
				PostHttp2(Constans.HOTEL_ORDER_UPDATE_URL, orderBean.getId(),
						orderBean.getStatus(), tvState);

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
	 * 退款 dialog
	 */
	private String backReason;

	/**
	 * Refund dialog: an empty or whitespace-only reason shows a toast and leaves the dialog open;
	 * a reason shows progress, posts the refund request and closes the dialog.
	 */
	protected void cancleOrderMoneyDialog(String type,
			final String subordercode, final int num) {
		final Dialog builder = new Dialog(HotelOrderDetailActivity.this,
				R.style.dialog);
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
					commonUtil.showProgressDialog("正在处理...");
					Log.d("111", "退款数据：原因" + backReason + "退款人："
							+ orderBean.getCustomer() + "userId:" + userId
							+ "电话：" + orderBean.getPhone() + "id::"
							+ orderBean.getId());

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
	 * 取消订单
	 */
	private void PostHttp2(String url, String orderId, String status,
			final TextView tv) {
AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

RequestParams params = new RequestParams();
params.put("orderId", orderId);
params.put("status", status);
Log.d("111", "取消订单："+orderId+"||"+status);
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
		LogUtil.i(HotelOrderDetailActivity.this, responseString);
		Log.d("111", "取消订单："+responseString);
		try {
			// A reply without a msg key or not valid JSON lands in the catch and is reported as a
			// failed cancel.
			if ("S000".equals(new JSONObject(responseString).getString("msg"))) {
				commonUtil.dismiss();
				commonUtil.shortToast("退订成功！");
				tvState.setText("已取消");	
				llOrderCanclepay.setVisibility(View.GONE);
				tvCancle.setVisibility(View.GONE);	
			} else {

				commonUtil.shortToast("退订失败!");

			}
		} catch (JSONException e) {
			e.printStackTrace();
			commonUtil.shortToast("退订失败!");
		}
		// Runs after every parsed reply so the progress dialog closes on failure and parse errors
		// too.
		commonUtil.dismiss();
	}

});

	}
  
	/**
	 * 退款申请
	 */

	private void PostHttp4(String url, String backreason, String backname,
			String createUserID, String backtel, String orderid) {
AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
RequestParams params = new RequestParams();					
params.put("iyHotelBackOrder.backreason", backreason);
params.put("iyHotelBackOrder.backname", backname);
params.put("iyHotelBackOrder.createUserID", createUserID);
params.put("iyHotelBackOrder.backtel", backtel);
params.put("iyHotelBackOrder.orderid", orderid);
params.put("iyHotelBackOrder.backstate", "0");
params.put("iyHotelBackOrder.ordertype", "1");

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

			// Success here is the result key equal to the string "true", not the "S000" msg used
			// by the other requests; on success the activity finishes.
			if ("true"
					.equals(new JSONObject(responseString)
							.getString("result"))) {
				commonUtil.shortToast("退款申请提交成功！");
				commonUtil.dismiss();
				finish();
			} else {
				commonUtil.shortToast("退订申请提交失败!");
				commonUtil.dismiss();

			}

		} catch (JSONException e) {
			e.printStackTrace();
			// A reply that cannot be parsed closes the progress dialog without any toast.
			commonUtil.dismiss();
			Log.d("111", "解析异常");
		}

	}

});
	}

	/**
	 * 评论提交
	 * 
	 * @param url
	 * @param placeId
	 * @param placeName
	 * @param commentText
	 * @param userId
	 * @param orderId
	 * @param commonUtil
	 */
	public void PostComment(String url, final String placeId, String placeName,
			String commentText, String userId, String orderId,
			final CommonUtil commonUtil) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("id", placeId);
		params.put("name", placeName);
		params.put("content", commentText);
		params.put("userid", userId);
		params.put("module", "c004");
		params.put("orderId", orderId);
		LogUtil.d("ccc","id"+placeId+"+name"+placeName+"+content"+commentText+"+userid"+userId+"+orderId"+orderId);
		asyncHttpClient.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				commonUtil.shortToast("网络异常！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				System.out.println("===========>>>>" + responseString);
				// Only msg "S000" counts as a posted comment.
				try {
					if ("S000".equals(new JSONObject(responseString).getString("msg"))) {
						commonUtil.shortToast("评论成功");
						llCommentTitle.setVisibility(View.GONE);
						llCommentContent.setVisibility(View.GONE);
						tvState.setText("已评论");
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
     * Parsed in initActivity and read again by RadioOnClick to choose the payment URL.
     */
    private int status;
	private String orderid;
	private String userId;
	private String urlPost;

	private String placeId;
	
	private String placeName;
	/**
	 * Trimmed comment text from the last comment click.
	 */
	private String content;
	private String hourDate;

    /**
     * Asks the server for Alipay order info for orderNo; when msg is "S000" the result string is
     * passed straight to pay.
     */
    private  void PostHttp3(String url, String orderNo) {
Log.d("111", "info Url::" + url + "orderNo::" + orderNo);
AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
RequestParams params = new RequestParams();
params.put("orderNo", orderNo);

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
		LogUtil.i(HotelOrderDetailActivity.this, responseString);
		Log.d("111", "支付宝订单info："+responseString);
		try {

			if ("S000".equals(new JSONObject(responseString)
					.getString("msg"))) {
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
	 * ---------------------------------------------------------------
	 * 支付宝快捷支付
	 * ---------------------------------------------------------------
	 */

	public void pay(final String payInfo) {
		Runnable payRunnable = new Runnable() {

			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(HotelOrderDetailActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Receives the payment dialog's selection: every click stores the chosen position and acts on
	 * it at once, since the dialog has no confirm button.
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
			setIndex(whichButton);

			String payUrl = "";

			// Status 2 requests the full-payment info and status 6 the balance-payment info; the
			// pay button is visible only in those two states.
			if (2 == status) {
				payUrl = Constans.YUJIALE_ZHIFUBAO_INFO;
			} else if (6 == status) {
				payUrl = Constans.YUJIALE_ZHIFUBAO_WEIKUAN_INFO;
			}

			String orderNo = orderBean.getOrderNo();
			// Position 0 gives "1" (Alipay) and position 1 gives "2" (pay at hotel), e.g. tapping
			// the second entry sends no request and just closes the dialog.
			String payType = index + 1 + "";
			LogUtil.d("ccc", payUrl + ">>" + orderNo + ">>" + payType);
			// Only 支付宝 (payType "1") goes through Alipay; 到店付 is paid at the hotel.
			if ("1".equals(payType)) {
				PostHttp3(payUrl, orderNo);
			}
			dialog.dismiss();

		}
	}

	/**
	 * One shared instance, so the dialog pre-checks the last chosen position; it starts at 1, the
	 * second entry.
	 */
	private RadioOnClick OnClick = new RadioOnClick(1);

	/**
	 * 支付弹框
	 */
	class RadioClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			AlertDialog ad = new AlertDialog.Builder(HotelOrderDetailActivity.this)
					.setTitle("选择支付方式")
					.setSingleChoiceItems(areas, OnClick.getIndex(), OnClick)
					.create();
			areaListView = ad.getListView();
			ad.show();

		}
	}

	public static final int SDK_PAY_FLAG = 1;
	/**
	 * Reads the Alipay result string through PayResult and acts on resultStatus: success finishes
	 * the screen, pending only shows a toast and stays, anything else shows a failure toast and
	 * finishes.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				String resultInfo = payResult.getResult();

				// resultStatus 为“9000”则代表支付成功
				String resultStatus = payResult.getResultStatus();

				if (TextUtils.equals(resultStatus, "9000")) {
					commonUtil.shortToast("预订成功!");
					commonUtil.dismiss();
					finish();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(HotelOrderDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(HotelOrderDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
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
	
	@Override
	public void onClick(View v) {
		// Dispatches this activity's click events by view id after the base class has seen the
		// click.
		Object toUrl = v.getTag();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_post_comment:
			LogUtil.d("bbb", "提交评论");
			content = etComment.getText().toString().trim();
			LogUtil.d("ccc", content);

			// An empty or whitespace-only comment is rejected before any request is made.
			if (TextUtils.isEmpty(content)) {
				commonUtil.shortToast("评论内容不能为空");
			} else {
				PostComment(urlPost, placeId, placeName, content, userId,
						orderid, commonUtil);
			}
			break;
		case R.id.tv_order_cancleall:
			Log.d("111", "当前状态："+orderBean.getStatus());
			// Compares the raw status string: paid (8) and deposit paid (6) open the refund
			// dialog, awaiting confirmation (1) and awaiting payment (2) open the cancel dialog,
			// other statuses do nothing.
			if ("8".equals(orderBean.getStatus())) {
				cancleOrderMoneyDialog("1", "0", 0);
			}else if ("1".equals(orderBean.getStatus())) {
				cancleOrderDialog("1", "0", 0);
			}else if ("2".equals(orderBean.getStatus())) {
				cancleOrderDialog("1", "0", 0);
			}else if ("6".equals(orderBean.getStatus())) {
				cancleOrderMoneyDialog("1", "0", 0);
			}			
			
			break;
		}		
}

	
}
