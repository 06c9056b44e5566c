/*
 * Shows the installed app version and lets the user open feedback, the common questions page, or a
 * call to a support number fetched from the server. The version is read from PackageManager at
 * start. The phone number is requested only when NetUtil reports a connection, and it arrives
 * asynchronously into phoneNum. The contact row reads that field, so a tap before the response,
 * after a failed request, or after a non-S000 reply shows a failure toast instead of the call
 * dialog.
 */
package com.zendetro.cd.ui.my;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.NetUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity {
    private CommonUtil commonUtil;
    private TextView versionName;
    /**
     * An empty string means no number yet; onClick compares against "" rather than null.
     */
    private String phoneNum="";
    private String url;
    @Override
    protected void initUI() {
        setContentView(R.layout.about_us);
    }

    @Override
    protected void initViews() {
        commonUtil=new CommonUtil(this);
        ((TextView) findViewById(R.id.head_title)).setText("关于我们");
        versionName= (TextView) findViewById(R.id.aboutus_version);
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Passing this compiles because BaseActivity is itself a View.OnClickListener, so these
        // taps land in the onClick override below.
        findViewById(R.id.about_us_feedback).setOnClickListener(this);
        findViewById(R.id.about_us_contact).setOnClickListener(this);
        findViewById(R.id.about_us_qury).setOnClickListener(this);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {

        //获取版本号
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
            String apkversionName = packInfo.versionName;  //版本号
            //判断字符串是否未空或为null
            if (TextUtils.isEmpty(apkversionName)){
                commonUtil.shortToast("获取当前版本信息失败");
            } else {
                // For versionName "1.2" this shows "v1.2for android", with no space before "for".
                versionName.setText("v"+ apkversionName+"for android");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        url= Constans.MY_PHONE_URL;
        // Without a connection the phone request is skipped entirely and phoneNum stays empty.
        if (NetUtil.checkNetWorkStatus(mContext)) {
            requestPhone(url);
        } else {
            NetUtil.setNetwork(mContext);

        }
    }

    private void requestPhone(String phoneUrl) {
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(phoneUrl, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, String responseString) {

                try {
                    JSONObject obj = new JSONObject(responseString);
                    // Only msg "S000" counts as success; any other code leaves phoneNum unchanged.
                    if ("S000".equals(obj.getString("msg"))){
                        phoneNum=obj.getString("phone");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finally{
                    commonUtil.dismiss();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
                commonUtil.shortToast("网络异常!");
                commonUtil.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first for every click, then the switch handles the three rows
        // registered in initViews.
        super.onClick(view);
        switch (view.getId()){
            case R.id.about_us_feedback:
                pageJumpResultActivity(AboutUsActivity.this,FeedBackActivity.class,null);
                break;
            case R.id.about_us_qury:
                pageJumpResultActivity(AboutUsActivity.this,QuryHotQusetionActivity.class,null);
                break;
            case R.id.about_us_contact:
                if(!"".equals(phoneNum)){
                    commonUtil.callPhoneDialog(phoneNum);
                }else {
                    commonUtil.shortToast("获取手机号失败！");
                }

                break;
        }
    }
}
