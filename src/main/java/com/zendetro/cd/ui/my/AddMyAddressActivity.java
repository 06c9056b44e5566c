/*
 * Collects a contact name, mobile number, region and street detail for a new shipping address and
 * POSTs them with the saved login id. Region choices come from a three-level province, city and
 * district picker. Its data is read from a local database on a background thread into static lists
 * shared by every instance. The handler then fills the picker and makes the region field
 * clickable. Saving validates the fields in order and posts them; on an S000 reply it asks the
 * open MyAddressActivity to reload and then finishes.
 */
package com.zendetro.cd.ui.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppManager;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.ValidatorUtil;
import com.zendetro.base.view.pickeraddress.OptionsPickerView;
import com.zendetro.base.view.pickeraddress.RegionInfo;
import com.zendetro.base.view.pickeraddress.dao.RegionDAO;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址添加
 */

public class AddMyAddressActivity extends BaseActivity implements View.OnClickListener {
    private Button btnSave;
    /**
     * Request code expected in onActivityResult when a region comes back from another screen with
     * result code 1.
     */
    public static final int REQUEST_CODE = 200;
    private EditText etName,etPhone,etDetail;
    private TextView TvchooseAddress;
    private CheckBox checkBox;
    private String address;
    private String addressDetail;
    private String name;//姓名
    private String phone;//手机号
    private String isDefault;
    private UserSession userSession;
    private User user;
    private CommonUtil commonUtil;
    private String userId;
    private OptionsPickerView<RegionInfo> pvOptions;
    /**
     * Static, so once item1 is loaded later instances reuse the region tree. item2[i] holds the
     * cities of province item1[i], and item3[i][j] holds the districts of city item2[i][j].
     */
    static ArrayList<RegionInfo> item1;
    static ArrayList<ArrayList<RegionInfo>> item2 = new ArrayList<ArrayList<RegionInfo>>();
    static ArrayList<ArrayList<ArrayList<RegionInfo>>> item3 = new ArrayList<ArrayList<ArrayList<RegionInfo>>>();
    /**
     * Runs on the main thread after the loader thread posts 0x123. The picker is set up only here,
     * once all three levels exist, and the region field is made clickable at the same point.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            System.out.println(System.currentTimeMillis());
            pvOptions.setPicker(item1, item2, item3, true);
            pvOptions.setCyclic(true, true, true);// 是否循环
            pvOptions.setSelectOptions(0, 0, 0);// 设置默认值
            TvchooseAddress.setClickable(true);
        }
    };

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_add_shopping_address);
    }

    @Override
    protected void initViews() {
        commonUtil=new CommonUtil(this);
        ((TextView) findViewById(R.id.head_title)).setText("添加新地址");
        findViewById(R.id.head_back).setOnClickListener(this);
        etName= (EditText) findViewById(R.id.add_address_myname);
        etPhone= (EditText) findViewById(R.id.add_address_phone);
        etDetail= (EditText) findViewById(R.id.add_address_detail);
        TvchooseAddress= (TextView) findViewById(R.id.add_address_choose);
        TvchooseAddress.setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        checkBox= (CheckBox) findViewById(R.id.add_address_isdefault_cb);
        checkBox.setOnClickListener(this);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        userSession=new UserSession(this);
        user=new UserSession(this).getUser();
        if (TextUtils.isEmpty(user.getAccount())) {
            commonUtil.shortToast("请先登录");
            pageJumpResultActivity(this,LoginActivity.class,null);
            finish();
        }
        // The user id sent with the address comes from the LOGINID preferences, and is empty when
        // no loginId is stored.
        SharedPreferences sharedPreferences=getSharedPreferences("LOGINID", Context.MODE_PRIVATE);
        userId=sharedPreferences.getString("loginId", "");
        pvOptions =new OptionsPickerView<RegionInfo>(this);

        // 启动线程去查询数据库
        new Thread(new Runnable() {

            @Override
            public void run() {
                System.out.println(System.currentTimeMillis());
                // 地区数据尚未加载时从数据库读取

                synchronized (AddMyAddressActivity.class) {
                // item2 and item3 are created with the class and never set to null here, so item1
                // being null decides whether the database is read. The class lock stops two
                // instances from filling the shared lists at the same time.
                if (item1 == null || item2 == null || item3 == null) {
                    item1 = (ArrayList<RegionInfo>) RegionDAO
                            .getProvencesOrCity(1);

                    // Loads each province's cities by parent id, appended in item1 order. The
                    // picker's index lookups depend on that matching order.
                    for (RegionInfo l1 : item1) {

                        ArrayList<RegionInfo> list = (ArrayList<RegionInfo>) RegionDAO
                                .getProvencesOrCityOnParent(l1.getId());
                        item2.add(list);
                    }

                    // 市遍历完成、遍历区。

                    for (ArrayList<RegionInfo> list : item2) {
                        // Builds one district list per city, in city order, grouped per province,
                        // so item3 has the same shape as item2.
                        ArrayList<ArrayList<RegionInfo>> lists = new ArrayList<ArrayList<RegionInfo>>();
                        for (RegionInfo areaId : list) {
                            // lists为区
                            ArrayList<RegionInfo> lis = (ArrayList<RegionInfo>) RegionDAO
                                    .getProvencesOrCityOnParent(areaId.getId());
                            lists.add(lis);
                        }
                        item3.add(lists);
                    }
                    // 发送sql执行完的消息
                    handler.sendEmptyMessage(0x123);

                } else {
                    // 发送sql执行完的消息
                    handler.sendEmptyMessage(0x123);
                }
                }

            }
        }).start();
        pvOptions.setTitle("选择城市");
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2,
                                        int options3) {
                // 返回的分别是三个级别的选中位置
                String tx = item1.get(options1).getPickerViewText()
                        + item2.get(options1).get(option2).getPickerViewText()
                        + item3.get(options1).get(option2).get(options3).getPickerViewText();
                // The address text is the three names joined with no separator. For picks 0,1,2 it
                // is item1[0] + item2[0][1] + item3[0][1][2].
                address=tx;
                TvchooseAddress.setText(tx);
            }
        });

        // Kept unclickable until the handler has filled the picker with region data.
        TvchooseAddress.setClickable(false);

    }




    /**
     * Checks the fields in order: name, mobile number, region, then detail. It stops at the first
     * failure with a toast. Only when all pass does it set isDefault to "1" or "0" from the
     * checkbox and return true. The fields it stores are what onClick posts.
     */
    private boolean checkParams() {
        boolean checked=false;
        name=etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            commonUtil.shortToast("请输入姓名!");
        }else {
            phone=etPhone.getText().toString();
            if(!ValidatorUtil.validMobileNumber(phone)){
                commonUtil.shortToast("输入电话号码不正确！");
            }else {
                // The region is taken from the field's displayed text, so it matches whatever the
                // picker or onActivityResult last wrote there.
                address=TvchooseAddress.getText().toString();
                if (TextUtils.isEmpty(address)) {
                    commonUtil.shortToast("请选择所在地区!");
                }else {
                    addressDetail=etDetail.getText().toString();
                    if (TextUtils.isEmpty(addressDetail)) {
                        commonUtil.shortToast("请输入详细的地址");
                    }else {
                        if (checkBox.isChecked()) {
                            isDefault="1";
                        }else {
                            isDefault="0";
                        }
                        checked=true;
                    }
                }
            }
        }
        return checked;
    }
    /**
     * Parameters map to server fields by position. onClick passes the picked region as region, the
     * street detail as address and the name as contact.
     */
    private void PostHttp(String url, String userid, String region,
                          String address, String contact, String phone,
                          String isdefault) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("region", region);
        params.put("address", address);
        params.put("contact", contact);
        params.put("phone", phone);
        params.put("isdefault", isdefault);
        System.out.println(params.toString()+"=======================");
        asyncHttpClient.post(url, params, new TextHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String responseString) {
                LogUtil.i(AddMyAddressActivity.this,responseString);
                try {
                    JSONObject obj = new JSONObject(responseString);
                    // On S000 the already open address list is fetched from AppManager and told to
                    // reload before this screen closes.
                    if("S000".equals(obj.getString("msg"))){
                        commonUtil.shortToast("保存成功!");
                        MyAddressActivity addressActivity=(MyAddressActivity) AppManager.getAppManager().getActivity(MyAddressActivity.class);
                        addressActivity.initData();
                        finish();
                    }else{
                        commonUtil.shortToast("保存失败!");
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    commonUtil.shortToast("服务器异常");
                }
                finally{
                    // Dismisses the progress dialog shown by onClick, whatever the outcome of
                    // parsing.
                    commonUtil.dismiss();
                }
            }
        });


    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_address_choose:
                pvOptions.show();
                break;
            case R.id.save_btn:
                if (checkParams()) {
                    // The progress dialog opened here is closed by the request's success or
                    // failure callback.
                    commonUtil.showProgressDialog("正在保存。。。");
                    PostHttp(Constans.ADD_MY_ADDRESS_LIST_URL, userId, address, addressDetail, name, phone, isDefault);
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==REQUEST_CODE) {
            switch (resultCode) {
                case 1:
                    // Result code 1 carries the region text in the "region" extra; other result
                    // codes are ignored.
                    if(data.getExtras()!=null){
                        address=data.getExtras().getString("region");
                        TvchooseAddress.setText(address);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
