/*
 * Edits the logged-in user's real name. The field is prefilled from the stored user and, on
 * commit, the trimmed name is posted through AsyncHttpClient with the user's phone as account.
 * When the reply's msg is S000, the name is written into the stored user and the screen closes.
 * Other replies, JSON errors and network failures only show a toast.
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

public class MyConfigNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText etName;
    private ImageView ivClearName;
    private Button commit;
    private User user;
    private CommonUtil commonUtil;
    private String commitUrl;
    private UserSession userSession;

    @Override
    protected void initUI() {
        setContentView(R.layout.myconfigname);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);

        TextView head = (TextView) findViewById(R.id.head_title);
        head.setText("真实姓名");
        findViewById(R.id.head_back).setOnClickListener(this);


        etName = (EditText) findViewById(R.id.et_myconfig_name);
        ivClearName = (ImageView) findViewById(R.id.iv_clear_name);
        commit = (Button) findViewById(R.id.btn_commit_name);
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
        TextUtil.clear(ivClearName,etName);
        etName.setText(user.getRealname());
    }

    /**
     * Posts account and realname as form parameters; the response handler runs on the thread that
     * started the request, here the UI thread, so the toasts, session write and finish happen
     * there.
     */
    public void PostCommitName( String url,  String account,  final String realname,  final CommonUtil commonUtil){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("realname", realname);
        LogUtil.d("bbb", "PostCommentName"+url);
        client.post(url, params, new TextHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                System.out.println("==========="+responseString);
                try {
                    JSONObject object = new JSONObject(responseString);
                    String msg = object.getString("msg");
                    // Only msg S000 updates the session; the user object loaded in initActivity
                    // gets its realname changed and is saved back whole.
                    if("S000".equals(msg)){
                        commonUtil.shortToast("提交成功");
                        user.setRealname(realname);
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
            case R.id.btn_commit_name:
                // Only a non-empty trimmed name is sent; unlike the ID number screen, no format
                // check is applied.
                if (etName.getText().toString().trim() != null && !TextUtils.isEmpty(etName.getText().toString().trim())) {
                    commitUrl = Constans.SAVE_USER_MSG_ACTION;
                    // The account sent is the phone number of the user loaded in initActivity, not
                    // the account field checked there.
                    String account = user.getPhone();
                    String name = etName.getText().toString().trim();
                    LogUtil.d("bbb", "account+name" + account+":"+name);
                    PostCommitName(commitUrl, account, name, commonUtil);
                }else{
                    commonUtil.shortToast("请输入姓名");
                }
                break;
        }
    }
}
