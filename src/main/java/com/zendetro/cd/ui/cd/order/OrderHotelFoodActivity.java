/*
 * Lets a signed-in user order meal and lodging tickets for one hotel and submit that order for a
 * stay with a check-in and check-out date. initViews reads the hotel extras and binds the views,
 * then initActivity checks the session, fills in today and tomorrow as default dates and requests
 * the hotel's ticket list. The list is shown through HotelTicketAdapter, and this activity's
 * upAllPrice callback recomputes the total. The commit button validates dates, contact fields and
 * ticket counts before PostHttp2 posts the order and opens the order list. The class also holds
 * request helpers for hotel details, room orders and order numbers, and a Handler that maps
 * payment status codes.
 */
package com.zendetro.cd.ui.cd.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.util.ValidatorUtil;
import com.zendetro.base.view.NoScrollListView;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.HotelTicketAdapter;
import com.zendetro.cd.bean.HotelTicketEntity;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.ui.my.order.HotelOrderActivity;
import com.zendetro.cd.ui.my.order.RestaurantYuJiaLeOrderActivity;
import com.zendetro.cd.util.Arith;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.PayResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成订单界面
 *
 */

public class OrderHotelFoodActivity extends BaseActivity implements TextWatcher,HotelTicketAdapter.UpdateAllPrice{
    /**
     * Hotel key read from the "hotelId" extra; it is sent as "hotelid" when fetching tickets and
     * placing the order.
     */
    private String hotelId;
    private EditText mEditText;
    /**
     * Quantity from the numeric field, kept between 1 and 99 by onTextChanged and reset to 1 on
     * empty or out-of-range input.
     */
    private int num = 1;
    private String notice;
    private CommonUtil commonUtil;
    private TextView beginTimeTv, endTimeTv;
    private Calendar currentCalendar;
    private EditText nameEt, phoneEt;
    private String name,type;
    /**
     * Today's date in year-month-day form without zero padding, built in initActivity and used as
     * the default check-in date.
     */
    private String today;
    private User user;
    private String account, partialPay;
    private String price;
    private TextView explainTv;
    private LinearLayout container;
    private SharedPreferences sharedata;
    /**
     * Login id read from the "LOGINID" preferences under "loginId", or an empty string if none is
     * stored; it is sent as the order's creator id.
     */
    private String userId;
    private NoScrollListView hotelNslv;
    private LinearLayout llContent;
    //券列表数据
    private List<HotelTicketEntity.HotelTicket> ticketList = new ArrayList<>();
    /**
     * Created only once the ticket request returns a non-empty list, so it stays null until then.
     */
    private HotelTicketAdapter hotelTicketAdapter;
    private LinearLayout noticeLl;
    private WebView noticeWb;
    private TextView allMoneyTv;
    /**
     * Reset to false on every commit and set to true once any ticket in ticketList has selectType
     * "1".
     */
    private boolean isHasTicket = false;
    /**
     * Running order total, rebuilt from zero by getAllPrice and sent as the order's totalmoney
     * string, for example "130.0".
     */
    private Double allMoney = 0.0;

    /**
     * Value of Message.what that routes a payment result into mHandler's status check.
     */
    public static final int SDK_PAY_FLAG = 1;

