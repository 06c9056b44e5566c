/*
 * Collects a booking for the place passed in the "id" extra: how many people, a visit date and an
 * hour slot, and a name and phone number. It then posts them as form parameters and closes the
 * screen when the reply's msg is "S000". The count `num` is shared by the plus and minus buttons,
 * the text watcher and the submit step. The `date` field and the text of `timeTv` are shared by
 * the date picker, the hour popup and the submit check. `initActivity` writes to `timeTv`, so it
 * relies on `initViews` having looked the views up first.
 */
package com.zendetro.cd.ui.cd.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.ValidatorUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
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
 * Implements TextWatcher so that a count typed into the number field updates `num` the same way
 * the plus and minus buttons do.
 */
public class OrderHotspringActivity extends BaseActivity
        implements TextWatcher {


    /**
     * Head count sent as the "people" parameter; the buttons and the text watcher keep it between
     * 1 and 99.
     */
    private int num = 1;
    private EditText mEditText;
    private Button addBtn, subBtn;
    private OnNumChangeListener onNumChangeListener;

    /**
     * Read once in `initActivity`, so the `today` string and the hour filter in `showPopupWindow`
     * both use that moment and do not move forward while the screen stays open.
     */
    private Calendar currentCalendar;
    /**
     * `date` holds only the date part of the visit; the hour is added to the label alone, never to
     * this field.
     */
    private String today, date, account, userId, fishingPlaceId;
    /**
     * Hour slots offered in the popup; only the part before the colon is compared against the
     * current hour.
     */
    private String[] times = {"10:00", "11:00", "12:00", "13:00", "14:00",
            "17:00", "18:00", "19:00", "20:00", "21:00"};
    private TextView timeTv;
    private TextView explainTv;
    private LinearLayout container;
    private PopupWindow popupWindow;
    private ChooseTimeAdapter chooseTimeAdapter;
    private EditText nameEt, phoneEt;
    private User user;

    private CommonUtil commonUtil;
    private SharedPreferences sharedata;
    public static final int REQUEST_CODE = 100;
    private String roomName;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_order_restaurant);
    }

    @Override
    protected void initViews() {
        TextView titleTv = (TextView) findViewById(R.id.head_title);
        Bundle arguments = getIntent().getExtras();
         // The "name" extra becomes the title and the "id" extra is later sent as restaurantId.
         String name = arguments.getString("name");
        titleTv.setText(name);
        fishingPlaceId = arguments.getString("id");


        findViewById(R.id.head_back).setOnClickListener(this);
        addBtn = (Button) findViewById(R.id.btn_add);
        subBtn = (Button) findViewById(R.id.btn_sub);
        mEditText = (EditText) findViewById(R.id.shooping_num);
        timeTv = (TextView) findViewById(R.id.order_choose_time);
        explainTv = (TextView) findViewById(R.id.et_order_explain);

        findViewById(R.id.btn_order).setOnClickListener(this);
        container = (LinearLayout) findViewById(R.id.container);
        nameEt = (EditText) findViewById(R.id.et_order_name);
        phoneEt = (EditText) findViewById(R.id.et_order_phone);

        timeTv.setOnClickListener(this);
        // Watching the count field keeps `num` in step when the user types a number rather than
        // pressing the buttons.
        mEditText.addTextChangedListener(this);
        addBtn.setOnClickListener(this);
        subBtn.setOnClickListener(this);


    }


    @Override
    protected void initActivity(Bundle savedInstanceState) {

        commonUtil = new CommonUtil(this);
        currentCalendar = Calendar.getInstance(Locale.CHINA);
        UserSession userSession = new UserSession(this);
        user = userSession.getUser();
        // Calendar months start at 0, hence the +1; month and day are not zero-padded, so March 5
        // comes out with "-3-5" at the end.
        today = currentCalendar.get(Calendar.YEAR) + "-" + (currentCalendar.get(Calendar.MONTH) + 1) + "-" + currentCalendar.get(Calendar.DATE);
        timeTv.setText(today);
        // `date` and the label start out equal, so submitting is refused until an hour slot has
        // been picked.
        date = today;

        //没有登录，提示登录才可以预订餐馆
        if (TextUtils.isEmpty(user.getAccount())) {
            commonUtil.shortToast("登录后才可以预订餐馆");
            pageJumpResultActivity(OrderHotspringActivity.this, LoginActivity.class, null);
            finish();
        } else {
            account = user.getAccount();
            sharedata = getSharedPreferences("LOGINID", 0);
            // The user id comes from the "LOGINID" preferences under "loginId", and is an empty
            // string when not stored.
            userId = sharedata.getString("loginId", "");
        }

    }

    /**
     * Sends the booking as a form POST; `hospitizeId` goes out as restaurantId and
     * `hospitizeRoomTypeId` as roomTypeId. The request runs asynchronously, so this returns at
     * once and the handler's callbacks do the rest. The caller shows the progress dialog before
     * calling, and each callback dismisses it.
     */
    private void PostHttp2(String url, String hospitizeId, String userName, String userMobile,
                           String reserveTime, String hospitizeRoomTypeId, String roomName, String people,
                           String userId) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("restaurantId", hospitizeId);
        params.put("userName", userName);
        params.put("userMobile", userMobile);
        params.put("reserveTime", reserveTime);
        params.put("roomTypeId", hospitizeRoomTypeId);
        params.put("roomName", roomName);
        params.put("people", people);
        params.put("userId", userId);

        httpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Any transport or HTTP error ends here: a failure toast, then the progress dialog
                // is closed.
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i(OrderHotspringActivity.this, responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String msg1 = jsonObject.getString("msg");
                    // Only the "S000" msg counts as success and closes the screen. A parse error
                    // is reported as a failure, and the progress dialog is dismissed in every path.
                    if ("S000".equals(msg1)) {
                        commonUtil.dismiss();
                        commonUtil.shortToast("预订成功！");
                        finish();
                    } else {
                        commonUtil.shortToast("预订失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonUtil.shortToast("预订失败!");
                }
                commonUtil.dismiss();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The soft keyboard is closed every time the screen comes back to the front.
        AppUtil.closeSoftInput(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sub:
                // num is never taken below 1, and the minus button is disabled once it reaches 1.
                if (num > 1) {
                    --num;
                }
                if (num == 1) {
                    subBtn.setEnabled(false);
                }
                mEditText.setText(String.valueOf(num));
                break;
            case R.id.btn_add:
                // After a press of plus the count is at least 2, or stays at 99, so the minus
                // button can be turned back on.
                subBtn.setEnabled(true);
                numBig();
                break;
            case R.id.btn_order:
                AppUtil.closeSoftInput(this);
                String name = nameEt.getText().toString().trim();
                String phone = phoneEt.getText().toString().trim();
                // The label holds the date alone until an hour slot is picked.
                if (TextUtils.isEmpty(date) || date.equals(timeTv.getText().toString())) {
                    commonUtil.shortToast("请选择到店时间");
                    break;
                }
                if (TextUtils.isEmpty(name)) {
                    commonUtil.shortToast("请输入姓名");
                    break;
                }
                if (TextUtils.isEmpty(phone)) {
                    commonUtil.shortToast("请输入手机号码");
                    break;
                }
                // Names over 20 characters are refused and the field is cleared so the user
                // retypes it.
                if (name.length() > 20) {
                    commonUtil.shortToast("请输入不超过20个字的姓名");
                    nameEt.setText("");
                    break;
                }
                // The phone format is checked by ValidatorUtil; only a valid number shows the
                // progress dialog and sends the request.
                if (ValidatorUtil.validMobileNumber(phone)) {
                    commonUtil.showProgressDialog("正在提交数据。。。");
                    // reserveTime is the label text, for example the picked date followed by "
                    // 14:00"; roomTypeId is passed as null.
                    PostHttp2(Constans.HOTEL_ORDER_COMMIT_URL, fishingPlaceId, name, phone, timeTv.getText().toString(), null, roomName, num + "", userId);
                } else {
                    commonUtil.shortToast("输入的电话号码不正确，请重新输入");
                    phoneEt.setText("");
                }
                break;
            case R.id.order_choose_time:
                // The dialog is shown first and its window content is then replaced with the date
                // picker, centered.
                final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                dialog.show();
                DatePicker datePicker = new DatePicker(mContext);
                // The picker takes a 1-based month, so the zero-based Calendar month gets +1.
                datePicker.setDate(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1);
                datePicker.setMode(DPMode.SINGLE);
                datePicker.setHistoryEnabled(false);
                datePicker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        timeTv.setText(date);
                        OrderHotspringActivity.this.date = date;
                        dialog.dismiss();
                        showPopupWindow();
                    }
                });
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setContentView(datePicker, layoutParams);
                dialog.getWindow().setGravity(Gravity.CENTER);
                break;
        }
    }

    //增加用户选择的温泉预订数量
    private void numBig() {
        // Increments first, then undoes the step past 99. For example, 99 becomes 100, goes back
        // to 99 and shows a toast, and the field text is left unchanged.
        ++num;
        if (num > 99) {
            --num;
            commonUtil.shortToast("最大数量不能大于99");
            return;
        }
        mEditText.setText(String.valueOf(num));
    }

    private void showPopupWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_choosetime_layout, null);
        chooseTimeAdapter = new ChooseTimeAdapter(this, R.layout.item_choose_time);
        List<String> mTimes = new ArrayList<>();
        // Hours are filtered only when `date` is exactly the same string as `today`; any other
        // date gets all ten slots.
        if (!today.equals(date)) {
            for (int i = 0; i < times.length; i++) {
                mTimes.add(times[i]);
            }
        } else {
            for (int i = 0; i < times.length; i++) {
                // A slot is kept only when its hour is strictly later than the current hour. At
                // 13:30 the hour is 13, so 13:00 is dropped and 14:00 onward stays. After 21:00
                // the list is empty.
                int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
                int orderTime = Integer.valueOf(times[i].split(":")[0]);
                if (orderTime > hour) {
                    mTimes.add(times[i]);
                }
            }
        }
        chooseTimeAdapter.setmDatas(mTimes);
        ListView listView = (ListView) view.findViewById(R.id.popwindow_lv);
        listView.setAdapter(chooseTimeAdapter);
        // With more than six slots the list is held to six rows, using the height of a single
        // measured row (index 1 exists since the size is at least 7). Shorter lists keep their own
        // height.
        if (mTimes.size() > 6) {
            View itemView = chooseTimeAdapter.getView(1, null, listView);
            itemView.measure(0, 0);
            int height = itemView.getMeasuredHeight();
            int totalHeight = height * 6;
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = totalHeight;
            listView.setLayoutParams(layoutParams);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The time is read from the adapter's data, so the position matches the filtered
                // list and not the full `times` array.
                String time = chooseTimeAdapter.getmDatas().get(position);
                timeTv.setText(date + " " + time);
                popupWindow.dismiss();
            }
        });
        // A full-screen, focusable popup; the touch interceptor returns false, so touches are not
        // consumed and reach the list as usual.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        ColorDrawable colorDrawable = new ColorDrawable(0x000);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.showAtLocation(container, Gravity.CENTER, 0, 0);
    }

    /**
     * Binds each slot string into the row's item_time_tv text view.
     */
    class ChooseTimeAdapter extends CommonAdapter<String> {

        public ChooseTimeAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, String t) {
            holder.setText(R.id.item_time_tv, t);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The button handlers call setText, which also runs this method and assigns the same value
        // to `num` again.
        String num1 = s.toString();
        if (num1 != null && !num1.equals("")) {
            int num2 = Integer.parseInt(num1);
            // Zero resets `num` to 1 with a toast, but the typed text is left in the field as it
            // is.
            if (num2 < 1) {
                commonUtil.shortToast("请输入大于1的数");
                num = 1;
            } else if (num2 < 100) {
                // Puts the caret at the end of the text so that further typing appends digits.
                mEditText.setSelection(mEditText.getText().toString().length());
                num = num2;
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(mEditText, num);
                }
            } else {
                commonUtil.shortToast("输入的数量不能大于99");
                num = 1;
            }
        } else {
            // An empty field counts as 1, so the request still sends at least one person.
            num = 1;
        }

    }

    /**
     * Callback for count changes; this code calls it only with values from 1 to 99.
     */
    public interface OnNumChangeListener {
        void onNumChange(View view, int num);
    }
}
