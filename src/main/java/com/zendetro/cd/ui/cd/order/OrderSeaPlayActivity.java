/*
 * Runs the booking screen for a sea trip: it collects a supplier, play date, shift, quantity, name
 * and phone, fetches a unit price, submits the order and hands the server's payment string to
 * Alipay. Picking a supplier starts ChooseSeaSuppierActivity for a result, and onActivityResult
 * then calls requestPriceData, which fills onePrice and the price label. The commit button checks
 * the form and calls PostHttp3, whose success path calls pay. pay runs PayTask on a worker thread
 * and posts the outcome to mHandler on the main thread, which routes to the order list. The
 * quantity num is shared by the plus and minus buttons and the text watcher, frequency comes from
 * the radio group and endDate from the date picker.
 */
package com.zendetro.cd.ui.cd.order;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.alipay.sdk.app.PayTask;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.ValidatorUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.cd.ChooseSeaSuppierActivity;
import com.zendetro.cd.ui.cd.SeaPlayOrderActivity;
import com.zendetro.cd.ui.my.LoginActivity;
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
 * <br>    此类功能描述：提交海上游预订订单
 */
public class OrderSeaPlayActivity extends BaseActivity implements TextWatcher, RadioGroup.OnCheckedChangeListener {
    private SharedPreferences sharedata;
    private EditText nameEt, phoneEt;
    private TextView endTimeTv, typeTv, explainTv;
    private RadioGroup  radioGroup;
    private Calendar currentCalendar;//当前的系统日历
    private LinearLayout container;
    /**
     * endDate is the play date sent with the order; it starts as tomorrow with leading zeros
     * removed by formatDate, and the date picker later replaces it with the picker's own string.
     */
    private String userId, today, endDate;//今天日期，游玩日期
    private String account;
    private LinearLayout dingjing_ll;
    /**
     * frequency is the shift code sent to the server: "1" for radio_no (the default) and "2" for
     * radio_yes.
     */
    private String type, seaPlayId,frequency="1";
    private TextView priceTv;
    private String allPrice;// 总价
    private Button subBtn, addBtn;
    /**
     * num is the purchase quantity, kept between 1 and 99 by onClick and onTextChanged.
     */
    private int num=1;
    private EditText mEditText;
    private OnNumChangeListener onNumChangeListener;
    private User user;
    private CommonUtil commonUtil;
    private String suppierId, suppierName;
    private boolean isGetPrice = false;
    private String partialPay,oderType="0";
    /**
     * onePrice is the unit price set only by requestPriceData; while it is null or empty the
     * commit is refused with a price error.
     */
    private String onePrice;
    private String roomName;
    private String roomTypeString;
    @Override
    protected void initUI() {
        setContentView(R.layout.activity_order_seaplay);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);
        TextView titleTv = (TextView) findViewById(R.id.head_title);
        // The launching intent must carry seaPlayName and seaPlayId extras; if getExtras() returns
        // null the getString call throws a NullPointerException.
        Bundle seaPlay = getIntent().getExtras();
        String title = seaPlay.getString("seaPlayName");
        titleTv.setText(title);
        seaPlayId = seaPlay.getString("seaPlayId");
        findViewById(R.id.head_back).setOnClickListener(this);

        addBtn=(Button) findViewById(R.id.btn_add);
        subBtn=(Button) findViewById(R.id.btn_sub);
        mEditText=(EditText) findViewById(R.id.shooping_num);
        nameEt = (EditText) findViewById(R.id.et_order_name);

        endTimeTv = (TextView) findViewById(R.id.order_hotel_endtime);

        typeTv = (TextView) findViewById(R.id.order_hotel_type);

        nameEt = (EditText) findViewById(R.id.order_hotel_name);
        phoneEt = (EditText) findViewById(R.id.order_hotel_phone);

        explainTv = (TextView) findViewById(R.id.order_hotel_complain);
        container = (LinearLayout) findViewById(R.id.order_hotel_container);
        dingjing_ll = (LinearLayout) findViewById(R.id.dingjing_ll);

        radioGroup = (RadioGroup) findViewById(R.id.order_radioGroup);
        priceTv = (TextView) findViewById(R.id.seaone_price);


        // The radio group, the date and supplier labels, the commit button and both quantity
        // buttons all report to this activity, and onClick picks the action by view id.
        radioGroup.setOnCheckedChangeListener(this);
        DateUtil.getCurrentDate("yyyy-MM-dd");


        findViewById(R.id.order_hotel_commit).setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        typeTv.setOnClickListener(this);
        mEditText.addTextChangedListener(this);
        addBtn.setOnClickListener(this);
        subBtn.setOnClickListener(this);

    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Reads nameEt and phoneEt, so initViews must already have run for these views to be
        // non-null.
        commonUtil = new CommonUtil(this);
        currentCalendar = Calendar.getInstance(Locale.CHINA);
        UserSession userSession = new UserSession(this);
        user = userSession.getUser();

