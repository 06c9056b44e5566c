/*
 * Runs the scenic-area ticket order screen. It shows the ticket, a selectable visit date and a
 * quantity stepper, and three HTML detail tabs in a WebView. Before any order is sent, it checks
 * every visitor's name and ID card and the first visitor's phone. The quantity `num`, the row list
 * `ticketEntities` and the total `allPrice` are changed together by the add and cut buttons, so
 * the list always holds one row per ticket. After the user confirms, the order goes to `AppPay`,
 * and the payment result returns as a message to `mHandler`. `initActivity` writes into views
 * looked up in `initViews`, so those lookups must already have happened.
 */
package com.zendetro.cd.ui.raiders;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.ValidatorUtil;
import com.zendetro.base.view.NoScrollListView;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.UserInfoListAdapter;
import com.zendetro.cd.bean.ScenicTicket;
import com.zendetro.cd.bean.TicketEntity;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.cd.scenicticket.MyScenicTicketOrderActivity;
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
 * Implements the adapter's update callbacks, so each row's edits are written straight into the
 * matching `TicketEntity` by its position.
 */
public class AllOrderScenicAreaTicketActivity extends BaseActivity implements UserInfoListAdapter.UpdateTicketInfo{
	private TextView ticketName, tvDate, tvOrder, tvAllPrice,scenicDetailTv,
	noticeDetailTv, ticketDetailTv, tvWeek,titleTv,numTv;
	private CheckBox checkBox1;
	private LinearLayout  ll_alipay, ticketWvLl;
	private WebView mWebView;
	/**
	 * `dateOrder` follows whatever date was last picked, even a rejected one. `dateOrderLast`
	 * keeps only the last accepted date, and that is the date sent to payment. `id` stays "" and
	 * is passed as the scenic id.
	 */
	private String phoneOrder, nameOrder, dateOrder, dateOrderLast, idCardOrder, messageOrder, paytype,
			allPrice,id = "",ticketnumber,ticketid,buyType;
	private EditText orderName,orderPhone,orderNumber,orderMessage;
	private ScenicTicket scenicTicket;
	private CommonUtil commonUtil;
	private User user;
	/**
	 * Ticket count. It starts at 1 to match the single empty row added in `initActivity`, and the
	 * add and cut handlers keep it equal to `ticketEntities.size()`.
	 */
	private int num = 1;
	private String userId, url, scenicName, credentials, date,currentDate;
	private NoScrollListView userInfoLv;
	private UserInfoListAdapter adapter;
	private List<TicketEntity> ticketEntities = new ArrayList<TicketEntity>();
	/**
	 * Set from `DateUtil.compareDateTicket` on each date pick. While it is true, the add button is
	 * disabled and submitting is refused.
	 */
	private boolean isDayRight;
	private String[] someIds,someNumbers;
	private ImageView tiketAdd,tiketCut;
    /**
     * The `msg.what` value that `mHandler` treats as a payment result.
     */
    public static final int SDK_PAY_FLAG = 1;
	@Override
	protected void initUI() {
		setContentView(R.layout.activity_order_scenicticket);
	}

