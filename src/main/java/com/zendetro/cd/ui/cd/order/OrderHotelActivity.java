/*
 * Lets a logged-in user book rooms at one hotel. It reads the hotel id, name, type and notice HTML
 * from the launching intent, shows the notice in a WebView when present, and asks the server for
 * the hotel's remark text. The user picks a room type in ChooseHotelTypeActivity, with the choice
 * returned through onActivityResult. Check-in and check-out dates come from date-picker dialogs,
 * and the room count is kept between 1 and 99 by the +/- buttons and the text watcher. On commit
 * the inputs are checked in a fixed order and sent by PostHttp2, and a success reply opens the
 * order list and closes this screen. Fields such as roomTypeId, partialPay, oderType and num are
 * shared state: the listeners fill them in and the commit handler reads them.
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
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.ValidatorUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.cd.ChooseHotelTypeActivity;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.ui.my.order.HotelOrderActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.PayResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Calendar;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, text-change and radio-group listener, so onClick, onTextChanged and
 * onCheckedChanged below all work on the same fields.
 */
public class OrderHotelActivity extends BaseActivity implements TextWatcher,RadioGroup.OnCheckedChangeListener {

    private Button addBtn, subBtn;
    private EditText mEditText,nameEt;
    private TextView beginTimeTv ,endTimeTv,typeTv;
    private LinearLayout container;
    /**
     * The Message.what value that mHandler acts on; msg.obj must then hold the payment result text
     * passed to PayResult.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Optional callback for each accepted count typed into the field; onTextChanged skips it while
     * it is null.
     */
    private OnNumChangeListener onNumChangeListener;
    public static final int REQUEST_CODE = 100;//请求码
    private CommonUtil commonUtil;
    /**
     * Set in initActivity; it gives the default dates and the month each date picker opens on.
     */
    private Calendar currentCalendar ;
    /**
     * Sent as startTime and endTime. The pickers set both the fields and the text views, and
     * isTimeOk re-reads the fields from the text views just before submission.
     */
    private String beginDate,endDate;
    private String today;
    //参数的获取
    private String account,notice,type;
    /**
     * roomTypeId, roomName and roomTypeString are filled only by onActivityResult; while
     * roomTypeId is empty, submission is refused.
     */
    private String hotelId,userId,roomTypeId,roomTypeString,roomName;
    private String price;
    private RadioGroup radioGroup;
    private User user;
    private EditText phoneEt;
    private TextView explainTv;

    private String partialPay;//是否部分支付
    private String oderType = "0";//是否定金预订

