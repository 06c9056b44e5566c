/*
 * Changes the logged-in user's password. The old password is checked locally against the MD5 hash
 * kept in the cached User, and the new one must be entered twice. Only the MD5 hash of the new
 * password is posted, with the user's phone, to Constans.SAVE_USER_MSG_ACTION. isChangePassword
 * gates the commit in onClick. PostCommitPW's success callback stores the new hash back into
 * UserSession, so the next local check compares against it. initViews must run before
 * initActivity, which toasts through commonUtil and wires the clear icons to the fields.
 */
package com.zendetro.cd.ui.my;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.MD5Util;
import com.zendetro.cd.util.TextUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 修改密码
 */
public class MyConfigPasswordActivity extends BaseActivity implements View.OnClickListener
{
	private CommonUtil commonUtil;
	private EditText oldPassEt, newPassEt, againPassEt;
	private ImageView ivClearOldPw, ivClearNewPw, ivClearaNewAgainPw;
	private Button commit;
	private User user;
	private UserSession userSession;
	private DisplayImageOptions options;
	private Uri cutUri;
	private String newImg;
	private LinearLayout llConfig;
	private boolean isChangeImg = false;

	@Override
	protected void initUI()
	{
		setContentView(R.layout.myconfigpassword);
	}

	@Override
	protected void initViews()
	{
		commonUtil = new CommonUtil(this);
		llConfig = (LinearLayout) findViewById(R.id.ll_myconfig_password);
		((TextView) findViewById(R.id.head_title)).setText("重置密码");
		findViewById(R.id.head_back).setOnClickListener(this);// 左上返回键
		oldPassEt = (EditText) findViewById(R.id.et_myconfig_oldpassword);// 原密码
		newPassEt = (EditText) findViewById(R.id.et_myconfig_newpassword);// 新密码
		againPassEt = (EditText) findViewById(R.id.et_myconfig_againpassword);// 再次输入新密码
		ivClearOldPw = (ImageView) findViewById(R.id.iv_clear_oldpassword);
		ivClearNewPw = (ImageView) findViewById(R.id.iv_clear_newpassword);
		ivClearaNewAgainPw = (ImageView) findViewById(R.id.iv_clear_againpassword);
		commit = (Button) findViewById(R.id.btn_myconfig_commit);//提交密码
		commit.setOnClickListener(this);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState)
	{
		userSession = new UserSession(this);
		// An empty account means nobody is logged in: the screen opens LoginActivity and finishes,
		// though the clear-icon wiring below still runs.
		user = new UserSession(this).getUser();
		if (TextUtils.isEmpty(user.getAccount()))
		{
			commonUtil.shortToast("请先登录");
			pageJumpResultActivity(this, LoginActivity.class, null);
			finish();
		}
		// Pairs each clear icon with one password field through TextUtil.
		TextUtil.clear(ivClearOldPw, oldPassEt);
		TextUtil.clear(ivClearNewPw, newPassEt);
		TextUtil.clear(ivClearaNewAgainPw, againPassEt);
	}

	/*
	 * 确认修改密码
	 */
	private boolean isChangePassword()
	{
		// Checks run in order and stop at the first failure: an empty old password returns false
		// with no toast, a wrong old password clears all three fields, empty new fields only
		// toast, and a mismatch clears just the two new fields. True comes back only when every
		// check passes.
		if (!TextUtils.isEmpty(oldPassEt.getText().toString().trim()))
		{
			// The session keeps the password as an MD5 hash, so the typed old password is trimmed
			// and hashed before comparing; typing " abc " hashes "abc".
			if (user.getPassword().equals(MD5Util.string2MD5(oldPassEt.getText().toString().trim())))
			{
				if (!TextUtils.isEmpty(newPassEt.getText().toString().trim())
						&& !TextUtils.isEmpty(againPassEt.getText().toString().trim()))
				{
					// Trimmed texts are compared, so "abc" and "abc " count as the same new
					// password.
					if (newPassEt.getText().toString().trim().equals(againPassEt.getText().toString().trim()))
					{
						return true;
					} else
					{
						commonUtil.shortToast("两次输入新密码不相同,请重新输入");
						newPassEt.setText("");
						againPassEt.setText("");
					}
				} else
				{
					commonUtil.shortToast("新密码或重复新密码不能为空！");
				}
			} else
			{
				commonUtil.shortToast("原密码填写错误！请重新输入");
				oldPassEt.setText("");
				newPassEt.setText("");
				againPassEt.setText("");
			}
		}
		return false;
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.btn_myconfig_commit:
				if (isChangePassword())
				{
					String account = user.getPhone();                //获取用户手机
					String newPassWord = newPassEt.getText().toString().trim();
					Log.d("111", "输入的重置密码");
					// Only the MD5 hash of the trimmed new password is sent, and that same hash is
					// what the success callback stores.
					PostCommitPW(Constans.SAVE_USER_MSG_ACTION, account, MD5Util.string2MD5(newPassWord), commonUtil);
				}
				break;
			default:
				break;
		}
	}

	//POST提交密码
	public void PostCommitPW(String url, String params, final String params2, final CommonUtil commonUtil)
	{
		// params is the phone sent as account, and params2 is the already hashed new password,
		// final so the success callback can store it.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		requestParams.put("account", params);
		requestParams.put("password", params2);

		Log.d("111", "输入的重2置密码");
		LogUtil.d("bbb", "PostCommentName" + url + ":" + params);

		asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler()
		{
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3)
			{
				commonUtil.shortToast("网络异常！");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2)
			{
				System.out.println("===========+arg2" + arg2);
				try
				{
					JSONObject jsonObject = new JSONObject(arg2);
					final String msg = jsonObject.getString("msg");
					// S000 is the only success code; any other msg shows the raw reply and a
					// failure toast and leaves the cached password as it was.
					if ("S000".equals(msg))
					{
						commonUtil.shortToast("提交成功");

						// Storing the hash keeps user.getPassword an MD5 digest, which
						// isChangePassword relies on for the next change.
						user.setPassword(params2);
						userSession.setUser(user);    //保存用户信息
						finish();
						LogUtil.d("bbb", "hehe");
					} else
					{
						commonUtil.shortToast(arg2);
						commonUtil.shortToast("提交失败");
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				// Runs after the JSON branch whether it succeeded, was rejected or threw; the
				// network-failure callback does not reach it.
				commonUtil.dismiss();
			}
		});
	}
}