	@Override
	protected void initViews() {
		titleTv = (TextView) findViewById(R.id.head_title);
		titleTv.setText("订单详情");
		findViewById(R.id.head_back).setOnClickListener(this);
		ticketName = (TextView) findViewById(R.id.tv_scenicticket_name);
		tvDate = (TextView) findViewById(R.id.tv_scenicticket_date);
		userInfoLv = (NoScrollListView) findViewById(R.id.order_userinfo_nslv);
		tiketAdd = (ImageView) findViewById(R.id.scenicticket_list_add);
		tiketCut = (ImageView) findViewById(R.id.scenicticket_list_cut);
		numTv = (TextView) findViewById(R.id.scenicticket_list_ticketnumber);
		tvWeek = (TextView) findViewById(R.id.tv_scenicticket_week);
		ticketWvLl = (LinearLayout) findViewById(R.id.notice_ticket_ll);
		mWebView = (WebView) findViewById(R.id.notice_ticket_wv);
		numTv.setText(num+"");
		tiketAdd.setOnClickListener(this);
		tiketCut.setOnClickListener(this);
		checkBox1 = (CheckBox) findViewById(R.id.checkbox1);
		checkBox1.setOnClickListener(this);
		ll_alipay = (LinearLayout) findViewById(R.id.ll_alipay);
		ll_alipay.setOnClickListener(this);
		tvAllPrice = (TextView) findViewById(R.id.tv_order_allprice);
		tvOrder = (TextView) findViewById(R.id.tv_order_go);
		tvOrder.setOnClickListener(this);
		findViewById(R.id.ll_scenicticket_date).setOnClickListener(this);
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
		url = Constans.SCENICPOT_ORDER_COMMIT_URL;
		user = new UserSession(this).getUser();
		commonUtil = new CommonUtil(mContext);
		// Builds tomorrow's date as yyyy-MM-dd, used as the default date when `buyType` is "0".
		Date nestdate = new Date(); 
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(nestdate);
		calendar.add(Calendar.DATE, 1);
		nestdate = calendar.getTime();    
		SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");  
		String nextDate = formatter1.format(nestdate);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date curDate = new Date(System.currentTimeMillis());
		dateOrder = formatter.format(curDate);
		scenicTicket = (ScenicTicket) getIntent().getSerializableExtra("obj");
		// The total is the unit price times the count, stored as a double's string. For example,
		// price "30" with num 1 gives "30.0".
		allPrice = Double.parseDouble(scenicTicket.getTicketprice())*num +"";
		tvAllPrice.setText(" "+allPrice);
		buyType = scenicTicket.getBuyType();
		Log.d("111", "buyTpye:++++++:::"+buyType);
		// If `buyType` is "0`, the default visit date is tomorrow; otherwise it is today.
		// `currentDate` stays the baseline that later date picks are compared against.
		if( ("0").equals(buyType)){
			currentDate = nextDate;
		}else{
			currentDate = dateOrder;
		}
		// Seeding `dateOrderLast` means an order submitted without ever opening the picker still
		// carries the default date.
		dateOrderLast = currentDate;
		tvDate.setText(currentDate);
		tvWeek.setText(commonUtil.dayToWeek(currentDate));
		adapter = new UserInfoListAdapter(mContext);
		// One empty row for the initial single ticket; the list's size must track `num`.
		TicketEntity ticketEntity = new TicketEntity();
		ticketEntities.add(ticketEntity);
		adapter.setmDatas(ticketEntities);
		userInfoLv.setAdapter(adapter);
		ticketName.setText(scenicTicket.getTicketname());
		loadHtml(scenicTicket.getContent());
	}
	/**
	 * Empty or null HTML is ignored, so the WebView keeps showing the previous tab. Relative
	 * "/cdly/" image sources are replaced with the absolute prefix in `headUrl`, and every img tag
	 * gets full width and auto height so images fit the screen.
	 */
	private void loadHtml(String html){
        if(!TextUtils.isEmpty(html)){
        	mWebView.setWebViewClient(new WebViewClient());
			String headUrl = "src=\"http://www.scenic-portal.example/cdly/";
			String newContent = html.replace("src=\"/cdly/", headUrl).replace("<img", "<img height=\"auto\"; width=\"100%\"");
			mWebView.loadDataWithBaseURL(null,
					newContent, "text/html", "utf-8", null);
			Log.d("111", "返回的html："+newContent);
		}
	}

