/*
 * Shows one scenic-ticket order in detail. The order passed in the intent extra "obj" is sent to
 * the order-detail endpoint, and the parsed reply fills the header fields, the sub-ticket list and
 * the visitor list parsed from the credentials string. The order status string decides which
 * bottom action is visible: the pay/cancel bar, or a single button labelled for refund, ticket
 * return or review. onClick re-checks the same status to route that button. Each refund, return,
 * cancel or pay request treats "S000" in the reply's msg as success and then calls updateInfo to
 * reload, so orderDetail must already hold a loaded order before any click that reads it.
 */
package com.zendetro.cd.ui.cd.scenicticket;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.view.HlistView;
import com.zendetro.base.view.NoScrollListView;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.OrderScenicTicketDetailAdapter;
import com.zendetro.cd.adapter.UserInfoDetailListAdapter;
import com.zendetro.cd.bean.OrderScenicTicketDetail;
import com.zendetro.cd.bean.ScenicTicket;
import com.zendetro.cd.bean.ScenicTickets;
import com.zendetro.cd.bean.TicketEntity;
import com.zendetro.cd.bean.TicketOrderBeen;
import com.zendetro.cd.util.AppPay;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.PayResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门票订单详情
 */
public class MyScenicTicketOrderDetailActivity extends BaseActivity{
	/**
	 * Filled by fillDate from the parsed order detail.
	 */
	public TextView tvCode, tvName, tvPhone, tvDate, tvCheckNo, tvNumber, tvAllprice;
	private HlistView xListView;
	private NoScrollListView userNslv;//游客列表
	private UserInfoDetailListAdapter userInfoDetailListAdapter;
	private TextView tvAllYes,tvAllCheck,tvAllNo;
	private OrderScenicTicketDetailAdapter adapter;
	private CommonUtil commonUtil;
	private TextView tvCancleAll;//退票、评价、退款
	/**
	 * Reused as the loop variable in fillDate, so after a fill it holds the last sub-ticket.
	 */
	private ScenicTicket scenicTicket;
	/**
	 * Rebuilt on every fillDate; the cut-button case in onClick indexes it by the row position
	 * stored in the clicked view's tag.
	 */
	private List<ScenicTicket> subTicketList;
	private String url;//订单详情地址
	private String cancleAllUrl;
	private String cancleSomeUrl;
	/**
	 * Re-read from the intent on each updateInfo; getId is sent as "ordercode" when loading, and
	 * getOrderCode is sent when paying.
	 */
	private TicketOrderBeen ticketOrderBeen;
	private TextView titleTv;
	private TextView orderIdcard, orderMessage, orderName, orderPhone;
	
