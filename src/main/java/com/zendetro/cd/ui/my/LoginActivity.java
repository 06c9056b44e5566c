/*
 * Shows a login form, prefills the account field from the "USERINFO" preferences, checks the
 * input, and posts the account, the MD5-hashed password and the location coordinates to the login
 * endpoint through FinalHttp. On a successful reply it stores the returned id under "loginId" in
 * the "LOGINID" preferences, builds a User that is stored through UserSession, and closes the
 * screen. The register and forgot-password links both open RegisterActivity. init must run before
 * onClick, login or onEditorAction, because they use the views, commonUtil, fh and animation that
 * it assigns.
 */
package com.zendetro.cd.ui.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.base.activity.CI_Activity;
import com.zendetro.base.util.NetUtil;
import com.zendetro.cd.BaseApplication;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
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
 * 
 * <p>类描述</p>：用户登陆界面
 *
 */
public class LoginActivity extends CI_Activity implements View.OnClickListener,TextView.OnEditorActionListener{
	/**
	 * <p>重写的方法</p>：用户登陆的界面XML布局文件
	 */
	@Override
	protected void initUI() {
		setContentView(R.layout.activity_login);
	}

	/**
	 * <p>重写的方法</p>
	 * 初始化界面
	 */
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		init();
	}

	/**
	 * Static, so its value is shared by every instance; a successful login sets it back to 1.
	 */
	public static int flag = 1;
	public CommonUtil commonUtil;
	public TextView cbForgetPwd;//忘记密码
	public EditText etUserName,etUserPwd;
	public ImageView ivClearUserName,ivClearUserPwd;
	SharedPreferences sharedata;
	private Animation animation;
	protected FinalHttp fh;
	private TextView loginBtnLogin;//登录的按钮
	private Activity mContext;
	/**
	 * These stay empty strings when no location is known, and are still sent as x and y.
	 */
	private String baiduX = "";
	private String baiduY = "";

	private int cYType;
	private boolean isSleft = true;
	private ImageView btnLeft;
	private TextView titleTv;
	private ProgressDialog progressDialog;
	
	/**
	 * 初始化
	 */
	public void init(){
		titleTv=(TextView)findViewById(R.id.title_tv);
		titleTv.setText("登录");
		TextView tvRegister = (TextView)findViewById(R.id.tv_register);
		tvRegister.setOnClickListener(this);
		mContext = this;
		commonUtil=new CommonUtil(this);
		fh=new FinalHttp();
		// getRealLoc() is called again for each coordinate; when it returns null, both keep their
		// empty defaults.
		if(BaseApplication.getInstance().getRealLoc()!=null){
			baiduX = BaseApplication.getInstance().getRealLoc().getBaiduX();
			baiduY =BaseApplication.getInstance().getRealLoc().getBaiduY();
		}
		
		etUserName=(EditText)findViewById(R.id.et_user_name);
		etUserPwd=(EditText)findViewById(R.id.et_user_loginpwd);
		cbForgetPwd=(TextView)findViewById(R.id.cb_forget_pwd);
		cbForgetPwd.setOnClickListener(this);
		ivClearUserName=(ImageView)findViewById(R.id.iv_clear_userName);
		ivClearUserPwd=(ImageView)findViewById(R.id.iv_clear_userPwd);
		
		loginBtnLogin=(TextView)findViewById(R.id.login_btn_login);
		loginBtnLogin.setOnClickListener(this);

		btnLeft = (ImageView) findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(this);
		
		// Mode 0 is Context.MODE_PRIVATE; this is the same "USERINFO" file that saveUserInfo
		// writes the userName key to.
		sharedata = getSharedPreferences("USERINFO", 0); 
		String userName = sharedata.getString("userName", "");
		sharedata.getString("passWord", "");
		sharedata.getBoolean("ischeck", false);
		
		etUserName.setText(userName);
		
		etUserName.setOnEditorActionListener(this);
		etUserName.clearFocus();
		
		etUserPwd.setOnEditorActionListener(this);
		etUserPwd.clearFocus();
		//清空操作
		TextUtil.clear(ivClearUserName, etUserName);
		TextUtil.clear(ivClearUserPwd, etUserPwd);
		
		// This shake is played on whichever field login finds empty.
		animation=AnimationUtils.loadAnimation(LoginActivity.this,
				R.anim.shake);
	}

	/**
	 * <p>重写的方法</p>
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The forgot-password and register links open the same RegisterActivity and differ only in
		// the "type" extra ("1" or "0"); both finish this screen.
		case R.id.cb_forget_pwd:
			Intent forgetIntent = new Intent(LoginActivity.this, RegisterActivity.class);
			forgetIntent.putExtra("type","1");
			startActivity(forgetIntent);
			finish();
			break;
		case R.id.tv_register:
			Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
			registerIntent.putExtra("type","0");
			startActivity(registerIntent);
			finish();
			break;
		case R.id.login_btn_login:
			login();
			break;
			case R.id.btn_left:
				finish();
				break;
		default:
			break;
		}
		
	}
	
	 // 判断用户名输入是否正确
	public void login() {
		// Both values are trimmed, so a field holding only spaces counts as empty. The checks run
		// in order and only the first failure is reported; for example, a blank name shakes the
		// name field and never looks at the password.
		String phoneStr = etUserName.getText().toString().trim();
		String pwdStr = etUserPwd.getText().toString().trim();
		if (TextUtils.isEmpty(phoneStr)) {
			commonUtil.shortToast("请输入用户名");
			etUserName.requestFocus();
			etUserName.startAnimation(animation);
		} else if (TextUtils.isEmpty(pwdStr)) {
			commonUtil.shortToast("请输入密码");
			etUserPwd.requestFocus();
			etUserPwd.startAnimation(animation);
		} else if (NetUtil.checkNetWorkStatus(mContext)) {
			// Only the MD5 hash of the password is sent, and that same hash is later stored on the
			// User.
			Locallogin(phoneStr, MD5Util.string2MD5(pwdStr));
		} else {
			// With no network the request is not sent; NetUtil.setNetwork is called with this
			// activity instead.
			NetUtil.setNetwork(mContext);
		}
	}
	private void Locallogin(final String phone, final String pwd) {
		// This dialog is dismissed in the finally block of onSuccess and in onFailure, so every
		// reply path closes it.
		commonUtil.showProgressDialog("正在登录...");
		AjaxParams params = new AjaxParams();
		params.put("account", phone);
		params.put("password", pwd);
		params.put("x", baiduX);
		params.put("y", baiduY);
		fh.post(Constans.INFORMATION_MAIN + Constans.LoginAction, params,
				new AjaxCallBack<String>() {
					
					public void onSuccess(String t) {
						Log.d("111","密码："+t);
						try {
							JSONObject obj=new JSONObject(t);
							// Success needs msg "S000" and result "login_success". When msg is
							// anything else, no message is shown and only the dialog is dismissed.
							if("S000".equals(obj.getString("msg"))){
								if("login_success".equals(obj.getString("result"))){
									commonUtil.shortToast("登录成功!");
									String login_id = obj.getString("id");
									saveUserID(login_id);
									User user=new User();
									// The session user gets id and type "0"; the server's id is
									// kept only in the "LOGINID" preferences, which
									// MyAddressActivity reads as userId.
									user.setId("0");
									user.setType("0");
									user.setPhone(phone);
									user.setAccount(obj.getString("account"));
									user.setPassword(pwd);
									user.setName(obj.getString("nickname"));
									user.setIdnumber("");
									user.setRealname(obj.getString("realname"));
									// 设置头像
									if(!obj.isNull("headImg")&&obj.getString("headImg").length()!=0){
										user.setImage("http://www.tourism-app.example/uploads/"+obj.getString("headImg"));
									}
									UserSession userSession = new UserSession(
											LoginActivity.this);
									userSession.setUser(user);
									flag=1;
									finish();
								}else{
									commonUtil.showMsg("提示", "用户名或密码错误");
								}
							}
						} catch (JSONException e) {
							// getString throws when a key is missing. A success reply without,
							// say, "nickname" ends here after saveUserID has already stored the
							// id, and no session user is set.
							commonUtil.shortToast("网络异常!");
							e.printStackTrace();
						}finally{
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

	/**
	 * 保存用户ID
	 */
	private void saveUserID(String id) {
		// commit() writes synchronously, so the id is on disk before the session user is set and
		// the activity finishes.
		SharedPreferences sharedata = getSharedPreferences("LOGINID", 0);
		SharedPreferences.Editor editor = sharedata.edit();
		editor.putString("loginId", id);
		editor.commit();
	}

	/**
	 * 保存用户信息
	 */
	private void saveUserInfo() {
		// This writes the userName key that init reads back to prefill the account field.
		SharedPreferences.Editor editor = sharedata.edit();
		editor.putString("userName", etUserName.getText().toString());
		editor.commit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true tells the editor the action was handled; every action other than NEXT and
		// SEND returns false and gets the default handling.
		boolean isEnter = false;
		switch (actionId) {
		case EditorInfo.IME_ACTION_NEXT:
			// The password field is made focusable in both modes before focus is requested, so the
			// request can take effect.
			etUserPwd.setFocusable(true);
			etUserPwd.setFocusableInTouchMode(true);
			etUserPwd.requestFocus();
			isEnter = true;
			break;
		case EditorInfo.IME_ACTION_SEND:
			
			//隐藏键盘 
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
			// Flags 0 hide the keyboard without extra conditions; this happens before login() so
			// the keyboard is closed while the request runs.
			imm.hideSoftInputFromWindow(etUserPwd.getWindowToken(), 0); //强制隐藏键盘
			
			login();
			isEnter = true;
			break;
		}
		return isEnter;
		
	}
		
}
