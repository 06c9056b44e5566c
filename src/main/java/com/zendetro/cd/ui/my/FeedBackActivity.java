/*
 * Collects a feedback message and a contact phone number and posts them to the feedback endpoint.
 * Setup reads the user from the session and pre-fills the phone field, while a text watcher keeps
 * the message within a weighted limit of 120 and a label shows what remains. send checks the
 * inputs in order, then either posts or calls the network-settings helper. A reply whose msg is
 * S000 clears the form and closes the screen.
 */
package com.zendetro.cd.ui.my;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.util.ValidatorUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.TextUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

    private Animation animation;
    public Button sendBtn;
    public EditText etUserName;
    public EditText inputEdit;
    public ImageView ivClearUserName;
    public FragmentManager manager = null;
    /**
     * 限制输入的字数
     */
    private final static int MAX_COUNT = 120;

    public TextView inputTV;
    private String phone;// 手机号

    /**
     * Held so the success callback can close the dialog that sendData opened.
     */
    private ProgressDialog progressDialog;

    private CommonUtil commonUtil;
    private User user;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_about_feedback);

    }

    public void initView() {
        UserSession userSession = new UserSession(this);
        user = userSession.getUser();

        // The contact field is pre-filled with the session user's phone, but the user can still
        // edit it before sending.
        phone = user.getPhone();
        LogUtil.d("fff", "getphone" + phone);
        TextView titleTv = (TextView) findViewById(R.id.head_title);
        findViewById(R.id.head_back).setOnClickListener(this);
        titleTv.setText("意见反馈");
        etUserName = (EditText) findViewById(R.id.et_user_name);
        ivClearUserName = (ImageView) findViewById(R.id.iv_clear_userName);
        inputEdit = (EditText) findViewById(R.id.about_feedback_edit);
        inputTV = (TextView) findViewById(R.id.about_feedback_count);
        sendBtn = (Button) findViewById(R.id.about_feedback_send);
        inputEdit.setSingleLine(false);
        inputEdit.addTextChangedListener(mTextWatcher);
        inputEdit.setSelection(inputEdit.length());
        TextUtil.clear(ivClearUserName, etUserName);
        etUserName.setText(phone);
        animation = AnimationUtils.loadAnimation(this, R.anim.shake);

        commonUtil = new CommonUtil(this);
    }

    /**
     * Validation stops at the first problem: empty phone, then a phone that fails the
     * mobile-number check, then empty content. The failing field gets focus and plays the shake
     * animation, and nothing is sent. Only when all checks pass and a network is available is the
     * request made; otherwise NetUtil.setNetwork is called instead.
     */
    public void send(View view) {
        // Uses the trimmed field text, not the session phone, so an edited number is what gets
        // sent.
        String phone = etUserName.getText().toString().trim();
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            commonUtil.shortToast("手机号不能为空");
            etUserName.requestFocus();
            etUserName.startAnimation(animation);
            return;
        } else
        if (!ValidatorUtil.validMobileNumber(phone)) {
            commonUtil.shortToast("手机号码格式不正确");
            etUserName.requestFocus();
            etUserName.startAnimation(animation);
            return;
        } else if (TextUtils.isEmpty(content)) {
            commonUtil.shortToast("意见不能为空");
            inputEdit.requestFocus();
            inputEdit.startAnimation(animation);
            return;
        } else if (NetUtil.checkNetWorkStatus(this)) {
            sendData(phone, content);
        } else {
            NetUtil.setNetwork(this);
        }
    }

    /**
     * Posts mobile and content as form parameters. Success is decided by the reply's msg field:
     * S000 shows a toast, empties both fields and finishes the activity; any other value shows a
     * failure message, and unparsable JSON shows a network-error toast.
     */
    private void sendData(String phone, String content) {
        progressDialog = commonUtil.showProgressDialog("正在发送...");
        AjaxParams params = new AjaxParams();
        params.put("mobile", phone);
        params.put("content", content);

        FinalHttp fh = new FinalHttp();
        fh.post(Constans.FEEDBACK_ACTION, params,
                new AjaxCallBack<String>() {

                    @Override
                    public void onSuccess(String t) {
                        // The dialog may already be closed, so it is checked before dismissing;
                        // the finally block then also calls commonUtil.dismiss on every path
                        // through this method.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(t);
                            if ("S000".equals(jsonObj.getString("msg"))) {
                                commonUtil.shortToast("发送成功!");
                                clearContent();
                                FeedBackActivity.this.finish();
                            } else {
                                commonUtil.showMsg("提示", "发送失败");
                            }
                        } catch (JSONException e) {
                            commonUtil.shortToast("网络异常!");
                            e.printStackTrace();
                        } finally {
                            commonUtil.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        commonUtil.shortToast("网络异常!");
                        commonUtil.dismiss();
                        super.onFailure(t, errorNo, strMsg);
                    }

                });

    }

    public void clearContent() {
        etUserName.setText(
                "");
        inputEdit.setText(
                "");
    }

    /**
     * Enforces MAX_COUNT on the message by weighted length rather than by plain character count,
     * then refreshes the remaining-count label.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // The cursor is read before trimming so that characters are removed just before it,
            // where new text was typed or pasted.
            editStart = inputEdit.getSelectionStart();
            editEnd = inputEdit.getSelectionEnd();
            // 先去掉监听器，否则会出现栈溢出
            inputEdit.removeTextChangedListener(mTextWatcher);

            // Removes one character before the cursor per pass until the weighted length fits. For
            // example, at a weighted length of 120 with the cursor at the end, typing one Chinese
            // character gives 121, so that character is deleted and the count returns to 120.
            while (calculateLength(s.toString()) > MAX_COUNT) {
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            // Puts the cursor back where the deletions left it.
            inputEdit.setSelection(editStart);
            // 恢复监听器
            inputEdit.addTextChangedListener(mTextWatcher);
            setLeftCount();
        }
    };

    /**
     * 计算分享内容的字数，一个汉字=两个英文字母，一个中文标点=两个英文标点 注意：该函数的不适用于对单个字符进行计算，因为单个字符四舍五入后都是1
     *
     */
    private long calculateLength(CharSequence c) {
        // Characters with codes 1 to 126 count half and every other character counts one, then the
        // total is rounded half up. For example "ab中" gives 0.5 + 0.5 + 1 = 2, and "abc" gives
        // 1.5, which rounds to 2.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    /**
     * 刷新剩余输入字数
     */
    private void setLeftCount() {
        // Shows MAX_COUNT minus the weighted length; for ten Chinese characters that is 120 - 10 =
        // 110.
        inputTV.setText((CharSequence) ("还可以输入" + String
                .valueOf((MAX_COUNT - getInputCount())) + "个字符！"));
    }

    /**
     * 获取用户输入的分享内容字数
     */
    private long getInputCount() {
        return calculateLength(inputEdit.getText().toString());
    }
}
