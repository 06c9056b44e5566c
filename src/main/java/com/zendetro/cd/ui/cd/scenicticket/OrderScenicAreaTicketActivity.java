/*
 * Lets a signed-in user book tickets for the first ticket type of a scenic spot passed in the
 * launching intent. The user picks a visit date, sets a ticket count with one traveller entry per
 * ticket, and pays. initActivity reads the Scenic object and sets the earliest bookable date and
 * the price. onClick drives the date picker, the count buttons, the tabs whose HTML is shown in
 * the WebView, and booking validation. The list adapter writes traveller input back through the
 * UpdateTicketInfo callbacks into ticketEntities. After the confirmation dialog, AppPay is called
 * with mHandler, which reacts to SDK_PAY_FLAG messages carrying the payment result string.
 */
package com.zendetro.cd.ui.cd.scenicticket;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.ValidatorUtil;
import com.zendetro.base.view.NoScrollListView;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.UserInfoListAdapter;
import com.zendetro.cd.bean.Scenic;
import com.zendetro.cd.bean.ScenicTicket;
import com.zendetro.cd.bean.TicketEntity;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.util.AppPay;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.PayResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景区门票预订界面
 * 
 */
public class OrderScenicAreaTicketActivity extends BaseActivity implements UserInfoListAdapter.UpdateTicketInfo {

	protected static final Class<?> ScenicAreaTicketActivity = null;

	private WebView mWebView;

	private LinearLayout ll_alipay;

	private String paytype;// 支付类型

	private CommonUtil commonUtil;

	/**
	 * Holds the unit price of ticket 0 times num as a String built from a double, so a price of
	 * "50" with num 3 becomes "150.0".
	 */
	private String allPrice = "0";// 总价格

	private String buyType;

	private ImageView tiketAdd,tiketCut;

	private String id,scenicName;
	private TextView noticeDetailTv,scenicDetailTv,ticketDetailTv,titleTv,numTv,scenicTv,tvWeek,ticketName,tvName,tvDate,tvAllPrice,tvOrder;
	private CheckBox checkBox1;
	private LinearLayout ticketWvLl;
	private NoScrollListView userInfoLv;
	private UserInfoListAdapter adapter;
	/**
	 * Value of Message.what that mHandler treats as a payment result; any other value is ignored.
	 */
	public static final int SDK_PAY_FLAG = 1;
	private String credentials;// 游客姓名+身份证
	/**
	 * Set by the date picker from DateUtil.compareDateTicket; while true, the add button stays
	 * disabled and the book button stops with a toast.
	 */
	private boolean isDayRight;// 所选日期是否不可预订
	private String currentDate, date;// 最早可预订日期，所选日期
	private String dateOrder;// 所选日期
	/**
	 * Starts at the earliest bookable date and changes only when a picked date passes the check;
	 * this, not dateOrder, is the date sent to payment.
	 */
	private String dateOrderLast;// 最后一次有效的预订日期
	/**
	 * Kept equal to ticketEntities.size(), because the add and cut handlers change both together
	 * and the cut handler removes the entry at the new num.
	 */
	private int num =1;// 门票数量
	private String[] someNumbers,someIds;

	/**
	 * One entry per ticket; entry 0 also supplies the contact name, phone and ID card used for the
	 * order.
	 */
	private List<TicketEntity> ticketEntities = new ArrayList<TicketEntity>();
	private User user;
	private List<ScenicTicket> scenicTicketList;
	private String url;

	/**
	 * Filled by the book-button handler just before infoIsOkDialog, and read later by that
	 * dialog's confirm listener.
	 */
	private String userId,ticketid,ticketnumber,nameOrder,phoneOrder,idCardOrder,messageOrder;


	@Override
	protected void initUI() {
		setContentView(R.layout.activity_order_scenicticket);
	}