        nameEt.setText(user.getRealname());

        phoneEt.setText(user.getPhone());


        // Without an account the user is sent to login and the screen closes; the date default,
        // account and userId are set only in the else branch.
        if (TextUtils.isEmpty(user.getAccount())) {
            commonUtil.shortToast("登录后才可以预订");
           pageJumpResultActivity(this, LoginActivity.class, null);
            finish();
        } else {
            account = user.getAccount();
            today = currentCalendar.get(Calendar.YEAR) + "-" + (currentCalendar.get(Calendar.MONTH) + 1) + "-" + currentCalendar.get(Calendar.DATE);
            // Tomorrow is today's date plus one day, formatted yyyy-MM-dd, then passed through
            // formatDate, so a month or day written as 05 becomes 5.
            String tomorrow = DateUtil.getStringByFormat(DateUtil.getDateByOffset(currentCalendar.getTime(), Calendar.DATE, 1), "yyyy-MM-dd");
            endTimeTv.setText(formatDate(tomorrow));
            endDate = formatDate(tomorrow);
            sharedata = getSharedPreferences("LOGINID", 0);
            // userId comes from the LOGINID preferences, not from the User object, and defaults to
            // an empty string when no loginId is stored.
            userId = sharedata.getString("loginId", "");
        }
    }

    /**
     * Splits on '-', parses each of the first three parts as an int to drop leading zeros, and
     * rejoins them; fewer than three parts throws ArrayIndexOutOfBoundsException and a non-numeric
     * part throws NumberFormatException.
     */
    public String formatDate(String time) {
        String[] strings = time.split("-");
        int year = Integer.valueOf(strings[0]);
        int month = Integer.valueOf(strings[1]);
        int day = Integer.valueOf(strings[2]);
        return year + "-" + month + "-" + day;
    }



    /**
     * 请求网络获取酒店备注信息
     *
     * @param url
     * @param id
     */
    private void PostHttp(final String url, final String id) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Sends hotelId as the only form field; the response decides whether the remark container
        // is shown.
        params.put("hotelId", id);
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();

                container.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i(OrderSeaPlayActivity.this, responseString);
                try {

                    // Only msg "S000" counts as success; the JSON in result must hold
                    // hotelExplain, and the container is shown only when that text is non-empty.
                    if ("S000".equals(new JSONObject(responseString).getString("msg"))) {
                        String result = new JSONObject(responseString).getString("result");
                        String explain = new JSONObject(result).getString("hotelExplain");
                        if (explain != null && !TextUtils.isEmpty(explain)) {
                            container.setVisibility(View.VISIBLE);
                            explainTv.setText("备注信息：" + explain);
                        } else {
                            container.setVisibility(View.GONE);
                        }

                    } else {
                        container.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // On a JSON error the container keeps its current visibility, but the progress
                    // dialog is still dismissed below.
                    e.printStackTrace();
                }
                commonUtil.dismiss();
            }
        });
    }

    /**
     * SDK_PAY_FLAG is the what value pay puts on its result message, and the only case mHandler
     * acts on.
     */
    public static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        commonUtil.shortToast("支付成功!");
                        commonUtil.dismiss();
                        pageJumpResultActivity(OrderSeaPlayActivity.this, SeaPlayOrderActivity.class, null);
                        finish();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OrderSeaPlayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(OrderSeaPlayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            pageJumpResultActivity(OrderSeaPlayActivity.this, SeaPlayOrderActivity.class, null);
                            finish();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * 请求网络 提交订单
     *
     * @param url
     */
    private void PostHttp3(final String url, final String userId, final String seaPlayId, final String frequency, final String price, final String spareRoom, final String oneToFull, final String customer, final String phone, final String seaplaysupplier) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Form fields use the iySeaplayOrder prefix; bugnum carries the quantity as a string and
        // seaplaytime the play date.
        params.put("iySeaplayOrder.userid", userId);
        params.put("iySeaplayOrder.seaplay.id", seaPlayId);
        params.put("iySeaplayOrder.frequency", frequency);// 班次
        params.put("iySeaplayOrder.price", price);//价格
        params.put("iySeaplayOrder.bugnum", spareRoom);// 购买数量
        params.put("iySeaplayOrder.seaplaytime", oneToFull);// 游玩时间
        params.put("iySeaplayOrder.customer", customer);// 预订人
        params.put("iySeaplayOrder.phone", phone);// 预订人电话
        params.put("iySeaplayOrder.seaplaysupplier", seaplaysupplier);
        // systemid is always sent as "1".
        params.put("iySeaplayOrder.systemid", "1");
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i(OrderSeaPlayActivity.this, responseString);
                Log.d("jjj", "生成海上游支付宝订单：" + responseString);
                try {
                    // A msg of "S000" means the order was created, and its result field is the
                    // payment string given to pay.
                    if ("S000".equals(new JSONObject(responseString).getString("msg"))) {
                        Log.d("111", "支付宝订单info：" + responseString);
                        commonUtil.shortToast("生成订单成功");
                        // 调起支付宝支付
                        String payInfo = new JSONObject(responseString).getString("result");

                        // pay starts its own thread and returns at once, so finish is called right
                        // after the payment has been launched.
                        pay(payInfo);
                        finish();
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

    public void pay(final String payInfo) {

        // PayTask.pay blocks until Alipay returns, so it runs on a new thread, and its result
        // string goes back to the main thread through mHandler under SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(OrderSeaPlayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;

                mHandler.sendMessage(msg);

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard every time the screen comes back to the foreground, for example
        // after returning from the supplier chooser.
        AppUtil.closeSoftInput(this);
    }

    /**
     * 读取游玩时间
     */
    private boolean isTimeOk() {
        // Refreshes endDate from the displayed text so the submitted play date matches what the
        // user sees.
        endDate = endTimeTv.getText().toString().trim();


        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Minus lowers num but never below 1 and disables itself at 1; setText then fires
            // onTextChanged, which stores the same value again. Example: num 2 becomes 1, the
            // button is disabled and the field shows 1.
            case R.id.btn_sub:
                if (num > 1) {
                    num--;
                }
                if (num == 1){
                    subBtn.setEnabled(false);
                }
                mEditText.setText(String.valueOf(num));
                break;
            case R.id.btn_add:
                // Plus re-enables minus first, then rejects a step past 99 by undoing it: num 99
                // becomes 100, is set back to 99, and a toast appears without touching the text.
                subBtn.setEnabled(true);
                num++;

                if (num > 99) {
                    num--;
                   commonUtil. shortToast("最大数量不能大于99");
                } else {
                    mEditText.setText(String.valueOf(num));
                }
                break;
            case R.id.order_hotel_commit:
                AppUtil.closeSoftInput(this);
                String name = nameEt.getText().toString().trim();
                String phone = phoneEt.getText().toString().trim();
                // Checks run in this order: supplier, date, name, phone, price, name length of 20
                // or less, then the phone format; the first failure shows a toast and stops, and a
                // too-long name or a bad phone also clears that field.
                if (TextUtils.isEmpty(suppierId)) {
                    commonUtil.shortToast("请选择供应商类型");
                    return;
                }
                if (TextUtils.isEmpty(endDate)) {
                    commonUtil.shortToast("请选择游玩时间");
                    return;
                }

                if (TextUtils.isEmpty(name)) {
                    commonUtil.shortToast("请输入姓名");
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    commonUtil.shortToast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(onePrice)){
                    commonUtil.shortToast("获取价格失败");
                    return;
                }
                if (name.length()>20){
                    commonUtil.shortToast("请输入不超过20个字的姓名");
                    nameEt.setText("");
                    return;
                }

                if (ValidatorUtil.validMobileNumber(phone)) {

                    if (isTimeOk()) {

                        commonUtil.showProgressDialog("正在提交数据。。。");

                        Log.d("111", "type:::" + type);
                        // onePrice is sent as the unit price and num as the quantity string; the
                        // server is left to work out the total.
                        PostHttp3(Constans.HAISHANG_YOU_INFO_URL, userId, seaPlayId, frequency, onePrice, String.valueOf(num), endDate, name, phone,suppierId);
                        LogUtil.d("bbb", userId + ">用户id>" + seaPlayId + ">海上游id>" + frequency+">班次>" + onePrice+">价格>" + num+">数量>" + endDate+">时间>" + name+">用户>" + phone+">手机号>" + suppierId+">供应商id>");
                    }
                }else {
                    commonUtil.shortToast("输入的电话号码不正确，请重新输入");
                    phoneEt.setText("");
                }

                break;
            case R.id.order_hotel_endtime:
                // The dialog is shown first and its window content is then replaced with the date
                // picker, centred and as wide as the screen.
                final AlertDialog dialog=new AlertDialog.Builder(mContext).create();
                dialog.show();


                final DatePicker picker = new DatePicker(mContext);
                // Calendar months start at 0, so one is added to open the picker on the current
                // month.
                picker.setDate( currentCalendar.get(Calendar.YEAR), (currentCalendar.get(Calendar.MONTH) + 1));
                picker.setMode(DPMode.SINGLE);
                picker.setHistoryEnabled(false);

                picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        // The picked date string is stored in both the label and endDate, and the
                        // dialog closes.
                        endTimeTv.setText(date);
                        endDate = date;
                        commonUtil.shortToast("游玩时间："+endDate);
                        dialog.dismiss();
                    }
                });

                ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setContentView(picker,params);
                dialog.getWindow().setGravity(Gravity.CENTER);

                break;
            case R.id.order_hotel_type:
                // Passes the trip id and the current supplier id to the chooser; REQUEST_CODE ties
                // its result back to onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("seaPlayId", seaPlayId);
                bundle.putString("suppierId", suppierId);
                Intent mIntent = new Intent(OrderSeaPlayActivity.this, ChooseSeaSuppierActivity.class);
                mIntent.putExtras(bundle);
                startActivityForResult(mIntent, REQUEST_CODE);

                break;
        }
    }

    public static final int REQUEST_CODE = 100; //请求码

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_CODE:

                // Only result code 1 with extras is handled; any other code leaves the earlier
                // supplier and price unchanged.
                switch (resultCode) {
                    case 1:
                        if (data.getExtras() != null) {
                            suppierId = data.getExtras().getString("suppierId");
                            suppierName = data.getExtras().getString("suppierName");
                            Log.d("111", "roomType:" + roomTypeString);
                            typeTv.setText(suppierName);
                            Log.d("111", "请求价格参数：" + seaPlayId + "|||||"+suppierId);
                            // The price is re-requested after every supplier change, so onePrice
                            // always follows the supplier shown.
                            requestPriceData(Constans.HAISHANG_PRICE_URL, seaPlayId, suppierId);
                        }
                        break;

                }

                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text sets num to 1 but leaves the field empty; values below 1 show a toast and set
        // num to 1 without changing the text.
        String amountText = s.toString();
        if (amountText != null && !amountText.equals("")) {
            int newAmount = Integer.parseInt(amountText);
            if (newAmount < 1) {
                commonUtil.shortToast("请输入大于1的数");
                num = 1;
                return;
            } else if (newAmount < 100) {
                // For 1 to 99 the cursor moves to the end, num takes the value and any registered
                // listener is notified.
                mEditText.setSelection(mEditText.getText().toString().length());
                num = newAmount;
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(mEditText, num);
                }
            } else {
                commonUtil.shortToast("输入的数量不能大于99");
                // A value of 100 or more resets the text to the previous num, which fires this
                // method again with a valid value: typing 150 while num is 15 puts 15 back.
                mEditText.setText(String.valueOf(num));
                return;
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

    //选择按钮监听
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than radio_no and radio_yes leave frequency unchanged.
        switch (checkedId) {
            case R.id.radio_no:
                frequency = "1";
                Log.d("111", "班次：" + frequency);
                break;
            case R.id.radio_yes:
                frequency = "2";
                Log.d("111", "班次：" + frequency);
                break;
        }
    }

    /**
     * 请求网络获取海上游单价
     */
    private void requestPriceData(final String pirceUrl, String seaplay, String seaplaysupplier) {
        // Sends the trip id and supplier id as iySeaplayPrice fields; the reply decides onePrice.
        RequestParams params = new RequestParams();
        params.put("iySeaplayPrice.seaplay", seaplay);
        params.put("iySeaplayPrice.seaplaysupplier", seaplaysupplier);
        Log.d("bbb", seaplay + "||||||||" + seaplaysupplier+"||"+pirceUrl);


        AsyncHttpClient client = new AsyncHttpClient();
        client.post(pirceUrl, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                commonUtil.shortToast("网络异常!");
                commonUtil.dismiss();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    String result = obj.getString("result");
                    // A result of "true" means seaplayprice holds a nested JSON string whose price
                    // field is the unit price; any other result clears onePrice so commit is
                    // blocked.
                    if ("true".equals(result)) {

                        // 单价
                         onePrice = new JSONObject(obj.getString("seaplayprice")).getString("price");
                    } else {
                        onePrice = null;
                        commonUtil.shortToast("价格获取失败");
                    }
                    // fillPrice runs on both branches so the label shows either the price or the
                    // failure text; a JSON error skips it and leaves onePrice as it was.
                    fillPrice();

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    commonUtil.dismiss();
                }
                LogUtil.e("bbb", "FoodPlaceActivity:" + s);
            }
        });
    }

    /**
     * 设置底部价格
     */
    private void fillPrice() {
        // Shows the unit price only, not multiplied by num: a price of 120 shows ¥120 for any
        // quantity.
        if (!TextUtils.isEmpty(onePrice)) {
            priceTv.setText("¥" + onePrice);
        } else {
            priceTv.setText("价格获取失败");
        }

    }

    /**
     * Callback for quantity changes that onTextChanged accepts, in the range 1 to 99; it fires
     * only when onNumChangeListener is set.
     */
    public interface OnNumChangeListener {
        void onNumChange(View view, int num);
    }
}