    //提示信息回显
    private LinearLayout noticeLl;
    private WebView noticeWb;
    /**
     * Number of rooms to book, held between 1 and 99 by the buttons and onTextChanged, and sent as
     * roomNumber.
     */
    private int num = 1;
    /**
     * Holds the LOGINID preferences that initActivity reads the login id from.
     */
    private SharedPreferences sharedata;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_order_hotel);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);
        TextView titleTv = (TextView) findViewById(R.id.head_title);
        // The launching intent must carry these extras: hotelName becomes the title, reserveFour
        // is the notice HTML, and hotelId goes into the requests.
        Bundle bundle = getIntent().getExtras();
        String name = bundle.getString("hotelName");
        type = bundle.getString("type");
        notice = bundle.getString("reserveFour");
        titleTv.setText(name);
        hotelId = bundle.getString("hotelId");

        findViewById(R.id.head_back).setOnClickListener(this);

        addBtn = (Button) findViewById(R.id.btn_add);
        subBtn = (Button) findViewById(R.id.btn_sub);
        mEditText = (EditText) findViewById(R.id.shooping_num);
        nameEt = (EditText) findViewById(R.id.et_order_name);

        beginTimeTv = (TextView) findViewById(R.id.order_hotel_begintime);
        endTimeTv = (TextView) findViewById(R.id.order_hotel_endtime);
        typeTv = (TextView) findViewById(R.id.order_hotel_type);
        nameEt = (EditText) findViewById(R.id.order_hotel_name_et);
        phoneEt = (EditText) findViewById(R.id.order_hotel_phone);
        explainTv = (TextView) findViewById(R.id.order_hotel_complain);
        container = (LinearLayout)findViewById(R.id.order_hotel_container);

        radioGroup = (RadioGroup)findViewById(R.id.order_radioGroup);
        radioGroup.setOnCheckedChangeListener(this);

        //提示信息回显
        noticeLl = (LinearLayout)findViewById(R.id.notice_hotel_ll);
        noticeWb = (WebView)findViewById(R.id.notice_hotel_wv);

        // Zero-padded today as a first value; when initActivity runs for a logged-in user it
        // replaces both the text and beginDate with an unpadded form.
        String currentDate = DateUtil.getCurrentDate("yyyy-MM-dd");
        beginTimeTv.setText(currentDate);
        beginDate=currentDate;


        findViewById(R.id.order_hotel_commit).setOnClickListener(this);

        beginTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        typeTv.setOnClickListener(this);

        // Typing in the count field goes through onTextChanged, and so do the setText calls in the
        // +/- handlers.
        mEditText.addTextChangedListener(this);
        addBtn.setOnClickListener(this);
        subBtn.setOnClickListener(this);

        // The notice block is made visible only when the intent supplied non-empty HTML; otherwise
        // it keeps its layout visibility.
        if(!TextUtils.isEmpty(notice)){
            noticeLl.setVisibility(View.VISIBLE);
            noticeWb.setVisibility(View.VISIBLE);
            String head = "src=\"http://www.tourism-site.example/cdly/";
            // Relative image paths under /cdly/ become absolute on the site prefix, and each img
            // tag gets height and width attributes so images fit the view width; an image with src
            // "/cdly/a.jpg" ends up with those attributes followed by the prefixed src.
            String content = notice.replace("src=\"/cdly/", head).replace("<img", "<img height=\"auto\"; width=\"100%\"");
            // With a null base URL, image links need to be absolute to load, which is why the
            // rewrite above comes first.
            noticeWb.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            noticeWb.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        }

    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {

        commonUtil = new CommonUtil(this);

        currentCalendar = Calendar.getInstance(Locale.CHINA);
        UserSession userSession = new UserSession(this);
        user = userSession.getUser();
        // Relies on initViews having run first, since nameEt and phoneEt are bound there; the
        // stored name and phone are filled in before the login check.
        nameEt.setText(user.getRealname());
        phoneEt.setText(user.getPhone());
        // An empty account means no login: the user is sent to LoginActivity and this screen
        // finishes, so the date defaults and the remarks request below do not run.
        if (TextUtils.isEmpty(user.getAccount())) {
            commonUtil.shortToast("登录后才可以预订");
            pageJumpResultActivity(this, LoginActivity.class, null);
           finish();
        } else {
            account = user.getAccount();
            // Calendar.MONTH is zero-based, hence the +1, and no part is zero-padded, so month
            // index 2 with day 5 is written as year-3-5.
            today= new StringBuilder().append(currentCalendar.get(Calendar.YEAR)).append("-").append(currentCalendar.get(Calendar.MONTH)+1).append("-").append(currentCalendar.get(Calendar.DATE)).toString();
            beginTimeTv.setText(today);
            beginDate=today;

            // Default check-out is one day after today; it is produced zero-padded and then passed
            // through formatDate so it matches the unpadded style of today.
            String s = DateUtil.getStringByFormat(DateUtil.getDateByOffset(currentCalendar.getTime(), Calendar.DATE, 1), "yyyy-MM-dd");
            endTimeTv.setText(formatDate(s));
            endDate= formatDate(s);

            // Mode 0 is MODE_PRIVATE; an absent loginId gives an empty userId, which is still sent
            // with the booking.
            sharedata = getSharedPreferences("LOGINID", 0);
            userId = sharedata.getString("loginId", "");

            // Fetches the hotel's remark text for the explanation area under the form.
            PostHttp(Constans.HOTEL_ORDER_COMPLAIN_URL, hotelId);
        }
    }
    /**
     * Drops zero padding by parsing each dash-separated part as an int, so month "07" and day "09"
     * become 7 and 9. The input needs at least three numeric parts: fewer throws
     * ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    public String formatDate(String time) {
        String[] times = time.split("-");
        int year = Integer.valueOf(times[0]);
        int month = Integer.valueOf(times[1]);
        int day = Integer.valueOf(times[2]);
        return new StringBuilder().append(year).append("-").append(month).append("-").append(day).toString();
    }
    /**
     * Posts hotelId and shows the returned hotelExplain text in the container, or hides the
     * container when there is none or the request fails.
     */
    private void PostHttp(String url, String hotelID) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("hotelId", hotelID);
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
                // A failed request hides the remarks container.
                container.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i(OrderHotelActivity.this, responseString);
                try {
                    // Only the reply code S000 counts as success; any other code hides the
                    // container.
                    String msg = new JSONObject(responseString).getString("msg");
                    if ("S000".equals(msg)) {
                        // result is read as a string and parsed again, so the remark sits one
                        // object level down inside the reply.
                        String result = new JSONObject(responseString).getString("result");
                        String hotelExplain = new JSONObject(result).getString("hotelExplain");
                        // The container is shown only for non-empty text; null or empty hides it.
                        if(hotelExplain!=null&&!TextUtils.isEmpty(hotelExplain)){
                            container.setVisibility(View.VISIBLE);
                            explainTv.setText("备注信息："+hotelExplain);
                        }else{
                            container.setVisibility(View.GONE);
                        }

                    } else {
                        container.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                commonUtil.dismiss();
            }
        });
    }
    /**
     * Sends the booking request. partialPay here carries the deposit flag chosen in onClick,
     * systemid is fixed at "1", and roomType is the id,price,name string built in
     * onActivityResult.
     */
    private void PostHttp2(String url, String userName, String userMobile, String partialPay,String userId, String endTime, String startTime,String iyHotelId,String roomNumber,String roomType) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("userName", userName);
        params.put("userMobile", userMobile);
        params.put("partialPay", partialPay);
        params.put("userId", userId);
        params.put("endTime", endTime);
        params.put("startTime", startTime);
        params.put("iyHotelId", iyHotelId);
        params.put("roomNumber", roomNumber);
        params.put("roomType", roomType);
        params.put("systemid", "1");
        Log.d("111","|||"+url);
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i(OrderHotelActivity.this, responseString);
                Log.d("111","返回的数据："+responseString);
                try {
                    // Success is the string "true" in result. Any other value shows the
                    // booking-failed message and keeps the form open for another try.
                    String result = new JSONObject(responseString).getString("result");
                    if ("true".equals(result)) {
                        Intent jump2orderIntent = new Intent(OrderHotelActivity.this, com.zendetro.cd.ui.my.order.HotelOrderActivity.class);
                        startActivity(jump2orderIntent);
                        finish();
                    } else {
                        commonUtil.shortToast("预订失败");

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
     * Posts an order number; on S000 it reports success, opens the hotel order list and closes
     * this screen.
     */
    private void PostHttp3(String url,String orderNo) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);

        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i(OrderHotelActivity.this, responseString);
                try {
                    String msg = new JSONObject(responseString).getString("msg");
                    // Any code other than S000 only shows a failure message, and the screen stays
                    // open.
                    if ("S000".equals(msg)) {
                        Log.d("111","支付宝订单info："+responseString);
                        commonUtil.shortToast("生成订单成功");
                        Intent jump2orderIntent = new Intent(OrderHotelActivity.this, com.zendetro.cd.ui.my.order.HotelOrderActivity.class);
                        startActivity(jump2orderIntent);
                        finish();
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
     * Posts an order built from the hotel, customer, price, dates, room type and count; the reply
     * is handled like PostHttp3's, with S000 leading to the order list.
     */
    private void PostHttpHotel(String url, String hotelId, String customer, String phone, String price, String startTime, String endTime, String roomTypeId, String roomTypeName, String roomNumber, String userID) {
        AsyncHttpClient client = new AsyncHttpClient();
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
        params.put("userId", userID);

        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i(OrderHotelActivity.this, responseString);
                try {
                    String msg = new JSONObject(responseString).getString("msg");
                    if ("S000".equals(msg)) {
                        commonUtil.shortToast("订单生成成功");
                        Intent jump2orderIntent = new Intent(OrderHotelActivity.this, com.zendetro.cd.ui.my.order.HotelOrderActivity.class);
                        startActivity(jump2orderIntent);
                        finish();
                    } else {
                        commonUtil.shortToast("订单生成失败");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonUtil.shortToast("服务器异常");
                } finally {
                    LogUtil.d("ppp", "》》》》》》住所"+responseString);
                    commonUtil.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard each time the screen resumes, including on return from the room-type
        // chooser.
        AppUtil.closeSoftInput(this);
    }

    /**
     * 比较入住时间和离店时间，入住时间不能等于或大于离店时间
     */


    private boolean isTimeOk() {
        boolean flag = false;
        // Re-reads both dates from the text views, so the values checked and then sent are what is
        // displayed; both are parsed through DateUtil with the yyyy-MM-dd pattern.
        beginDate = beginTimeTv.getText().toString().trim();
        endDate = endTimeTv.getText().toString().trim();
        long beginTime = DateUtil.getDateByFormat(beginDate,"yyyy-MM-dd").getTime();
        long endTime = DateUtil.getDateByFormat(endDate,"yyyy-MM-dd").getTime();
        // Compares milliseconds. A later check-in and the same day each show their own message and
        // return false; only a strictly earlier check-in returns true.
        if (beginTime-endTime>0){
            commonUtil.showMsg("提示","入住时间不能大于离店时间，请重新选择");
        }else if (beginTime-endTime ==0){
            commonUtil.showMsg("提示","入住时间不能等于离店时间，请重新选择");
        }else {
            flag =true;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Lowers the count but never below 1; reaching 1 disables the minus button until plus
            // is pressed.
            case R.id.btn_sub:
                if (num > 1) {
                    num--;
                }
                if (num == 1) {
                    subBtn.setEnabled(false);
                }
                mEditText.setText(String.valueOf(num));
                break;
            // Plus re-enables minus, then undoes any step past 99: at 99 the count goes to 100,
            // back to 99, and the field is left unchanged.
            case R.id.btn_add:
                subBtn.setEnabled(true);
                num++;
                if (num > 99) {
                    num--;
                    commonUtil.shortToast("最大数量不能大于99");
                } else {
                    mEditText.setText(String.valueOf(num));
                }
                break;

            // Checks run in this order and stop at the first failure: room type, both dates, date
            // order, name, phone, name length, phone format, then isTimeOk. A name over 20
            // characters or an invalid phone also clears that field.
            case R.id.order_hotel_commit://提交按钮
                AppUtil.closeSoftInput(this);

                String customerName = nameEt.getText().toString().trim();
                String customerPhone = phoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(roomTypeId)) {
                    commonUtil.shortToast("请选择预订类型");
                }else if(TextUtils.isEmpty(beginDate)) {
                    commonUtil.shortToast("请选择入住时间");
                }else if(TextUtils.isEmpty(endDate)){
                    commonUtil.shortToast("请选择离店时间");
                }else if (!DateUtil.compareDate(endDate,beginDate)){
                    commonUtil.shortToast("请选择离店时间大于入店时间");
                }else if(TextUtils.isEmpty(customerName)){
                    commonUtil.shortToast("请输入姓名");
                }else if(TextUtils.isEmpty(customerPhone)){
                    commonUtil.shortToast("请输入手机号码");
                }else if (customerName.length() > 20) {
                    commonUtil.shortToast("请输入不超过20个字的姓名");
                    nameEt.setText("");
                }else if (ValidatorUtil.validMobileNumber(customerPhone)) {
                    if (isTimeOk()){
                        // The progress dialog is closed by PostHttp2's callbacks, or directly
                        // below when partialPay is neither value.
                        commonUtil.showProgressDialog("正在提交数据。。。");
                        Log.d("111","type:::"+type);
                        Log.d("jjj","papapap::"+partialPay);
                        // partialPay comes from the chosen room type. With "0" the deposit flag is
                        // always sent as "0". With "1" the radio choice in oderType is sent, and
                        // it defaults to "0" until a radio button is checked. Only these two
                        // values lead to a booking request; any other closes the dialog.
                        if ("0".equals(partialPay)){
                            PostHttp2(Constans.YUJIALE_RESTAURANT_YUDING, customerName, customerPhone,"0", userId,endDate, beginDate,hotelId,num+"",roomTypeString);

                        }else if("1".equals(partialPay)){
                            PostHttp2(Constans.YUJIALE_RESTAURANT_YUDING, customerName, customerPhone,oderType, userId,endDate, beginDate,hotelId,num+"",roomTypeString);
                        }else{
                            commonUtil.dismiss();
                            commonUtil.shortToast("预订失败");
                        }

                        LogUtil.d("bbb",  hotelId + ">>" + customerName + ">>" + customerPhone + ">>" + price + ">>" + beginDate + ">>" + endDate + ">>" + roomTypeId+ ">>" + roomName + ">>" + num + ">>" + userId+ ">>");

                    }
                } else {
                    commonUtil.shortToast("输入的电话号码不正确，请重新输入");
                    phoneEt.setText("");
                }


                break;
            case R.id.order_hotel_begintime:
                // The dialog is shown before the picker is set as its window content, because
                // AlertDialog installs its own layout when first shown and a later setContentView
                // replaces it.
                final AlertDialog dialog1= new AlertDialog.Builder(mContext).create();
                dialog1.show();
                DatePicker picker1 = new DatePicker(mContext);
                // Opens on the current month; Calendar.MONTH is zero-based, so 1 is added.
                picker1.setDate(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH)+1);
                picker1.setMode(DPMode.SINGLE);
                picker1.setHistoryEnabled(false);
                picker1.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        // The picked string goes to both the text view and beginDate; isTimeOk
                        // later parses the text view with yyyy-MM-dd.
                        beginTimeTv.setText(date);
                        beginDate = date;
                        dialog1.dismiss();
                    }
                });
                ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog1.getWindow().setContentView(picker1, params1);
                dialog1.getWindow().setGravity(Gravity.CENTER);
                break;
            case R.id.order_hotel_endtime:
                // No check-out can be picked while beginDate is empty.
                if (TextUtils.isEmpty(beginDate)){
                    commonUtil.shortToast("请选择入住时间！");
                }else{


                    String[] startTimes = beginDate.split("-");
                    final AlertDialog dialog2= new AlertDialog.Builder(mContext).create();
                    dialog2.show();
                    DatePicker picker2 = new DatePicker(mContext);
                    // Opens on the current month, not the check-in month.
                    picker2.setDate(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH)+1);
                    picker2.setMode(DPMode.SINGLE);
                    picker2.setHistoryEnabled(false);
                    picker2.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                        @Override
                        public void onDatePicked(String date) {
                            endTimeTv.setText(date);
                            endDate = date;
                            dialog2.dismiss();
                        }
                    });
                    ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    dialog2.getWindow().setContentView(picker2, params2);
                    dialog2.getWindow().setGravity(Gravity.CENTER);
                }
                break;
            // Opens the room-type chooser with hotelId and the current roomTypeId, which is null
            // before the first choice; the reply comes back to onActivityResult under
            // REQUEST_CODE.
            case R.id.order_hotel_type:
                Bundle bundle = new Bundle();
                bundle.putString("hotelId", hotelId);
                bundle.putString("roomTypeId",roomTypeId);
                Intent intent = new Intent(this,ChooseHotelTypeActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE);
                break;

                default:
            break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 with extras updates the room choice; any other code keeps the
        // previous one.
        if (requestCode == REQUEST_CODE) {
            switch (resultCode) {
                case 1:
                    if (data.getExtras() != null) {
                        roomTypeId = data.getExtras().getString("roomTypeId");
                        roomName = data.getExtras().getString("roomName");
                        partialPay = data.getExtras().getString("partialPay");
                        price = data.getExtras().getString("price");
                        // Joined as id,price,name and sent as roomType: id 12, price 200 and name
                        // Double give "12,200,Double".
                        roomTypeString = roomTypeId + "," + price + "," + roomName;
                        Log.d("111","roomType:"+roomTypeString);
                        typeTv.setText(roomName);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text resets num to 1. Values below 1 or above 99 show a message and also set num
        // to 1 without changing the text. Values from 1 to 99 become num, so typing 12 sets num to
        // 12.
        String amount = s.toString();
        if (amount != null && !amount.equals("")) {
            int amountInt = Integer.parseInt(amount);
            if ( amountInt < 1) {
                commonUtil.shortToast("请输入大于1的数");
                num = 1;
            } else if (amountInt < 100) {
                // Moves the cursor to the end so further typing appends, also after the +/-
                // buttons rewrite the text.
                mEditText.setSelection(mEditText.getText().toString().length());
                num = amountInt;
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(mEditText, num);
                }
            } else {
                commonUtil.shortToast("输入的数量不能大于99");
                num = 1;
            }
        }else {
            num = 1;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // radio_yes sets oderType to "1" and radio_no sets it to "0"; other ids leave it
        // unchanged.
        switch(checkedId){
            case R.id.radio_yes:
                oderType = "1";
                Log.d("111","是否定金预定："+oderType);
                break;
            case R.id.radio_no:
                oderType = "0";
                Log.d("111","是否定金预定："+oderType);

                break;
            default:
                break;
        }
    }

    /**
     * Callback for counts that pass the 1 to 99 check in onTextChanged; it receives the count
     * field and the new count.
     */
    public interface OnNumChangeListener {
        public void onNumChange(View view, int num);
    }

    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the activity,
     * and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Casts msg.obj to String, so a sender must post the raw payment result text
                    // with what set to SDK_PAY_FLAG.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        commonUtil.shortToast("预订成功!");
                        commonUtil.dismiss();
                        pageJumpResultActivity(OrderHotelActivity.this, HotelOrderActivity.class, null);
                        // Success and failure both end on the hotel order list and close this
                        // screen; the pending 8000 case stays here, and only the success branch
                        // dismisses the progress dialog.
                        finish();
                    }else if (TextUtils.equals(resultStatus, "8000")) {
                        // “8000”代表支付结果还在等待确认
                        Toast.makeText(OrderHotelActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    }
                    else {
                        // 其他状态视为支付失败
                        Toast.makeText(OrderHotelActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        pageJumpResultActivity(OrderHotelActivity.this, HotelOrderActivity.class, null);
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
