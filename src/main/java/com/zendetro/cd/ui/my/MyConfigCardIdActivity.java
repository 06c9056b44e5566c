/*
 * Edits the logged-in user's ID card number. The field is prefilled from the stored user, checked
 * with ValidatorUtil on commit, and posted through AsyncHttpClient with the user's phone as
 * account. When the reply's msg is S000, the number is written into the stored user and the screen
 * closes. Other replies, JSON errors and network failures only show a toast.
 */
package com.zendetro.cd.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.ValidatorUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.TextUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyConfigCardIdActivity extends BaseActivity implements View.OnClickListener {

    private EditText etCardId;
    private ImageView ivClearCardid;
    private Button commit;
    private User user;
    private CommonUtil commonUtil;
    private String commitUrl;
    private UserSession userSession;

    @Override
    protected void initUI() {
        setContentView(R.layout.myconfigcardid);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);

        TextView head = (TextView) findViewById(R.id.head_title);
        head.setText("身份证号");
        findViewById(R.id.head_back).setOnClickListener(this);


        etCardId = (EditText) findViewById(R.id.et_myconfig_cardid);
        ivClearCardid = (ImageView) findViewById(R.id.iv_clear_cardid);
        commit = (Button) findViewById(R.id.btn_commit_cardid);
        commit.setOnClickListener(this);
        AppUtil.closeSoftInput(this);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        userSession = new UserSession(this);
        user = new UserSession(this).getUser();
        // Without an account the user is sent to the login screen and this screen closes.
        if(TextUtils.isEmpty(user.getAccount())){
            commonUtil.shortToast("请先登录");
            pageJumpResultActivity(this,LoginActivity.class,null);
            finish();
        }
        TextUtil.clear(ivClearCardid,etCardId);
        etCardId.setText(user.getIdnumber());
    }

    /**
     * Posts account and idnumber as form parameters; the response handler runs on the thread that
     * started the request, here the UI thread, so the toasts, session write and finish happen
     * there.
     */
    public void PostCommitName(String url, String account, final String idnumber, final CommonUtil commonUtil){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("idnumber", idnumber);
        LogUtil.d("bbb", "PostCommentName"+url);
        client.post(url, params, new TextHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                System.out.println("==========="+responseString);
                try {
                    JSONObject object = new JSONObject(responseString);
                    String msg = object.getString("msg");
                    // Only msg S000 updates the session; the user object loaded in initActivity
                    // gets its idnumber changed and is saved back whole.
                    if("S000".equals(msg)){
                        commonUtil.shortToast("提交成功");
                        user.setIdnumber(idnumber);
                        userSession.setUser(user);
                        finish();
                    }else{
                        commonUtil.shortToast(responseString);
                        commonUtil.shortToast("提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonUtil.shortToast("提交失败");
                }
                commonUtil.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network failure only shows a toast; the session and the input field stay
                // unchanged.
                commonUtil.shortToast("网络异常！");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_commit_cardid:
                // The trimmed text must be non-empty before any validation or request happens.
                if (etCardId.getText().toString().trim() != null && !TextUtils.isEmpty(etCardId.getText().toString().trim())) {
                    commitUrl = Constans.SAVE_USER_MSG_ACTION;
                    // The account sent is the phone of a freshly loaded session user, not the
                    // account field checked in initActivity.
                    User user = new UserSession(this).getUser();
                    String account = user.getPhone();
                    String cardid = etCardId.getText().toString().trim();
                    // An invalid number clears the field and returns before any request is made.
                    if(!ValidatorUtil.validIdCard(cardid)){
                        commonUtil.shortToast("输入的身份证号码不正确，请重新输入");
                        etCardId.setText("");
                        return;
                    }
                    LogUtil.d("bbb", "account+cardid" + account+":"+cardid);
                    PostCommitName(commitUrl, account, cardid, commonUtil);
                }else{
                    commonUtil.shortToast("姓名提交不可为空");
                }
                break;
        }
    }
}