	@Override
	protected void initViews() {
		titleTv = (TextView) findViewById(R.id.head_title);
		titleTv.setText("订单详情");
		findViewById(R.id.head_back).setOnClickListener(this);
		findViewById(R.id.ll_scenicticket_date).setOnClickListener(this);

		ticketName = (TextView) findViewById(R.id.tv_scenicticket_name);
		tvDate = (TextView) findViewById(R.id.tv_scenicticket_date);
		userInfoLv = (NoScrollListView) findViewById(R.id.order_userinfo_nslv);
		tiketAdd = (ImageView) findViewById(R.id.scenicticket_list_add);
		tiketCut = (ImageView) findViewById(R.id.scenicticket_list_cut);
		numTv = (TextView) findViewById(R.id.scenicticket_list_ticketnumber);
		tvWeek = (TextView) findViewById(R.id.tv_scenicticket_week);
		scenicTv = (TextView) findViewById(R.id.tv_scenic_name);
		numTv.setText(num+"");
		tiketAdd.setOnClickListener(this);
		tiketCut.setOnClickListener(this);
		tvAllPrice = (TextView) findViewById(R.id.tv_order_allprice);
		tvOrder = (TextView) findViewById(R.id.tv_order_go);

		checkBox1 = (CheckBox) findViewById(R.id.checkbox1);
		ll_alipay = (LinearLayout) findViewById(R.id.ll_alipay);
		checkBox1.setOnClickListener(this);
		checkBox1.setChecked(true);
		ll_alipay.setOnClickListener(this);
		tvOrder.setOnClickListener(this);
		
		ticketWvLl = (LinearLayout) findViewById(R.id.notice_ticket_ll);
		mWebView = (WebView) findViewById(R.id.notice_ticket_wv);
		ticketDetailTv = (TextView) findViewById(R.id.ticket_detail_tv);
		ticketDetailTv.setOnClickListener(this);
		scenicDetailTv = (TextView) findViewById(R.id.scenic_detail_tv);
		scenicDetailTv.setOnClickListener(this);
		noticeDetailTv = (TextView) findViewById(R.id.notice_detail_tv);
		noticeDetailTv.setOnClickListener(this);
		
		ticketDetailTv.setTextColor(Color.parseColor("#5B95E9"));
		scenicDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
		noticeDetailTv.setTextColor(Color.parseColor("#1e1e1e"));

	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		user = new UserSession(this).getUser();
		commonUtil = new CommonUtil(mContext);
		url = Constans.SCENICPOT_ORDER_COMMIT_URL;

		Intent intent = getIntent();
		id = intent.getStringExtra("scenicId");
		scenicName = intent.getStringExtra("scenicName");
		// Adds one calendar day to now, giving tomorrow as yyyy-MM-dd for ticket types that cannot
		// be booked for today.
		Date nestdate = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(nestdate);
		calendar.add(Calendar.DATE, 1);
		nestdate = calendar.getTime();
		SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");  
        String nextDate = formatter1.format(nestdate);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());  
        Date curDate =  new Date(System.currentTimeMillis()); 
        // dateOrder starts as today's date and is overwritten by every date the picker returns.
        dateOrder = formatter.format(curDate); 
		
		scenicTv.setText(scenicName);
		scenicTv.setVisibility(View.VISIBLE);
		
		 commonUtil=new CommonUtil(mContext);  
		 
		// The intent must carry a Scenic under "obj" with a non-empty ticket list; only index 0 is
		// used anywhere in this screen.
		Scenic scenic = (Scenic) getIntent().getSerializableExtra("obj");
		scenicTicketList = scenic.getScenicTicketList();
		ticketName.setText(scenicTicketList.get(0).getTicketname());
		LogUtil.d("hhh", scenicTicketList.get(0).getTicketNumber()+"");
		buyType = scenicTicketList.get(0).getBuyType();
		
		// Initial total for one ticket, e.g. ticket price "80" gives "80.0".
		allPrice = (Double.parseDouble(scenicTicketList.get(0).getTicketprice()) * num)+"";
		tvAllPrice.setText(" " + allPrice);
		Log.d("111", "buyTpye:++++++:::"+buyType);
		// A buyType of "0" makes tomorrow the earliest date; any other value, including null,
		// makes today the earliest date.
		if("0".equals(buyType)){
			currentDate = nextDate;
		}else{
			currentDate = dateOrder;
		}
		dateOrderLast = currentDate;
		tvDate.setText(currentDate);
		tvWeek.setText(commonUtil.dayToWeek(currentDate));
		Log.d("jjj","时间：：："+"||"+currentDate+ "||"+dateOrder+"||"+nextDate);
		
		// Starts with one blank traveller entry so the list matches the initial count of 1.
		adapter = new UserInfoListAdapter(mContext);
		TicketEntity ticketEntity = new TicketEntity();
		ticketEntities.add(ticketEntity);
		adapter.setmDatas(ticketEntities);
		userInfoLv.setAdapter(adapter);
		