	/**
	 * Null until the first reply is parsed, so the click handlers that read its status depend on
	 * that load having finished.
	 */
	private OrderScenicTicketDetail orderDetail;//订单详情
	private String credentials;
	/**
	 * Cleared and refilled by splitString and handed to the visitor list adapter.
	 */
	private List<TicketEntity> ticketEntities = new ArrayList<TicketEntity>();//游客信息
	private LinearLayout container;//布局容器
    private LinearLayout llBottom;	
    private Button confirm_btn,cancel_btn;
    private TextView continuePay,cancelTv;
	/**
	 * Choices for the single-choice payment dialog, set in updateInfo.
	 */
	private String[] areas;
	
    
    /**
     * Messages with this what value are read as payment results by mHandler; any other value falls
     * to default and is ignored.
     */
    public static final int SDK_PAY_FLAG = 1;
	/**
	 * Created on the activity's thread, so result handling, toasts, reload and finish run on the
	 * UI thread; msg.obj must be the raw result String.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// resultStatus 为“9000”表示支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					commonUtil.shortToast("预订成功!");
					// On success the detail is reloaded and then the screen is closed.
					updateInfo();
					finish();
				} else {
					// “8000”表示支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						commonUtil.shortToast("支付结果确认中");

					} else {
						// 其他值视为支付失败
						commonUtil.shortToast("支付失败");

					}
				}
				// Runs after every result status, so a progress dialog is closed on success,
				// pending and failure alike.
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
		// Sets the layout whose ids initViews looks up.
		setContentView(R.layout.activity_order_scenicticketdetail);
	}

	@Override
	protected void initViews() {
		// updateInfo uses commonUtil and these views, so this method must run before initActivity.
		commonUtil=new CommonUtil(mContext);
		// Closed by either response callback in requestData, or right away in updateInfo when
		// there is no network.
		commonUtil.showProgressDialog("正在加载...");
		titleTv = (TextView) findViewById(R.id.head_title);
		titleTv.setText("订单详情");
		
		findViewById(R.id.head_back).setOnClickListener(this);
		tvCode = (TextView)findViewById(R.id.order_detail_code);
		tvName = (TextView)findViewById(R.id.order_detail_name);
		tvPhone = (TextView)findViewById(R.id.order_detail_telephone);
		tvDate = (TextView)findViewById(R.id.order_detail_date);
		tvCheckNo = (TextView)findViewById(R.id.order_detail_checkno);
		tvNumber = (TextView)findViewById(R.id.order_detail_number);
		tvAllprice = (TextView)findViewById(R.id.order_detail_allprices);//总价
		
		tvAllYes = (TextView)findViewById(R.id.tv_orderdetail_yes);
		tvAllCheck = (TextView)findViewById(R.id.tv_orderdetail_check);
		tvAllNo = (TextView)findViewById(R.id.tv_orderdetail_no);
		userNslv = (NoScrollListView)findViewById(R.id.ticket_detail_usernslv);
		llBottom = (LinearLayout)findViewById(R.id.ll_ticket_bottom);
		continuePay = (TextView)findViewById(R.id.tv_order_secondpay);
		cancelTv = (TextView)findViewById(R.id.tv_order_cancleorder);
		continuePay.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
		
		xListView = (HlistView)findViewById(R.id.cd_xlistview);
				
		tvCancleAll = (TextView)findViewById(R.id.tv_orderticket_cancleall);
		tvCancleAll.setOnClickListener(this);
		
		// Made visible only after a reply has been parsed and filled without error.
		container = (LinearLayout)findViewById(R.id.content_llyt);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		updateInfo();
		
	}
	
	/**
	 * Resets the endpoints and payment choices, re-reads the order from the intent and creates a
	 * fresh adapter each time, which fillDate later attaches to xListView. Called on first open
	 * and after each successful pay, cancel, return or refund, so every action reloads the whole
	 * screen.
	 */
	public void updateInfo() {
		areas = new String[]{"支付宝"};
		url=Constans.SCENICPOT_ORDERDETAIL_URL;
		cancleAllUrl=Constans.CANCEL_ORDER_TICKET_URL;
		cancleSomeUrl=Constans.SCENICPOT_ORDERCANCLESOME_URL;
		getIntent();
		// The intent must carry a Serializable TicketOrderBeen under "obj"; if it has no extras,
		// getExtras returns null and this line throws.
		ticketOrderBeen = (TicketOrderBeen)getIntent().getExtras().getSerializable("obj");
		adapter=new OrderScenicTicketDetailAdapter(mContext);
		// Offline, no request is sent; the loading dialog is closed and NetUtil.setNetwork is
		// called instead.
		if(NetUtil.checkNetWorkStatus(mContext)){
			requestData(url);
			LogUtil.d("bbb", ticketOrderBeen.getOrderCode());
			LogUtil.d("hehe", "请求数据");
		}else{
			commonUtil.dismiss();
			NetUtil.setNetwork(mContext);
		}
		// The activity registers itself as both callbacks on the new adapter.
		adapter.setOnSubNum(this);
		adapter.setOnCancleNum(this);
	}
	
	

	
	/**
	 * Posts the order id as "ordercode" and expects a JSON reply whose "result" member is the
	 * order detail.
	 */
	private void requestData(String url) {
		Log.d("hehe", "requestData"+url);
		RequestParams params=new RequestParams();
		params.put("ordercode", ticketOrderBeen.getId());
		Log.d("111","ordercode的值："+ticketOrderBeen.getId());
		AsyncHttpClient client=new AsyncHttpClient();
		// 30 * 1000 = 30000 ms, a 30 second timeout.
		client.setTimeout(30*1000);
		client.post(url, params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.d("111","订单详情：："+arg2);
				JSONObject obj;
				try {
					obj = new JSONObject(arg2);
					// Gson maps the "result" string onto OrderScenicTicketDetail; a missing key,
					// bad JSON or any exception thrown inside fillDate lands in the catch below,
					// shows the network toast and leaves the container hidden.
					orderDetail=new Gson().fromJson(obj.getString("result"), OrderScenicTicketDetail.class);
					
					LogUtil.d("111","MyScenicTicketOrderDetailActivity:"+"请求成功"+orderDetail.getOrderCode());
					fillDate();
					container.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					commonUtil.shortToast("网络异常!");
					LogUtil.d("hehe", "MyScenicTicketOrderDetailActivity:"+"请求失败");
					e.printStackTrace();
				}finally{
					// Closes the loading dialog whether or not parsing succeeded.
					commonUtil.dismiss();
					
				}
				
				Log.d("hehe", "MyScenicTicketOrderDetailActivity:"+arg2);
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.shortToast("网络异常!");
				commonUtil.dismiss();
			}
		});
		
	}
	protected void fillDate() {
		// When the order passed in carries a retreat batch number, the parsed detail's remark is
		// overwritten with the failed-return text.
		if (ticketOrderBeen.getRetreatBatchNo()!=null) {
			orderDetail.setRemark("退票失败");
		} 
		tvCode.setText(orderDetail.getOrderCode());
		tvName.setText(orderDetail.getLinkName());
		tvPhone.setText(orderDetail.getTelphone());
		tvDate.setText(orderDetail.getOccDate());
		if (orderDetail.getAssistCheckNo()!=null) {
			tvCheckNo.setText(orderDetail.getAssistCheckNo());
		} 
		// A ticket count of 3 shows as "3张", and the price is prefixed with the yuan sign.
		tvNumber.setText(orderDetail.getTicketnumber()+"张");
		tvAllprice.setText("¥"+orderDetail.getOrderPrice());
		tvAllYes.setText(orderDetail.getValidnum());
		tvAllCheck.setText(orderDetail.getChecknum());
		tvAllNo.setText(orderDetail.getCancelnum());
		xListView.setAdapter(adapter);
		subTicketList=new ArrayList<ScenicTicket>();
		// Copies each sub-order's counts, code, status and remark onto its ScenicTicket. Numbers
		// starts at the valid count, which the cut button in onClick then lowers.
		for (int i = 0; i < orderDetail.getSublist().size(); i++) {
			scenicTicket = orderDetail.getSublist().get(i).getTicket();
			scenicTicket.setNumbers(orderDetail.getSublist().get(i).getValidnum());
			scenicTicket.setSubordercode(orderDetail.getSublist().get(i).getSubordercode());
			scenicTicket.setValidnum(orderDetail.getSublist().get(i).getValidnum());
			scenicTicket.setChecknum(orderDetail.getSublist().get(i).getChecknum());
			scenicTicket.setCancelnum(orderDetail.getSublist().get(i).getCancelnum());
			scenicTicket.setOrderStatus((orderDetail.getSublist().get(i).getOrderStatus()));//所有状态
			// String concatenation turns a null value into the text "null", so these two fields
			// are never null after this.
			scenicTicket.setRetreatBatchNo(orderDetail.getSublist().get(i).getRetreatBatchNo()+"");
			scenicTicket.setRemark(orderDetail.getSublist().get(i).getRemark()+"");
			Log.d("111", "返回状态吗："+orderDetail.getOrderStatus());
			
			
			
			
			//按订单状态显示按钮
			if (orderDetail.getOrderStatus().equals("-2")) {
				llBottom.setVisibility(View.VISIBLE);//取消订单，继续付款
				tvCancleAll.setVisibility(View.GONE);
			}else if (orderDetail.getOrderStatus().equals("15")) {
				llBottom.setVisibility(View.GONE);
				tvCancleAll.setVisibility(View.VISIBLE);
				tvCancleAll.setText("退款");
			}else if (orderDetail.getOrderStatus().equals("-1")) {
				llBottom.setVisibility(View.GONE);
				tvCancleAll.setVisibility(View.VISIBLE);
				tvCancleAll.setText("退款");
			}else if (orderDetail.getOrderStatus().equals("0")) {
				llBottom.setVisibility(View.GONE);
				tvCancleAll.setVisibility(View.VISIBLE);
				tvCancleAll.setText("退票");
				
			}else if (orderDetail.getOrderStatus().equals("1")) {
				llBottom.setVisibility(View.GONE);
				tvCancleAll.setVisibility(View.VISIBLE);
				tvCancleAll.setText("评价");
				
			}else if (orderDetail.getOrderStatus().equals("2")) {
				llBottom.setVisibility(View.GONE);
				tvCancleAll.setVisibility(View.VISIBLE);
				tvCancleAll.setText("退款");
				
			}else if (orderDetail.getOrderStatus().equals("3")) {
				llBottom.setVisibility(View.GONE);
				tvCancleAll.setVisibility(View.GONE);
			}else if (orderDetail.getOrderStatus().equals("6")) {
				llBottom.setVisibility(View.GONE);
				tvCancleAll.setVisibility(View.GONE);
			}else if (orderDetail.getOrderStatus().equals("8")) {
				llBottom.setVisibility(View.GONE);
				tvCancleAll.setVisibility(View.GONE);
			}else if (orderDetail.getOrderStatus().equals("16")) {
				llBottom.setVisibility(View.GONE);
				tvCancleAll.setVisibility(View.VISIBLE);
				tvCancleAll.setText("退票");
				
			}else if (orderDetail.getOrderStatus().equals("17")) {
				llBottom.setVisibility(View.GONE);
				tvCancleAll.setVisibility(View.GONE);
				
			}else if (orderDetail.getOrderStatus().equals("18")) {
				llBottom.setVisibility(View.GONE);
				tvCancleAll.setVisibility(View.VISIBLE);
				tvCancleAll.setText("退款");
				
			}else if (orderDetail.getOrderStatus().equals("9")) {
				llBottom.setVisibility(View.GONE);
				tvCancleAll.setVisibility(View.GONE);
				
			}else if (orderDetail.getOrderStatus().equals("10")) {
				llBottom.setVisibility(View.GONE);
				tvCancleAll.setVisibility(View.GONE);
				
			}else if (orderDetail.getOrderStatus().equals("19")) {
				llBottom.setVisibility(View.GONE);
				tvCancleAll.setVisibility(View.GONE);
				
			} 
			LogUtil.d("hehe","orderDetail"+orderDetail.getSublist().get(i).getValidnum());
			LogUtil.d("hehe","scenicTicket"+scenicTicket.getValidnum()+scenicTicket.getChecknum()+scenicTicket.getCancelnum()+"status"+orderDetail.getOrderStatus());
			subTicketList.add(scenicTicket);
		}
		// Always true here, since the list was just created above.
		if (subTicketList!=null) {
			adapter.setmDatas(subTicketList);
		}
		
		credentials = orderDetail.getCredentials();
		
		// Credentials must be non-null, or split throws and requestData's catch shows the network
		// toast.
		splitString(credentials);
		
		userInfoDetailListAdapter = new UserInfoDetailListAdapter(mContext);
		userInfoDetailListAdapter.setmDatas(ticketEntities);
		userNslv.setAdapter(userInfoDetailListAdapter);
		
	}
	/**
	 * Expects entries "name,idcard" joined by "|". For example "A,1|B,2" gives two visitors, A
	 * with card 1 and B with card 2. Each entry must contain a comma, or reading oneU[1] throws,
	 * and an empty string yields one empty entry that throws the same way.
	 */
	public void splitString(String userinf){//解析游客信息
		ticketEntities.clear();
		String[] userInfo = userinf.split("\\|");//竖线是正则特殊字符，需转义
		for (int i = 0; i < userInfo.length; i++) {
			String oneUser = userInfo[i];
			String[] oneU =oneUser.split(",");
			Log.d("111", "用户名："+oneU[0]+"身份证："+oneU[1]);
			TicketEntity ticketEntity = new TicketEntity();
			// Only the first visitor gets the order's contact telephone.
			if (i==0) {
				ticketEntity.setUserCard(oneU[1]);
				ticketEntity.setUserName(oneU[0]);
				ticketEntity.setUserTell(orderDetail.getTelphone());
				ticketEntities.add(ticketEntity);
				
			}else{
				ticketEntity.setUserCard(oneU[1]);
				ticketEntity.setUserName(oneU[0]);
				ticketEntities.add(ticketEntity);
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		// Read before super.onClick so the row position set by the adapter is available to the cut
		// case.
		Object tag = v.getTag();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_orderticket_cancleall://退票、评价、退款

			// Uses the same status codes as fillDate, so the action matches the button's label:
			// refund codes open the refund dialog and return codes open the ticket-return dialog.
			if (orderDetail.getOrderStatus().equals("15")) {
				cancleMoneyDialog();
			}else if (orderDetail.getOrderStatus().equals("-1")) {
				cancleMoneyDialog();
			}else if (orderDetail.getOrderStatus().equals("0")) {
				cancleOrderDialog();
			}else if (orderDetail.getOrderStatus().equals("1")) {//评价

				// Review opens the evaluate screen with the first sub-order's id and the order id,
				// so the sublist must not be empty.
				String objectId = orderDetail.getSublist().get(0).getId();
				String orderId = orderDetail.getId();
				Intent evalauteIntent =new Intent(MyScenicTicketOrderDetailActivity.this,MyScenicTicketEvaluateActivity.class);
				evalauteIntent.putExtra("objectId", objectId);
				evalauteIntent.putExtra("orderId", orderId);
				startActivity(evalauteIntent);
				
			}else if (orderDetail.getOrderStatus().equals("16")) {
				cancleOrderDialog();
				
			}else if (orderDetail.getOrderStatus().equals("18")) {
				cancleMoneyDialog();
				
			}else if (orderDetail.getOrderStatus().equals("2")) {
				cancleMoneyDialog();
			}
			break;
		case R.id.tv_order_secondpay://继续付款
			// The payment chooser opens only for status "-2"; picking an item runs
			// RadioOnClick.onClick.
			if (orderDetail.getOrderStatus().equals("-2")) {
				
				AlertDialog ad = new AlertDialog.Builder(this)
	                .setTitle("选择支付方式")
	                .setSingleChoiceItems(areas, OnClick.getIndex(), OnClick)
	                .create();
				ad.show();
			}
				
			break;
		case R.id.tv_order_cancleorder://取消订单
			// Cancels straight away, with no confirmation dialog.
			cancleAllOrder(cancleAllUrl);
			break;
		case R.id.orderscenicticket_list_cut:
			// The tag must be an Integer row position set on the minus button.
			if(tag != null && tag instanceof Integer){
				int position=(Integer)tag;//拿到当前位置
							
				int num=subTicketList.get(position).getNumbers();
				// The count stops at zero: from 2, two clicks give 1 and then 0, and further
				// clicks leave it at 0.
				if (num > 0) {              
                    num--;                  
                    subTicketList.get(position).setNumbers(num);  
                    adapter.notifyDataSetChanged();  
                    LogUtil.d("hhh", "allprice0");
                    for (int i = 0; i <subTicketList.size() ; i++) {
                    	LogUtil.d("hhh", "allprice+scenicTicketList");
                    	subTicketList.get(i).getNumbers();
					}    
                    LogUtil.d("hhh", "第几个"+position+"num"+num);
                }  
			}
			break;
		default:
			break;
		}
	}
	
	
	//调用支付接口
	public void PostPayMoney(String urll,String ordercode,String ordertype,final CommonUtil commonUtil){
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("out_trade_no", ordercode);
		params.put("ordertype", ordertype);
		asyncHttpClient.post(urll,params,new TextHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						commonUtil.shortToast("网络异常！");
					}
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						try {
							// Any reply whose msg is not "S000", or that is not valid JSON, shows
							// the payment failure toast.
							if("S000".equals(new JSONObject(arg2).getString("msg"))){
								String payInfoString = new JSONObject(arg2).getString("result");
								AppPay.pay(mHandler, MyScenicTicketOrderDetailActivity.this, payInfoString);
							}else{
								commonUtil.shortToast("支付失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							commonUtil.shortToast("支付失败");
						}finally{
							System.out.println("===========>>>>"+arg2);
							commonUtil.dismiss();
						}
						commonUtil.dismiss();
					}
		});
	}

	
	  /**
	   * Posts the order id as "orderid". On "S000" the screen reloads through updateInfo. A
	   * malformed reply shows no toast, but finally still closes the progress dialog.
	   */
	  private void cancleAllOrder(String url){//取消订单
			commonUtil.showProgressDialog("订单取消中，请稍后...");
			RequestParams params=new RequestParams();
			params.put("orderid", orderDetail.getId());
			AsyncHttpClient client=new AsyncHttpClient();
			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					commonUtil.shortToast("请求失败！");
					commonUtil.dismiss();
				}
	
				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						JSONObject a=new JSONObject(arg2);
						if("S000".equals(a.getString("msg"))){
							commonUtil.shortToast("取消订单成功!");
							updateInfo();
							adapter.notifyDataSetChanged();
						}else{
							commonUtil.shortToast("取消订单失败!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						commonUtil.dismiss();
					}
				}
			});
		}
	  /**
	   * The return endpoint takes the order code under the key "orderCode", unlike the loader's
	   * "ordercode" and the refund's "orderid".
	   */
	  private void cancleTicket(String url,String orderCode){//调用退票接口
			commonUtil.showProgressDialog("退票中，请稍后...");
			RequestParams params=new RequestParams();
			params.put("orderCode", orderCode);
			AsyncHttpClient client=new AsyncHttpClient();
			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					LogUtil.d("mmm", "未请求到");
					commonUtil.shortToast("请求失败！");
					commonUtil.dismiss();
				}
	
				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					LogUtil.d("111", "退票："+arg2);
					try {
						JSONObject a=new JSONObject(arg2);
						// On success the dialog is closed and the detail reloaded; finally closes
						// the dialog on every path as well.
						if("S000".equals(a.getString("msg"))){
							commonUtil.dismiss();
							commonUtil.shortToast("退票成功!");
							updateInfo();
							adapter.notifyDataSetChanged();
							
						}else{
							commonUtil.shortToast("退票失败!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						commonUtil.dismiss();
					}
				}
			});
		}
	  /**
	   * Posts the order id as "orderid" to the given refund endpoint and reloads on "S000". On
	   * failure or a malformed reply it only closes the progress dialog, after a toast in the
	   * failure cases.
	   */
	  private void cancleMoney(String url,String orderId){//调用退款接口
			commonUtil.showProgressDialog("退款中，请稍后...");
			RequestParams params=new RequestParams();
			params.put("orderid", orderId);
			AsyncHttpClient client=new AsyncHttpClient();
			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					LogUtil.d("mmm", "未请求到");
					commonUtil.shortToast("请求失败！");
					commonUtil.dismiss();
				}
	
				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					LogUtil.d("111", arg2);
					try {
						JSONObject a=new JSONObject(arg2);
						if("S000".equals(a.getString("msg"))){
							commonUtil.shortToast("退款成功!");
							updateInfo();
							adapter.notifyDataSetChanged();
						}else{
							commonUtil.shortToast("退款失败!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						
					}finally{
						commonUtil.dismiss();
					}
				
				}
			});
		}
	  
	  /**
	   * Builds a confirmation dialog from my_dialog. Confirm calls cancleTicket with the order
	   * code and then closes, while cancel only closes. Touching outside does not dismiss it. The
	   * confirm_btn and cancel_btn fields are reassigned each time a dialog is built.
	   */
	  protected void cancleOrderDialog() {//退票
			final Dialog builder=new Dialog(this, R.style.dialog);
			builder.setContentView(R.layout.my_dialog);
			TextView title = (TextView) builder.findViewById(R.id.dialog_title);
			TextView content = (TextView) builder.findViewById(R.id.dialog_content);
			title.setText("提醒");
			content.setText("确认退票？");
			confirm_btn= (Button) builder.findViewById(R.id.dialog_sure);
			cancel_btn= (Button) builder.findViewById(R.id.dialog_cancle);
			confirm_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancleTicket(Constans.REFOUND_TICKET_URL, orderDetail.getOrderCode());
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
		 * Same dialog as cancleOrderDialog, but confirm calls cancleMoney with the order id
		 * instead of the order code.
		 */
		protected void cancleMoneyDialog() {//退款
			final Dialog builder=new Dialog(this, R.style.dialog);
			builder.setContentView(R.layout.my_dialog);
			TextView title = (TextView) builder.findViewById(R.id.dialog_title);
			TextView content = (TextView) builder.findViewById(R.id.dialog_content);
			title.setText("提醒");
			content.setText("确认退款？");
			confirm_btn= (Button) builder.findViewById(R.id.dialog_sure);
			cancel_btn= (Button) builder.findViewById(R.id.dialog_cancle);
			confirm_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancleMoney(Constans.REFOUND_MONEY_URL,orderDetail.getId());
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
		    
		//支付方式选择
		 class RadioOnClick implements DialogInterface.OnClickListener{
		        private int index;
		        public RadioOnClick(int index){
		            this.index = index;
		        }
		        public void setIndex(int index){
		            this.index = index;            
		        }
		        public int getIndex(){
		            return index;
		        }
		        /**
		         * Records the chosen item, then requests payment info for the order code with
		         * order type "2" whatever item was picked, and closes the chooser.
		         */
		        public void onClick(DialogInterface dialog, int whichButton) {
		            setIndex(whichButton);
		            PostPayMoney(Constans.ZHIFUBAO_PAYINFOSECOND_URL,ticketOrderBeen.getOrderCode(), "2", commonUtil);
		            dialog.dismiss();            
		        }
		    }
		    /**
		     * Starts at index 1, which is passed as the initially checked item whenever the
		     * chooser opens.
		     */
		    private RadioOnClick OnClick = new RadioOnClick(1);
}
