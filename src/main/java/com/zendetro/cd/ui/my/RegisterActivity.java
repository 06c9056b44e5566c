/*
 * Runs one screen for two flows picked by the "type" intent extra: "0" registers a new account and
 * "1" resets a password. Each edit of the phone field that matches the mobile format asks the
 * server about that number, and the reply enables or disables the code button and sets
 * isValidPhone. Tapping the enabled button starts a 60-second countdown thread and requests an SMS
 * code at the same time. Submit checks the fields in a fixed order and needs a running countdown.
 * It then posts the MD5 of the password, and on success saves the account and returns to login.
 */
package com.zendetro.cd.ui.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.base.activity.CI_Activity;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.util.ValidatorUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.MD5Util;
import com.zendetro.cd.util.TextUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends CI_Activity implements View.OnClickListener {

	private EditText get_phone_number;// 用户名
	private EditText get_pwd;// 密码
	private EditText get_affirm_pwd;// 确认密码
	private EditText get_auth_code;// 验证码
	private Button btnRegister;
	protected FinalHttp fh;

	/**
	 * Loop flag for the countdown thread. It is set false when time reaches 1, and set back to
	 * true after the loop exits.
	 */
	private boolean result = true;
	/**
	 * Set true only by a server reply in validPhoneIsExist, and cleared whenever the phone text
	 * stops matching the format. onClick requests a code only while it is true.
	 */
	private boolean isValidPhone = false;
	/**
	 * Seconds left on the countdown. 60 means no countdown is running, and submit accepts only
	 * values from 2 to 59.
	 */
	private int time = 60;
	private Button authCodeTv;
	private int count = 0;

	public CommonUtil commonUtil;
	private ProgressDialog progressDialog;
	private Activity mContext;
	private String phoneNum;
	private ImageView ivClearPhoneNum;
	private ImageView ivClearPwdNum;
	private ImageView ivClearaffirmPwdNum;

	private Animation animation;
	private ImageView btnLeft;
	private TextView titleTv;
	private String typeString;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// init runs only when a network is available. Otherwise NetUtil.setNetwork is called and
		// the views are not bound.
		if (NetUtil.checkNetWorkStatus(this)) {
			init();
		} else {
			NetUtil.setNetwork(this);
		}
	}

	public void init() {
		// "0" and "1" set the title and button text. Any other value keeps the layout's text, and
		// neither branch in validPhoneIsExist will enable the code button.
		typeString = getIntent().getStringExtra("type");
		get_phone_number = (EditText) findViewById(R.id.et_user_name);
		get_pwd = (EditText) findViewById(R.id.et_user_pwd);
		get_affirm_pwd = (EditText) findViewById(R.id.et_user_affirm_pwd);
		get_auth_code = (EditText) findViewById(R.id.et_auth_code);
		btnRegister = (Button) findViewById(R.id.btn_register);
		authCodeTv = (Button) findViewById(R.id.tv_auth_code);
		// Starts disabled until a server reply confirms the number for the current mode.
		authCodeTv.setEnabled(false);
		authCodeTv.setText("获取验证码");
		authCodeTv.setBackgroundResource(R.drawable.auth_code_unbg);
		btnRegister.setOnClickListener(this);
		authCodeTv.setOnClickListener(this);
		ivClearPhoneNum = (ImageView) findViewById(R.id.iv_clear_userName);
		ivClearPwdNum = (ImageView) findViewById(R.id.iv_clear_userPwd);
		ivClearaffirmPwdNum = (ImageView) findViewById(R.id.iv_clear_user_affirmPwd);
		btnLeft = (ImageView) findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.title_tv);
		if ("0".equals(typeString)) {
			titleTv.setText("注册");
			btnRegister.setText("注册");
		} else if ("1".equals(typeString)) {
			titleTv.setText("忘记密码");
			btnRegister.setText("重置密码");
		}
		mContext = this;
		commonUtil = new CommonUtil(this);
		fh = new FinalHttp();
		
		// 设置EditText删除
		TextUtil.clear(ivClearPhoneNum, get_phone_number);
		TextUtil.clear(ivClearPwdNum, get_pwd);
		TextUtil.clear(ivClearaffirmPwdNum, get_affirm_pwd);

		// 自动验证手机号的唯一性
		get_phone_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String phoneStr = get_phone_number.getText().toString().trim();
				// Sends one server check per edit once the text is a well-formed number. Any other
				// text disables the code button right away.
				if (!TextUtils.isEmpty(phoneStr) && isMobileNO(phoneStr)) {
					validPhoneIsExist(phoneStr);
				} else {
					isValidPhone = false;
					authCodeTv.setEnabled(false);
					authCodeTv.setBackgroundResource(R.drawable.auth_code_unbg);
				}
			}
		});

		animation = AnimationUtils.loadAnimation(this, R.anim.shake);
	}

	/**
	 * 验证手机号正则
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// Whole-string match of 11 digits: a leading 1, then 3, 4, 5, 7 or 8, then nine digits.
		// "13812345678" passes; "12812345678" fails at the second digit.
		String telRegex = "[1][34578]\\d{9}";
		return TextUtils.isEmpty(mobiles) ? false : mobiles.matches(telRegex);
	}

	// 提交注册
	public void submit() {
		// validate
		String phoneStr = get_phone_number.getText().toString().trim();
		String pwdStr = get_pwd.getText().toString().trim();
		String affirm_pwdStr = get_affirm_pwd.getText().toString().trim();
		String smsCode = get_auth_code.getText().toString().trim();

		// Checks run in this order and stop at the first failure, which shows a toast, focuses
		// that field and plays the shake animation.
		if (TextUtils.isEmpty(phoneStr)) {
			commonUtil.shortToast("手机号不能为空");
			get_phone_number.requestFocus();
			get_phone_number.startAnimation(animation);
		} else if (!isMobileNO(phoneStr)) {
			commonUtil.shortToast("请输入正确的手机号码");
			get_phone_number.requestFocus();
			get_phone_number.startAnimation(animation);
		} else if (TextUtils.isEmpty(smsCode)) {
			commonUtil.shortToast("验证码不能为空");
			get_auth_code.requestFocus();
			get_auth_code.startAnimation(animation);
		} else if (TextUtils.isEmpty(pwdStr)) {
			commonUtil.shortToast("密码不能为空");
			get_pwd.requestFocus();
			get_pwd.startAnimation(animation);
		} else if (pwdStr.length() < 6) {
			commonUtil.shortToast("密码不能少于6个字符");
			get_pwd.requestFocus();
			get_pwd.startAnimation(animation);
		} else if (!ValidatorUtil.validName(pwdStr)) {
			commonUtil.shortToast("密码由字母与数字组成");
			get_pwd.requestFocus();
			get_pwd.startAnimation(animation);
		} else if (TextUtils.isEmpty(affirm_pwdStr)) {
			commonUtil.shortToast("请再次确认密码");
			get_affirm_pwd.requestFocus();
			get_affirm_pwd.startAnimation(animation);
		} else if (!TextUtils.equals(pwdStr, affirm_pwdStr)) {
			commonUtil.shortToast("两次密码不一致");
			get_affirm_pwd.requestFocus();
			get_affirm_pwd.startAnimation(animation);
		} else if (time <= 1 || time == 60) {
			commonUtil.shortToast("请重新获取验证码");
		} else {
			if (NetUtil.checkNetWorkStatus(mContext)) {
				// The password is passed through MD5Util.string2MD5 before it is sent.
				registerData(phoneStr, MD5Util.string2MD5(pwdStr), smsCode,typeString);
			} else {
				NetUtil.setNetwork(mContext);
			}
		}
	}

	/**
	 * 注册数据
	 * 
	 * @param phone
	 * @param pwd
	 */
	private void registerData(String phone, String pwd, String smsCode,String typeString) {
		// commonUtil.dismiss closes this dialog in both the success path's finally block and
		// onFailure.
		progressDialog = commonUtil.showProgressDialog("正在注册...");
		// 请求参数
		AjaxParams params = new AjaxParams();
		params.put("account", phone);
		params.put("password", pwd);
		params.put("smsCode", smsCode);
		// Only the reset flow sends type=1; registration sends no type field.
		if ("1".equals(typeString)) {
			params.put("type", "1");
		}
		params.put("interCode", Constans.REGISTER_ACTION);
		fh.post(Constans.REGISTER_URL, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject obj = new JSONObject(t);
					// Result codes: 0 means registered, 1 means the SMS code expired, 2 means the
					// code is wrong, 3 means the user exists, and 4 means the password was reset.
					// Codes 0 and 4 both save the account and jump to login. Any other value only
					// dismisses the dialog.
					if ("0".equals(obj.getString("result"))) {
						commonUtil.shortToast("注册成功!");
						// pwd is the MD5 value received by registerData, so that value is what
						// gets stored.
						saveUserInfo(get_phone_number.getText().toString(), pwd);
						// 返回登录页面
						pageJumpResultActivity(RegisterActivity.this, LoginActivity.class, null);
						finish();
					} else if ("1".equals(obj.getString("result"))) {
						commonUtil.shortToast("短信校验码失效");
					} else if ("2".equals(obj.getString("result"))) {
						commonUtil.shortToast("短信校验码错误");
					} else if ("3".equals(obj.getString("result"))) {
						commonUtil.shortToast("用户已存在");
					} else if ("4".equals(obj.getString("result"))) {
						commonUtil.shortToast("修改成功");
						saveUserInfo(get_phone_number.getText().toString(), pwd);
						// 返回登录页面
						pageJumpResultActivity(RegisterActivity.this, LoginActivity.class, null);
						finish();
					}
				} catch (JSONException e) {
					commonUtil.shortToast("网络异常!");
					e.printStackTrace();
				} finally {
					// Runs for every outcome, including a JSON parse failure, so the dialog never
					// stays open after a reply.
					commonUtil.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				commonUtil.shortToast("网络异常!");
				commonUtil.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 验证手机号是否存在
	 */
	private void validPhoneIsExist(String phone) {
		// 请求参数
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		fh.post(Constans.VALIDATE_PHONE, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				try {
					JSONObject obj = new JSONObject(t);
					// "valid" is read the opposite way in each mode. Registration needs "true",
					// meaning the number is not taken. Reset needs "false", meaning the number
					// already has an account, and "true" shows a user-not-found toast.
					if("0".equals(typeString)){
						if ("false".equals(obj.getString("valid"))) {
							commonUtil.shortToast("该手机号已注册");
							authCodeTv.setEnabled(false);
							authCodeTv.setText("获取验证码");
							authCodeTv.setBackgroundResource(R.drawable.auth_code_unbg);
						} else if ("true".equals(obj.getString("valid"))) {
							authCodeTv.setEnabled(true);
							authCodeTv.setBackgroundResource(R.drawable.auth_code_bg);
							isValidPhone = true;
						}
					}else if("1".equals(typeString)){
						if("false".equals(obj.getString("valid"))){
							authCodeTv.setEnabled(true);
							authCodeTv.setText("获取验证码");
							authCodeTv.setBackgroundResource(R.drawable.auth_code_bg);
							isValidPhone = true;
						}else if("true".equals(obj.getString("valid"))){
							commonUtil.shortToast("该用户不存在");
							authCodeTv.setEnabled(false);
							authCodeTv.setBackgroundResource(R.drawable.auth_code_unbg);
						}
					}
				} catch (JSONException e) {
					commonUtil.shortToast("网络异常!");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				commonUtil.shortToast("网络异常!");
				commonUtil.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 获取验证码
	 */
	private void getAuthCode(String phone) {
		// 请求参数
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		fh.post(Constans.GET_AUTH_CODE, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				Log.d("111", "获取验证码：" + t);
				try {
					JSONObject obj = new JSONObject(t);
					// Only msg "S000" counts as sent; any other msg shows the failure toast.
					if ("S000".equals(obj.getString("msg"))) {
						commonUtil.shortToast("验证码发送成功");
					} else {
						commonUtil.shortToast("验证码发送失败");
					}
				} catch (JSONException e) {
					commonUtil.shortToast("网络异常!");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				commonUtil.shortToast("网络异常!");
				commonUtil.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 保存用户名和密码
	 * 
	 * @param phone
	 * @param pwd
	 */
	private void saveUserInfo(String phone, String pwd) {
		// Saves to the private "USERINFO" file. commit writes synchronously before the activity
		// jumps to login.
		SharedPreferences mySharedPreferences = getSharedPreferences("USERINFO", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("userName", phone);
		editor.putString("password", pwd);
		editor.commit();
	}

	public void showTime() {
		// Blocks taps at once, before the thread's first UI update arrives about a second later.
		authCodeTv.setClickable(false);
		new Thread(new Runnable() {//开启线程
			@Override
			public void run() {
				// Each pass decrements time, sleeps one second, then posts a label update to the
				// UI thread through View.post. Starting at 60, the first label shows 59 after
				// about one second.
				while (result) {
					time--;
					try {
						Thread.sleep(1000);
						authCodeTv.post(new Runnable() {//在run方法中更新ui
							public void run() {
								authCodeTv.setText(time + "s后重新获取");
								authCodeTv.setClickable(false);
								authCodeTv.setBackgroundResource(R.drawable.auth_code_unbg);
							}
						});
						//计时结束，恢复界面
						if (time <= 1) {
							count = 0;
							result = false;
							authCodeTv.post(new Runnable() {
								public void run() {
									authCodeTv.setText("获取验证码");
									authCodeTv.setClickable(true);
									authCodeTv.setBackgroundResource(R.drawable.auth_code_bg);
								}
							});
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Resets both fields so the next tap starts a full countdown, and so submit again
				// rejects until a new code is requested.
				result = true;
				time = 60;
			}
		}).start();//这里执行线程操作
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			submit();
			break;
		case R.id.btn_left:
			finish();
			break;
		case R.id.tv_auth_code:
			String phoneStr = get_phone_number.getText().toString().trim();
			// Taps before a positive server reply do nothing. The countdown and the SMS request
			// start together.
			if (isValidPhone) {
				authCodeTv.setBackgroundResource(R.drawable.auth_code_bg);
				showTime();
				getAuthCode(phoneStr);
			}
			break;
		default:
			break;
		}
	}
}