		loadHtml(scenicTicketList.get(0).getContent());

	}


	/**
	 * Null or empty HTML is skipped, so the WebView keeps its previous page. Otherwise, relative
	 * image sources under /cdly/ are rewritten to an absolute host. Every img tag also gets
	 * full-width sizing before loading with no base URL. Setting a WebViewClient keeps link
	 * navigation inside the WebView.
	 */
	private void loadHtml(String html) {
		if(!TextUtils.isEmpty(html))
		{
			mWebView.setWebViewClient(new WebViewClient() {

			});
			// 补全图片的相对路径，并让图片宽度适应屏幕
			String headUrl  = "src=\"http://www.scenic-portal.example/cdly/";
			String newContent = html.replace("src=\"/cdly/", headUrl).replace("<img", "<img height=\"auto\"; width=\"100%\"");
			mWebView.loadDataWithBaseURL(null, newContent, "text/html", "utf-8", null);
			Log.d("111", "返回的html："+newContent);
		}
	}
	
	/**
	 * Posts the order fields as form parameters without awaiting anything on the caller's side.
	 * The result arrives on the response handler. A reply is a success only when its JSON "msg"
	 * equals "S000". A JSON parse error is only printed, and the progress dialog is dismissed on
	 * every path.
	 */
	private void PostOrderHttp( String url,String ticketid,
			String ticketnumber,
			String occDate ,
			String idcard ,
			String telphone,
			String paytype ,
			String userId ,
			String linkName ,
			String remark,
			String scenicid ){
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("ticketid", ticketid);
		params.put("ticketnumber", ticketnumber);
		params.put("occDate", occDate);
		params.put("idcard", idcard);
		params.put("telphone", telphone);
		params.put("paytype", paytype);
		params.put("userid", userId); 
		params.put("linkName", linkName);
		params.put("remark", remark);
		params.put("scenicid", scenicid);
		Log.d("1112",  "hahha||||"+url);
		asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				LogUtil.d("mmm", "未请求到");
				commonUtil.shortToast("请求失败！");
				commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.d("mmm", arg2);
				try {
					if( "S000".equals(new JSONObject( arg2 ).getString("msg")) ){
						new JSONObject(arg2).getString("description");	
						commonUtil.dismiss();								
						commonUtil.shortToast("订单生成成功!");						
					}else{
						commonUtil.shortToast("预订失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commonUtil.dismiss();									
			}
		});
	}


	@Override
	public void onClick(View v) {
		v.getTag();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_alipay:
			// Tapping either the payment row or the checkbox forces it checked, so one payment
			// option is always selected.
			checkBox1.setChecked(true);
			break;
		case R.id.checkbox1:
			checkBox1.setChecked(true);
			break;

		case R.id.ll_scenicticket_date://选择游玩时间	
			// Shows the dialog first, then puts a single-date picker in its window. The picker
			// opens on the current month (Calendar months are 0-based, hence +1), with history
			// disabled.
			final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
			dialog.show();
			DatePicker picker = new DatePicker(mContext);
			Calendar currentCalendar = Calendar.getInstance(Locale.CHINA);
			picker.setDate(currentCalendar.get(Calendar.YEAR), currentCalendar
					.get(Calendar.MONTH) + 1);
			picker.setMode(DPMode.SINGLE);
			picker.setHistoryEnabled(false);

			picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
				@Override
				public void onDatePicked(String date) {
					tvDate.setText(date);
					dateOrder = date;
					tvWeek.setText(commonUtil.dayToWeek(date));
					OrderScenicAreaTicketActivity.this.date = date;
					// A true result is treated as an unbookable date. The date label still shows
					// it, but dateOrderLast keeps the last accepted date.
					isDayRight = DateUtil.compareDateTicket(dateOrder,currentDate);
					if(isDayRight){
						tiketAdd.setImageResource(R.drawable.icon_add_lose);
						tiketAdd.setEnabled(false);
						commonUtil.shortToast("需提前一天预订！");
					}else{
						tiketAdd.setImageResource(R.drawable.icon_add_blue);
						tiketAdd.setEnabled(true);
						dateOrderLast = date;
						Log.d("111", "日期对了！");
					}
					dialog.dismiss();
				}
			});
			
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setContentView(picker,params);
			dialog.getWindow().setGravity(Gravity.CENTER);
			
			break;
			
		case R.id.scenicticket_list_cut://减号
			// At num 2, this press brings the count to 1, so the cut button is greyed and disabled
			// to keep at least one ticket.
			if(num==2){
				tiketCut.setImageResource(R.drawable.icon_cut_gray);
				tiketCut.setEnabled(false);
			}
			if(num>1){
				num--;
				allPrice = (Double.parseDouble(scenicTicketList.get(0).getTicketprice()) * num)+"";
				tvAllPrice.setText(" " + allPrice);
				// After the decrement, num is the index of the last entry, e.g. going from 3 to 2
				// removes index 2. This drops the newest traveller row.
				ticketEntities.remove(num);
				adapter.notifyDataSetChanged();
				numTv.setText(num+"");
			}
			break;
			
		case R.id.scenicticket_list_add://加号
			// No upper limit; each press adds a blank traveller entry and re-enables the cut
			// button.
			num++;
			allPrice = (Double.parseDouble(scenicTicketList.get(0).getTicketprice()) * num)+"";
			tvAllPrice.setText(" " + allPrice);
			numTv.setText(num+"");
			tiketCut.setImageResource(R.drawable.icon_cut_blue);
			tiketCut.setEnabled(true);
			
			TicketEntity ticketEntity = new TicketEntity();
			ticketEntities.add(ticketEntity);
			adapter.notifyDataSetChanged();
			
			break;
			
		case R.id.ticket_detail_tv:
			// Each tab highlights its own label, greys the other two, and loads the matching HTML
			// field of ticket 0.
			ticketDetailTv.setTextColor(Color.parseColor("#5B95E9"));
			scenicDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
			noticeDetailTv.setTextColor(Color.parseColor("#1e1e1e"));		
			loadHtml(scenicTicketList.get(0).getContent());
			break;
		case R.id.scenic_detail_tv:
			ticketDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
			scenicDetailTv.setTextColor(Color.parseColor("#5B95E9"));
			noticeDetailTv.setTextColor(Color.parseColor("#1e1e1e"));			
			loadHtml(scenicTicketList.get(0).getScenicIntroduce());
			break;
		case R.id.notice_detail_tv:
			ticketDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
			scenicDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
			noticeDetailTv.setTextColor(Color.parseColor("#5B95E9"));			
			loadHtml(scenicTicketList.get(0).getNotice());
			break;
			
		case R.id.tv_order_go://点击预定按钮
			// A user counts as logged in only when the LOGINID preferences hold a non-empty
			// loginId; otherwise the login screen is opened and nothing is booked.
			userId = getSharedPreferences("LOGINID", 0).getString("loginId","");
			if(TextUtils.isEmpty(userId)){
				commonUtil.shortToast("请先登录");
				pageJumpResultActivity(OrderScenicAreaTicketActivity.this, LoginActivity.class, null);
				return;
			}else{
				if(ticketEntities.size() == 0)
				{
					commonUtil.shortToast("请选择票数");
					return;
				}
				// Builds the traveller string before validation runs, so it reflects the rows
				// exactly as they stand at this tap.
				credentials = addToString(ticketEntities);
				Log.d("111", "用户信息credentials：："+credentials);
				ticketid = scenicTicketList.get(0).getId();;
				ticketnumber = num +"";
				nameOrder = ticketEntities.get(0).getUserName();
				phoneOrder = ticketEntities.get(0).getUserTell();
				idCardOrder = ticketEntities.get(0).getUserCard();
				// The payment type is fixed to "vm" for every order from this screen.
				paytype = "vm";
				if(isDayRight){
					commonUtil.shortToast("需提前一天预订！");
					return;
				}
				int len = ticketEntities.size();
				// Checks rows in order and stops at the first problem. Every row needs a name and
				// an ID card that passes ValidatorUtil. An invalid card is cleared in its row. A
				// card repeated from any earlier row is rejected, e.g. rows 0 and 2 sharing a card
				// fail at i = 2.
				for(int i = 0;i<len;i++){
					String firstCard = ticketEntities.get(0).getUserCard();
					String playName = ticketEntities.get(i).getUserName();
					String playCard = ticketEntities.get(i).getUserCard();
					if(TextUtils.isEmpty(playName)){
						commonUtil.shortToast("请输入姓名");
						return;
					}else if(TextUtils.isEmpty(playCard)){
						commonUtil.shortToast("请输入身份证号");
						return;
					}else {
						if(!ValidatorUtil.validIdCard(playCard)){
							commonUtil.shortToast("输入的身份证号码不正确，请重新输入");
							ticketEntities.get(i).setUserCard("");
							adapter.notifyDataSetChanged();
							return;
						}else if(i!=0&&(firstCard.equals(playCard)||hasCardBefore(i, playCard))){
							commonUtil.shortToast("请输入不一样的身份证号");
							return;
						}
					}
				}
				// Only the phone number of entry 0 is required and checked; an invalid one is
				// cleared so the user retypes it.
				if(TextUtils.isEmpty(phoneOrder)){
					commonUtil.shortToast("请输入手机号码");
					return;
				}else if(!ValidatorUtil.validMobileNumber(phoneOrder)){
					commonUtil.shortToast("输入的电话号码不正确，请重新输入");
					ticketEntities.get(0).setUserTell("");
					adapter.notifyDataSetChanged();
					return;
				}
				Log .d("jjj", "预订日期："+ dateOrderLast+"||"	+ticketEntities.size());
				infoIsOkDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Linear scan of entries 0 to index-1, so the duplicate check over n rows costs about n²/2
	 * comparisons.
	 */
	private boolean hasCardBefore(int index, String card) {
		for (int j = 0; j < index; j++) {
			if (card.equals(ticketEntities.get(j).getUserCard())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Joins entries as name,card pairs separated by "|" with no trailing separator, e.g. two rows
	 * give "A,110…|B,220…"; an empty list gives "".
	 */
	private String addToString(List<TicketEntity> list) {
		StringBuilder sb = new StringBuilder();
		int num = list.size();
		for (int i = 0; i < num; i++) {
			sb.append(list.get(i).getUserName());
			sb.append(",");
			sb.append(list.get(i).getUserCard());
			if (i < num - 1) {
				sb.append("|");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Asks the user to confirm, since details cannot be changed after submission. Confirm shows a
	 * progress dialog and starts payment with dateOrderLast, the traveller string and mHandler.
	 * Cancel only closes the dialog, and touches outside it are ignored.
	 */
	protected void infoIsOkDialog() {
		Dialog builder =new Dialog(this, R.style.dialog);
		builder.setContentView(R.layout.my_dialog);
		TextView title = (TextView) builder.findViewById(R.id.dialog_title);
		TextView content = (TextView) builder.findViewById(R.id.dialog_content);
		title.setText("提醒");
		content.setText("请确认所填信息,提交之后将不得修改");
		Button confirm_btn =(Button) builder.findViewById(R.id.dialog_sure);
		Button cancel_btn = (Button)builder.findViewById(R.id.dialog_cancle);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.d("111",
						"---url"+url
						+"---ticketid"+ticketid
						+"ticketnumber"+ticketnumber
						+"---date"+dateOrder
						+"---idcard"+idCardOrder
						+"---teleph"+phoneOrder
						+"---paytype"+paytype
						+"---userid"+userId
						+"---linkName:"+nameOrder
						+"---remark:"+messageOrder
						+"---scenicid"+id)	;
				commonUtil.showProgressDialog("正在提交订单。。。");
				AppPay.payByZhiFuBaoTicket(OrderScenicAreaTicketActivity.this,
							Constans.ZHIFUBAO_PAYINFO_URL,
							ticketid,
							ticketnumber,
							dateOrderLast,
							idCardOrder,
							phoneOrder,
							paytype,
							userId,
							nameOrder,
							messageOrder,
							id,
							credentials,
							mHandler);
				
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
	 * Runs on the thread that created the activity. For SDK_PAY_FLAG, msg.obj must be the raw
	 * result String that PayResult parses.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(OrderScenicAreaTicketActivity.this,
							"支付成功", Toast.LENGTH_SHORT).show();
					commonUtil.shortToast("预订成功!");
					pageJumpResultActivity(OrderScenicAreaTicketActivity.this, MyScenicTicketOrderActivity.class, null);
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						commonUtil.shortToast("支付确认中");
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						commonUtil.shortToast("支付失败");
					}
				}
				// Dismisses the progress dialog on every result, including pending and failed
				// payments.
				commonUtil.dismiss();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void updateName(int position,String name) {
		ticketEntities.get(position).setUserName(name);
	}

	@Override
	public void updateTell(int position,String tell) {
		ticketEntities.get(position).setUserTell(tell);
	}

	@Override
	public void updateUserCard(int position,String userCard) {
		ticketEntities.get(position).setUserCard(userCard);
	}

	
}