	// 提交订单
	private void PostOrderHttp(String url, String ticketid, String ticketnumber, String occDate,
							   String idcard, String telphone, String paytype, String userId,
							   String linkName, String remark, String scenicid) {
		// Sends the order fields as form parameters. Both callbacks close the progress dialog, and
		// a response whose msg is not "S000" shows a failure toast.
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
		asyncHttpClient.post(url, params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						LogUtil.d("mmm","未请求到");
						commonUtil.shortToast("请求失败！");
						commonUtil.dismiss();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						LogUtil.d("mmm",arg2);
						try {
							// The status code sits in the "msg" field. If the JSON cannot be
							// parsed, the exception is only printed, no toast appears, and the
							// dialog is still dismissed.
							String state = new JSONObject(arg2).getString("msg");
							if ("S000".equals(state)) {
								new JSONObject(arg2).getString("description");
							} else {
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
		// The Alipay row and the checkbox both only force the checkbox on, so it cannot be
		// unchecked.
		case R.id.ll_alipay:
			checkBox1.setChecked(true);
			break;
		case R.id.checkbox1:
			checkBox1.setChecked(true);
			break;
		// Opens a single-date picker on the current month with past dates disabled, inside a bare
		// AlertDialog.
		case R.id.ll_scenicticket_date:
			final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
			dialog.show();
			final DatePicker picker = new DatePicker(mContext);
			final Calendar currentCalendar = Calendar.getInstance(Locale.CHINA);
			picker.setDate(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1);
			picker.setMode(DPMode.SINGLE);
			picker.setHistoryEnabled(false);
			picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
				@Override
				public void onDatePicked(String pickDate) {
					tvDate.setText(pickDate);
					dateOrder = pickDate;
					tvWeek.setText(commonUtil.dayToWeek(pickDate));
					date = pickDate;
					// When this returns true, the pick is kept in `tvDate` and `dateOrder` but is
					// not copied to `dateOrderLast`. Payment therefore still uses the last
					// accepted date, and submitting is blocked until a valid date is picked.
					isDayRight = DateUtil.compareDateTicket(dateOrder,currentDate);//是否提前一天
					if(isDayRight){//强制提前一天预订
						tiketAdd.setImageResource(R.drawable.icon_add_lose);
						tiketAdd.setEnabled(false);
						commonUtil.shortToast("需提前一天预订！");
					}else{
						tiketAdd.setImageResource(R.drawable.icon_add_blue);
						tiketAdd.setEnabled(true);
						dateOrderLast = pickDate;
					}
					dialog.dismiss();
				}
			});
			// -1 and -2 are `MATCH_PARENT` width and `WRAP_CONTENT` height for the picker.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
			dialog.getWindow().setContentView(picker, params);
			dialog.getWindow().setGravity(Gravity.CENTER);
			break;
		case R.id.scenicticket_list_cut:
				// The count never goes below 1. Stepping down from 2 disables the cut button ahead
				// of the decrement that leaves one ticket.
				if(num==2){
					tiketCut.setImageResource(R.drawable.icon_cut_gray);
					tiketCut.setEnabled(false);
				}
				if(num>1){
					num--;
					allPrice = Double.parseDouble(scenicTicket.getTicketprice())*num +"";
					tvAllPrice.setText(" "+allPrice);
					// After the decrement, index `num` is the last row. For example, going from 3
					// to 2 removes index 2, the third visitor's row.
					ticketEntities.remove(num);
					adapter.notifyDataSetChanged();
					numTv.setText(num+"");
				}
			break;
		case R.id.scenicticket_list_add:
				// Adding has no upper limit. It re-enables the cut button and appends an empty
				// visitor row so the list grows with the count.
				num++;
				numTv.setText(num+"");
				allPrice = Double.parseDouble(scenicTicket.getTicketprice())*num +"";
				tvAllPrice.setText(" "+allPrice);
				tiketCut.setImageResource(R.drawable.icon_cut_blue);
				tiketCut.setEnabled(true);
				TicketEntity ticketEntity = new TicketEntity();
				ticketEntities.add(ticketEntity);
				adapter.notifyDataSetChanged();	
			break;
		case R.id.ticket_detail_tv:
			// The selected tab is coloured blue and the other two dark, and the matching HTML is
			// loaded into the WebView.
			ticketDetailTv.setTextColor(Color.parseColor("#5B95E9"));
			scenicDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
			noticeDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
			loadHtml(scenicTicket.getContent());
			break;
		case R.id.scenic_detail_tv:
			ticketDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
			scenicDetailTv.setTextColor(Color.parseColor("#5B95E9"));
			noticeDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
			loadHtml(scenicTicket.getScenicIntroduce());
			break;
		case R.id.notice_detail_tv:
			ticketDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
			scenicDetailTv.setTextColor(Color.parseColor("#1e1e1e"));
			noticeDetailTv.setTextColor(Color.parseColor("#5B95E9"));
			loadHtml(scenicTicket.getNotice());
			break;

		case R.id.tv_order_go:
			// The login id is read from the "LOGINID" preferences. An empty value sends the user
			// to the login screen and stops the order.
			SharedPreferences sp = getSharedPreferences("LOGINID",MODE_PRIVATE);
			userId = sp.getString("loginId","");
			if(TextUtils.isEmpty(userId)){
				commonUtil.shortToast("请先登录");
				pageJumpResultActivity(this,LoginActivity.class, null);
				break;
			}
			if(ticketEntities.size()==0){
				commonUtil.shortToast("请选择票数");
				break;
			}
			// Joins the visitors as "name,card" pairs separated by "|". For example, two rows give
			// "Li,X1|Wang,X2".
			credentials = addToString(ticketEntities);
			Log.d("111", "用户信息credentials：："+credentials);
			ticketid = scenicTicket.getId();
			ticketnumber = num+"";
			// The contact name, phone and ID card for the order all come from the first row.
			nameOrder = ticketEntities.get(0).getUserName();
			phoneOrder = ticketEntities.get(0).getUserTell();
			idCardOrder = ticketEntities.get(0).getUserCard();
			paytype = "vm";
			// This date check runs after the order fields are collected, so a blocked date stops
			// the order before any visitor validation.
			if (isDayRight) {
				commonUtil.shortToast("需提前一天预订！");
				break;
			}
			
			// Stops at the first row with a missing name, missing card or invalid card. An invalid
			// card is cleared from its row so the list shows it empty. Each later card is compared
			// only with the first row's card.
			int len = ticketEntities.size();
			for(int i = 0; i< len;i++){
				String firstCard = ticketEntities.get(0).getUserCard();
				String playName = ticketEntities.get(i).getUserName();
				String playCard = ticketEntities.get(i).getUserCard();
				if(TextUtils.isEmpty(playName)){
					commonUtil.shortToast("请输入姓名");
					return;
				}
				if(TextUtils.isEmpty(playCard)){
					commonUtil.shortToast("请输入身份证号");
					return;
				}
				if(!ValidatorUtil.validIdCard(playCard)){
					commonUtil.shortToast("输入的身份证号码不正确，请重新输入");
					ticketEntities.get(i).setUserCard("");
					adapter.notifyDataSetChanged();
					return ;
				}
				if(i!=0){
					if(firstCard.equals(playCard)){
						commonUtil.shortToast("请输入不一样的身份证号");
						return ;
					}
				}
			}
			// Only the first row's phone is checked. An invalid number is cleared from that row
			// before returning.
			if(TextUtils.isEmpty(phoneOrder)){
				commonUtil.shortToast("请输入手机号码");
				break;
			}
			if (!ValidatorUtil.validMobileNumber(phoneOrder)) {
				commonUtil.shortToast("输入的电话号码不正确，请重新输入");
				ticketEntities.get(0).setUserTell("");
				adapter.notifyDataSetChanged();
				break;
			}
			Log.d("jjj", "预订日期："+dateOrderLast+"||"+ ticketEntities.size());
			// Submission happens only from the confirmation dialog, after every check above has
			// passed.
			infoIsOkDialog();						
			break;
		default:
			break;
		}
	}
	