    //处理支付结果
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only SDK_PAY_FLAG messages are handled, and their obj must be the raw result String
            // that PayResult parses.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // getResult is called before getResultStatus, and resultStatus is then
                    // compared as a plain string code.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" means success and opens the hotel order list; "8000" only
                    // shows a pending toast and keeps the screen open; any other code reports
                    // failure but still moves to the order list and closes this screen.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        commonUtil.shortToast("预订成功!");
                        commonUtil.dismiss();
                        pageJumpResultActivity(OrderHotelFoodActivity.this, HotelOrderActivity.class, null);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(OrderHotelFoodActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OrderHotelFoodActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        pageJumpResultActivity(OrderHotelFoodActivity.this, HotelOrderActivity.class, null);
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_orderhotel_food);
    }

    @Override
    protected void initViews() {
        // The helper is created here so views can use it; initActivity creates a new instance
        // again.
        commonUtil = new CommonUtil(this);
        TextView titleTv = (TextView) findViewById(R.id.head_title);
        // Assumes the launching Intent carries extras; the hotel name doubles as the screen title
        // and as the hotelname sent with the order.
        Bundle bundle = getIntent().getExtras();
        name = bundle.getString("hotelName");
        type = bundle.getString("type");
        notice = bundle.getString("reserveFour");
        titleTv.setText(name);
        hotelId = bundle.getString("hotelId");
        findViewById(R.id.head_back).setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.shooping_num);
        nameEt = (EditText) findViewById(R.id.et_order_name);
        beginTimeTv = (TextView) findViewById(R.id.order_hotel_begintime);
        endTimeTv = (TextView) findViewById(R.id.order_hotel_endtime);
        nameEt = (EditText) findViewById(R.id.order_hotel_name_et);
        phoneEt = (EditText) findViewById(R.id.order_hotel_phone);
        explainTv = (TextView) findViewById(R.id.order_hotel_complain);
        container = (LinearLayout) findViewById(R.id.order_hotel_container);
        hotelNslv = (NoScrollListView) findViewById(R.id.hotel_nslv);
        llContent = (LinearLayout) findViewById(R.id.main_ll);
        noticeLl = (LinearLayout) findViewById(R.id.notice_hotel_ll);
        noticeWb = (WebView) findViewById(R.id.notice_hotel_wv);
        allMoneyTv = (TextView) findViewById(R.id.all_money_tv);
        // Zero-padded date shown first; initActivity later replaces it with the unpadded form.
        String currentDate = DateUtil.getCurrentDate("yyyy-MM-dd");
        beginTimeTv.setText(currentDate);
        // Sets beginDate as well as the text so the commit check sees a non-empty check-in date
        // even if the user never opens the picker.
        beginDate = currentDate;

        findViewById(R.id.order_hotel_commit).setOnClickListener(this);
        beginTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Relies on initViews having run already, since nameEt and phoneEt are filled from the
        // session user just below.
        commonUtil = new CommonUtil(this);

        // Calendar in China's locale that supplies the default dates here and the month both date
        // pickers open on.
        currentCalendar = Calendar.getInstance(Locale.CHINA);
        UserSession userSession = new UserSession(this);
        user = userSession.getUser();
        nameEt.setText(user.getRealname());
        phoneEt.setText(user.getPhone());

        // An empty account counts as not signed in: the user is sent to LoginActivity, this screen
        // closes and the return skips loading tickets.
        if (TextUtils.isEmpty(user.getAccount())) {
            commonUtil.shortToast("登录后才可以预订");
            pageJumpResultActivity(OrderHotelFoodActivity.this, LoginActivity.class, null);
            finish();
            return;
        }else{
            account = user.getAccount();
            // Calendar.MONTH counts from zero, so 1 is added; the day and month are appended as
            // plain ints, giving unpadded parts such as 3 instead of 03.
            today = new StringBuilder(String.valueOf(currentCalendar.get(Calendar.YEAR))).append("-")
                    .append(currentCalendar.get(Calendar.MONTH) + 1).append("-").append(currentCalendar.get(Calendar.DATE)).toString();
            beginTimeTv.setText(today);
            beginDate = today;
            // Tomorrow is the current time plus one day, formatted as yyyy-MM-dd and then stripped
            // of padding so it matches the check-in format.
            String end = DateUtil.getStringByFormat(DateUtil.getDateByOffset(currentCalendar.getTime(), Calendar.DATE, 1), "yyyy-MM-dd");
            endTimeTv.setText(formatDate(end));
            endDate = formatDate(end);
            sharedata = getSharedPreferences("LOGINID", 0);
            userId = sharedata.getString("loginId", "");
            // The ticket list is requested only when a network is available; otherwise NetUtil
            // opens network settings and the ticket area stays hidden.
            if (NetUtil.checkNetWorkStatus(this)) {
                PostTicketHttp(Constans.HOTLE_TICKET_LIST_URL,hotelId);
            } else {
                //没有网络，进行网络设置
                NetUtil.setNetwork(this);
            }
        }
    }


    /**
     * 将日期格式化为不补零的 年-月-日 格式
     *
     * @param date
     * @return
     */
    public String formatDate(String date) {
        // Expects at least three dash-separated numeric parts; parsing each to int drops leading
        // zeros, so month 03 and day 07 become 3 and 7.
        String[] strs = date.split("-");
        int year = Integer.valueOf(strs[0]);
        int month = Integer.valueOf(strs[1]);
        int dayOfMonth = Integer.valueOf(strs[2]);
        return new StringBuilder(String.valueOf(year)).append("-").append(month).append("-").append(dayOfMonth).toString();
    }

    /**
     * 查询酒店详情数据
     *
     * @param url
     */
    private void PostHttp(String url, String hotelId) {
        // Fetches the hotel description; code "S000" with a non-empty hotelExplain shows it in the
        // container, and any other outcome hides the container.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("hotelId", hotelId);

        asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
                container.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i(OrderHotelFoodActivity.this, responseString);

                try {
                    String msg = new JSONObject(responseString).getString("msg");
                    // The "result" field holds a JSON string that is parsed a second time to reach
                    // hotelExplain.
                    if ("S000".equals(msg)) {
                        String result = new JSONObject(responseString).getString("result");
                        String explain = new JSONObject(result).getString("hotelExplain");
                        if (explain == null || TextUtils.isEmpty(explain)) {
                            container.setVisibility(View.GONE);
                        } else {
                            container.setVisibility(View.VISIBLE);
                            explainTv.setText("备注信息：" + explain);
                        }

                    } else {
                        container.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after both success and JSON failure, because the catch block does not
                // return.
                commonUtil.dismiss();
            }
        });
    }

    /**
     * 获取食宿券列表
     * @param url
     * @param hotelid
     */
    private void PostTicketHttp(String url,String hotelid){
        // Loads the hotel's tickets: a "result" of "true" with a non-empty data list shows them,
        // an empty list closes the screen, and any other result leaves the content area hidden.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("hotelid",hotelid);
        asyncHttpClient.post(url,requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i("json","渔家乐票列表"+responseString);
                try {
                    // Here "result" is read as a string flag, unlike PostHttp, which reads a "msg"
                    // code.
                    String status = new JSONObject(responseString).getString("result");
                    if ("true".equals(status)){
                        HotelTicketEntity hotelTicketEntity = new Gson().fromJson(responseString,HotelTicketEntity.class);
                        // A hotel with no tickets cannot be booked here, so the user is told and
                        // the activity finishes.
                        if (hotelTicketEntity.getData().size() != 0){
                            ticketList = hotelTicketEntity.getData();
                            fileDate();
                        } else{
                            commonUtil.shortToast("暂不支持食宿券预定");
                            finish();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The progress dialog is dismissed whatever the result, including after a
                // JSONException from a missing "result" field.
                commonUtil.dismiss();
            }
        });

    }

    /**
     * Binds the fetched tickets and shows the main layout, which stays hidden until tickets
     * arrive.
     */
    private void fileDate(){
        hotelTicketAdapter = new HotelTicketAdapter(this);
        // Passing this as the adapter's context ties it to the activity, which implements
        // UpdateAllPrice so upAllPrice can recompute the total.
        hotelTicketAdapter.setmDatas(ticketList);
        hotelNslv.setAdapter(hotelTicketAdapter);
        llContent.setVisibility(View.VISIBLE);

    }

    public static final int REQUEST_CODE = 100;

    /**
     * 提交食宿券订单，成功后跳转到订单列表
     * @param url
     * @param hotelid
     * @param hotelname
     * @param customer
     * @param phone
     * @param createUserID
     * @param totalmoney
     * @param starttime
     * @param endtime
     * @param list
     */
    private void PostHttp2(String url, String hotelid, String hotelname, String customer, String phone, String createUserID, String totalmoney, String
                           starttime, String endtime, List<HotelTicketEntity.HotelTicket> list) {
        // Builds a form whose keys use the iyAccommodationOrder prefix; the shared order fields go
        // first and the ticket fields are added per ticket type.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("iyAccommodationOrder.hotelid", hotelid);
        params.put("iyAccommodationOrder.hotelname", hotelname);
        params.put("iyAccommodationOrder.customer", customer);
        params.put("iyAccommodationOrder.phone", phone);
        params.put("iyAccommodationOrder.createUserID", createUserID);
        params.put("iyAccommodationOrder.totalmoney", totalmoney);
        params.put("iyAccommodationOrder.starttime", starttime);
        params.put("iyAccommodationOrder.endtime", endtime);
        // systemid is always sent as the fixed value "1".
        params.put("iyAccommodationOrder.systemid", "1");
        // Ticket type "1" fills the full-price keys, "2" the half-price keys and "3" the free
        // keys, which carry no price; other types add nothing.
        for (int i = 0;i < list.size();i++){
            // A selected ticket sends its chosen number, so selecting 2 full-price tickets sends
            // fullTicketNum 2.
            if ("1".equals(list.get(i).getSelectType())){
                if ("1".equals(list.get(i).getTickettype())){
                    params.put("iyAccommodationOrder.fullAccommodationId",list.get(i).getId());
                    params.put("iyAccommodationOrder.fullPrice",list.get(i).getPrice());
                    params.put("iyAccommodationOrder.fullTicketNum",list.get(i).getNumber());
                    continue;
                }else if ("2".equals(list.get(i).getTickettype())){
                    params.put("iyAccommodationOrder.halfAccommodationId",list.get(i).getId());
                    params.put("iyAccommodationOrder.halfPrice",list.get(i).getPrice());
                    params.put("iyAccommodationOrder.halfTicketNum",list.get(i).getNumber());
                    continue;
                }else if ("3".equals(list.get(i).getTickettype())){
                    params.put("iyAccommodationOrder.freeAccommodationId",list.get(i).getId());
                    params.put("iyAccommodationOrder.freeTicketNum",list.get(i).getNumber());
                    continue;
                }
            }else {
                // Unselected tickets still send their id and price, but with a count of "0".
                if ("1".equals(list.get(i).getTickettype())){
                    params.put("iyAccommodationOrder.fullAccommodationId",list.get(i).getId());
                    params.put("iyAccommodationOrder.fullPrice",list.get(i).getPrice());
                    params.put("iyAccommodationOrder.fullTicketNum","0");
                    continue;
                }else if ("2".equals(list.get(i).getTickettype())){
                    params.put("iyAccommodationOrder.halfAccommodationId",list.get(i).getId());
                    params.put("iyAccommodationOrder.halfPrice",list.get(i).getPrice());
                    params.put("iyAccommodationOrder.halfTicketNum","0");
                    continue;
                }else if ("3".equals(list.get(i).getTickettype())){
                    params.put("iyAccommodationOrder.freeAccommodationId",list.get(i).getId());
                    params.put("iyAccommodationOrder.freeTicketNum","0");
                    continue;
                }
            }
        }
        Log.d("json","param:"+params.toString());
        asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i(OrderHotelFoodActivity.this, responseString);

                Log.d("111","返回的数据："+responseString);

                try {
                    // Success is a "result" of the string "true", which opens
                    // RestaurantYuJiaLeOrderActivity and closes this screen; otherwise the user
                    // stays to retry.
                    String msg = new JSONObject(responseString).getString("result");
                    if ("true".equals(msg)) {
                        Intent intent=new Intent(OrderHotelFoodActivity.this,RestaurantYuJiaLeOrderActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        commonUtil.shortToast("订单提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonUtil.shortToast("服务器异常");
                }finally {
                    commonUtil.dismiss();
                }



            }
        });


    }

    /**
     * 根据订单号生成订单
     *
     * @param url
     * @param orderNo
     */
    private void PostHttp3(String url, String  orderNo) {
        // Posts an order number and, on code "S000", shows success and opens the hotel order list;
        // the dialog is dismissed in finally on every path.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i(OrderHotelFoodActivity.this, responseString);
                try {
                    String msg = new JSONObject(responseString).getString("msg");
                    if ("S000".equals(msg)) {
                        Log.d("111","支付宝订单info："+responseString);
                        commonUtil.shortToast("生成订单成功");
                        //创建预订-跳转
                        Intent jump2orderIntent = new Intent(OrderHotelFoodActivity.this, HotelOrderActivity.class);
                        startActivity(jump2orderIntent);
                        finish();
                    } else {
                        commonUtil.shortToast("生成订单失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonUtil.shortToast("服务器异常");
                }finally {
                    LogUtil.d("111", "》》》》》》住所" + responseString);
                    commonUtil.dismiss();
                }



            }
        });


    }


    private void PostHttpHotel(String url, String hotelId, String customer, String phone,
                               String price, String startTime, String endTime, String
                                       roomTypeId, String roomTypeName, String roomNumber, String userId) {
        // Posts a room booking with plain parameter names; code "S000" opens the hotel order list,
        // and any other code keeps the user here with a toast.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("hotelId", hotelId);
        params.put("customer", customer);
        params.put("phone", phone);
        params.put("price", price);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("roomTypeId", roomTypeId);
        params.put("roomTypeName", roomTypeName);
        params.put("roomNumber", roomNumber);
        params.put("userId", userId);
        asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i(OrderHotelFoodActivity.this, responseString);

                try {
                    String msg = new JSONObject(responseString).getString("msg");
                    if ("S000".equals(msg)) {
                        commonUtil.shortToast("订单生成成功");
                        Intent jump2orderIntent = new Intent(OrderHotelFoodActivity.this, HotelOrderActivity.class);
                        startActivity(jump2orderIntent);
                        finish();
                    } else {
                        commonUtil.shortToast("订单生成失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonUtil.shortToast("服务器异常");
                }finally {
                    LogUtil.d("ppp", "》》》》》》住所" + responseString);
                    commonUtil.dismiss();
                }



            }
        });




    }

    @Override
    protected void onResume() {
        // Closing the soft keyboard on every resume keeps it hidden when the user returns from
        // another screen or picker.
        super.onResume();
        //返回界面隐藏键盘
        AppUtil.closeSoftInput(this);
    }

    private AlertDialog dialog1, dialog2;

    /**
     * Hold the chosen dates as set by initActivity, the pickers or isTimeOk, and are sent as
     * starttime and endtime.
     */
    private String beginDate,endDate;

    /**
     * 判断入住时间跟离店时间的大小，不能等于或者大于离店时间
     *
     * @return true-可以，false-不可以
     */
    private boolean isTimeOk() {
        // Re-reads both dates from the text views, so the fields end up matching what is shown on
        // screen.
        beginDate = beginTimeTv.getText().toString().trim();
        endDate = endTimeTv.getText().toString().trim();
        // Both strings are parsed with yyyy-MM-dd and compared as millisecond values.
        long startTimes = DateUtil.getDateByFormat(beginDate, "yyyy-MM-dd").getTime();
        long endTimes = DateUtil.getDateByFormat(endDate, "yyyy-MM-dd").getTime();
        // A positive difference means check-in is after check-out and zero means the same day;
        // both show a dialog and return false, so at least one night is required.
        if ((startTimes - endTimes) > 0) {
            commonUtil.showMsg("提示", "入住时间不能大于离店时间，请重新选择");
            return false;
        } else if ((startTimes - endTimes) == 0) {
            commonUtil.showMsg("提示", "入住时间不能等于离店时间，请重新选择");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Commit runs all checks in a fixed order and shows one message for the first that fails,
        // so only one message appears per tap.
        switch (v.getId()) {
            case R.id.order_hotel_commit:
                //生成订单
                AppUtil.closeSoftInput(this);
                // Reset here so a selection from an earlier tap cannot carry over.
                isHasTicket = false;
                String userName = nameEt.getText().toString().trim();
                String phone = phoneEt.getText().toString().trim();
                int allPriceNum,hlafPriceNum,fullPriceNum;
                allPriceNum = 0;hlafPriceNum = 0;fullPriceNum = 0;

                // Begin and end dates are checked for presence and order before the contact
                // fields.
                if (TextUtils.isEmpty(beginDate)) {
                    commonUtil.shortToast("请选择入住时间");
                } else if (TextUtils.isEmpty(endDate)) {
                    commonUtil.shortToast("请选择离店时间");
                } else if (!DateUtil.compareDate(endDate, beginDate)) {
                    commonUtil.shortToast("请选择离店时间大于入店时间");
                } else if (TextUtils.isEmpty(userName)) {
                    commonUtil.shortToast("请输入姓名");
                } else if (TextUtils.isEmpty(phone)) {
                    commonUtil.shortToast("请输入手机号码");
                } else if (userName.length() > 20) {
                    commonUtil.shortToast("请输入不超过20个字的姓名");
                    nameEt.setText("");
                }else {
                    // Stops at the first selected ticket; that is enough to allow ordering.
                    for (int i = 0;i<ticketList.size();i++){
                        if ("1".equals(ticketList.get(i).getSelectType())){
                            isHasTicket = true;
                            break;
                        }
                    }
                    //获取是否全价券数是否大于半价券和免费券数的和
                    for (int i = 0;i < ticketList.size();i++){
                        // Each selected type stores its number, so with 2 full-price, 1 half-price
                        // and 2 free tickets the counts are 2, 1 and 2; a later ticket of the same
                        // type replaces the count, it is not added.
                        if ("1".equals(ticketList.get(i).getSelectType())&&"1".equals(ticketList.get(i).getTickettype())){
                            allPriceNum = ticketList.get(i).getNumber();
                        }else if ("1".equals(ticketList.get(i).getSelectType()) && "2".equals(ticketList.get(i).getTickettype())){
                            hlafPriceNum = ticketList.get(i).getNumber();
                        } else if ("1".equals(ticketList.get(i).getSelectType()) && "3".equals(ticketList.get(i).getTickettype())){
                            fullPriceNum = ticketList.get(i).getNumber();
                        }
                    }
                    // Full-price tickets must cover half-price plus free ones: 2 < 1 + 2 is
                    // rejected. With nothing selected all counts are 0, this passes, and the next
                    // check asks the user to pick tickets.
                    if (allPriceNum < (hlafPriceNum +fullPriceNum)){
                        commonUtil.shortToast("全价券数不能小于半价券和免费券数的和");
                    }else if (!isHasTicket){
                        commonUtil.shortToast("请选择需要购买的券");
                    } else {
                        // The phone format is checked last; an invalid number clears the field.
                        if (ValidatorUtil.validMobileNumber(phone)) {
                            // isTimeOk gives a second date check with its own dialog and refreshes
                            // beginDate and endDate from the views just before they are sent.
                            if (isTimeOk()) {
                                commonUtil.showProgressDialog("正在提交数据。。。");
                                // allMoney is sent as its Double string, so the total must be
                                // current, which the adapter callback keeps true.
                                PostHttp2(Constans.HOTEL_GETTICKET_ORDER_URL, hotelId, name, userName, phone, userId, allMoney + "", beginDate, endDate,ticketList);

                                LogUtil.d("bbb", new StringBuilder(String.valueOf(hotelId)).append(">>")
                                        .append(name).append(">>").append(phone).append(">>").append(price).append(">>")
                                        .append(beginDate).append(">>").append(endDate).append(">>").append(num)
                                        .append(">>").append(userId).append(">>").toString());
                            }
                        } else {
                            commonUtil.shortToast("输入的电话号码不正确，请重新输入");
                            phoneEt.setText("");
                        }
                    }

                }
                break;
            case R.id.order_hotel_begintime:
                //选择入住时间
                dialog1 = new AlertDialog.Builder(mContext).create();
                dialog1.show();
                DatePicker picker = new DatePicker(mContext);
                // Calendar.MONTH counts from zero, so 1 is added before it goes to the picker.
                picker.setDate(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1);
                picker.setMode(DPMode.SINGLE);
                picker.setHistoryEnabled(false);
                picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String pickDate) {
                        // The picked string is written to both the label and beginDate so the
                        // commit checks and isTimeOk read the same value.
                        beginTimeTv.setText(pickDate);
                        beginDate = pickDate;
                        dialog1.dismiss();
                    }
                });

                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog1.getWindow().setContentView(picker, params);
                dialog1.getWindow().setGravity(Gravity.CENTER);
                break;
            case R.id.order_hotel_endtime:
                //选择离店时间
                if (TextUtils.isEmpty(beginDate)) {
                    commonUtil.shortToast("请选择入住时间！");
                    break;
                }
                beginDate.split("-");
                dialog2 = new AlertDialog.Builder(mContext).create();
                dialog2.show();

                DatePicker picker2 = new DatePicker(mContext);
                picker2.setDate(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1);
                picker2.setMode(DPMode.SINGLE);
                picker2.setHistoryEnabled(false);
                picker2.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String pickDate) {
                        // Stores the check-out date the same way as check-in, updating both the
                        // label and endDate.
                        endTimeTv.setText(pickDate);
                        endDate = pickDate;
                        dialog2.dismiss();
                    }
                });

                ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog2.getWindow().setContentView(picker2, params1);
                dialog2.getWindow().setGravity(Gravity.CENTER);
                break;
        }
    }

    /**
     * Callback for quantity changes; onTextChanged calls it only when the listener is non-null and
     * the new count is between 1 and 99.
     */
    public interface OnNumChangeListener {
        void onNumChange(View v, int num);
    }


    private OnNumChangeListener onNumChangeListener;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String numString = s.toString();
        // An empty field resets num to 1 instead of being parsed.
        if (numString != null && !numString.equals("")) {
            int numInt = Integer.parseInt(numString);
            // Values below 1 and values of 100 or more both reset num to 1 with a warning; only 1
            // to 99 is kept.
            if (numInt < 1) {
                commonUtil.shortToast("请输入大于1的数");
                num = 1;
            } else if (numInt < 100) {
                // Moves the cursor to the end of the text before the accepted value is stored and
                // reported.
                mEditText.setSelection(mEditText.getText().toString().length());
                num = numInt;
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(mEditText, num);
                }
            } else {
                commonUtil.shortToast("输入的数量不能大于99");
                num = 1;
            }
        } else {
            num = 1;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void upAllPrice() {
        // Called through HotelTicketAdapter.UpdateAllPrice, presumably when the adapter's ticket
        // selection or counts change, and recomputes the total.
        getAllPrice();
    }

    private void getAllPrice(){
        Double itemPrice;
        // Starts from zero each time so the sum holds only the selected tickets.
        allMoney = 0.0;
        for (int i = 0;i <ticketList.size();i++){
            //进行累加
            if ("1".equals(ticketList.get(i).getSelectType())){
                // Only tickets with selectType "1" count; price times number goes through Arith,
                // so price 50 for 2 tickets plus 30 for 1 gives 130.0.
                itemPrice = Arith.mul(ticketList.get(i).getPrice().doubleValue(),ticketList.get(i).getNumber());
                allMoney = Arith.add(allMoney,itemPrice);
            }
        }
        // The Double is appended straight to the yuan sign, so a total of 130.0 is shown as
        // "¥130.0".
        allMoneyTv.setText("¥"+allMoney);
    }
}