	/**
	 * An empty list returns "". Because `StringBuilder` appends null as the text "null", a row
	 * with an unset name or card produces "null" in its place.
	 */
	private String addToString(List<TicketEntity> list){
		StringBuilder sb = new StringBuilder();
		int num = list.size();
		for(int i = 0 ; i< num ; i++){
			sb.append(list.get(i).getUserName());
			sb.append(",");
			sb.append(list.get(i).getUserCard());
			if(i<num-1){
				sb.append("|");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Confirming shows a progress dialog and hands every order field, `credentials` and `mHandler`
	 * to `AppPay`. Cancelling only closes the dialog, and touching outside cannot dismiss it.
	 */
	protected void infoIsOkDialog() {
		final Dialog builder = new Dialog(this, R.style.dialog);
		builder.setContentView(R.layout.my_dialog);
		TextView title = (TextView) builder.findViewById(R.id.dialog_title);
		TextView content = (TextView) builder.findViewById(R.id.dialog_content);
		title.setText("提醒");
		content.setText("请确认所填信息,提交之后将不得修改");
		Button btn = (Button) builder.findViewById(R.id.dialog_sure);
		Button cancel = (Button) builder.findViewById(R.id.dialog_cancle);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.d("111","---url"+url+"---ticketid"+ticketid+"ticketnumber"+
						ticketnumber+"---date"+dateOrder+"---idcard"+idCardOrder+"---teleph"+phoneOrder+"---paytype"+
						paytype+"---userid"+userId+"---linkName:"+nameOrder+"---remark:"+messageOrder+"---scenicid"+id);
				commonUtil.showProgressDialog("正在提交订单...");
				// `mHandler` is passed in so the payment result can come back as an `SDK_PAY_FLAG`
				// message whose obj is the result string.
				AppPay.payByZhiFuBaoTicket(AllOrderScenicAreaTicketActivity.this,Constans.ZHIFUBAO_PAYINFO_URL,ticketid,ticketnumber,dateOrderLast,
						idCardOrder,phoneOrder,paytype,userId,nameOrder,messageOrder,id,credentials,mHandler);
				builder.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setCanceledOnTouchOutside(false);
		builder.show();
	}
	
	/**
	 * Called by the adapter as rows are edited. The position must be a valid index into
	 * `ticketEntities`, which the add and cut handlers keep the same size as the displayed rows.
	 */
	@Override
	public void updateName(int position, String name) {
		ticketEntities.get(position).setUserName(name);
	}

	@Override
	public void updateTell(int position, String tell) {
		ticketEntities.get(position).setUserTell(tell);
	}

	@Override
	public void updateUserCard(int position,String userCard) {
		ticketEntities.get(position).setUserCard(userCard);
	}
	
	/**
	 * Turns a payment result string into a `PayResult` and acts on its status. "9000" is treated
	 * as success, which opens the user's ticket orders and finishes this screen. "8000" means the
	 * result is still being confirmed, and any other status is reported as a failure. The progress
	 * dialog is dismissed in every case.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					commonUtil.shortToast("预订成功!");
					pageJumpResultActivity(AllOrderScenicAreaTicketActivity.this,MyScenicTicketOrderActivity.class, null);
					finish();
				}else if (TextUtils.equals(resultStatus, "8000")) {
					commonUtil.shortToast("支付结果确认中");
				}else {
					commonUtil.shortToast("支付失败");
				}
				commonUtil.dismiss();
			}
			default:
				break;
			}
		};
	};
}
