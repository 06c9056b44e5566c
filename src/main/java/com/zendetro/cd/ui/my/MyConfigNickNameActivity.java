/*
 * Lets a logged-in user change their nickname. The screen loads the cached User from UserSession,
 * prefills the edit box, and on commit posts the user's phone and the trimmed nickname to
 * Constans.SAVE_USER_MSG_ACTION. initViews must run before initActivity, because initActivity
 * toasts through commonUtil and uses the views found there. Only a reply whose msg equals S000
 * updates the cached user and closes the screen. Any other reply leaves the session unchanged.
 */
package com.zendetro.cd.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

public class MyConfigNickNameActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView ivClearName;
	private Button commit;
	private EditText etName;
	private User user;
	private UserSession userSession;
	private String commitUrl;
	private CommonUtil commonUtil;

	@Override
	protected void initUI()
	{
		setContentView(R.layout.myconfignickname);
	}

	@Override
	protected void initViews()
	{
		commonUtil = new CommonUtil(this);
		((TextView) findViewById(R.id.head_title)).setText("昵称");
		findViewById(R.id.head_back).setOnClickListener(this);
		etName = (EditText) findViewById(R.id.et_myconfig_name);
		ivClearName = (ImageView) findViewById(R.id.iv_clear_name);
		commit = (Button) findViewById(R.id.btn_commit_name);
		commit.setOnClickListener(this);
		AppUtil.closeSoftInput(this);		//关闭软键盘
	}

	@Override
	protected void initActivity(Bundle savedInstanceState)
	{
		userSession = new UserSession(this);
		// The user is read through a second UserSession instance, but it is saved back later
		// through the userSession field created just above.
		user = new UserSession(this).getUser();
		// An empty account means nobody is logged in, so the screen opens LoginActivity and
		// finishes; the lines below this block still run.
		if (TextUtils.isEmpty(user.getAccount()))
		{
			commonUtil.shortToast("请先登录");
			pageJumpResultActivity(this, LoginActivity.class, null);
			finish();
		}
		// Pairs the clear icon with the name field through TextUtil, then shows the current
		// nickname for editing.
		TextUtil.clear(ivClearName, etName);
		etName.setText(user.getName());

	}

	//POST提交昵称
	public void PostCommitName(String url, String params, final String params2, final CommonUtil commonUtil)
	{
		// params is the account and params2 the new nickname; params2 is final because the success
		// callback writes it into the cached user.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		requestParams.put("account", params);
		requestParams.put("nickName", params2);

		LogUtil.d("bbb", "PostCommentName" + url);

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
				Log.d("jjj", "修改昵称：" + arg2);
				try
				{
					// The reply must be JSON with a string msg field; a malformed body or missing
					// msg throws JSONException and is shown as a failed submit.
					JSONObject jsonObject = new JSONObject(arg2);
					final String msg = jsonObject.getString("msg");
					// S000 is the only code treated as success: {"msg":"S000"} saves the new name,
					// while any other msg shows the raw reply text and then a failure toast.
					if ("S000".equals(msg))
					{
						commonUtil.shortToast("提交成功");

						user.setName(params2);
						// Persisting the updated user means later reads of UserSession return the
						// new nickname.
						userSession.setUser(user);    //保存用户信息
						finish();
					} else
					{
						commonUtil.shortToast(arg2);
						commonUtil.shortToast("提交失败");

					}

				} catch (JSONException e)
				{
					e.printStackTrace();
					commonUtil.shortToast("提交失败");
				}
				commonUtil.dismiss();
			}
		});
	}


	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.btn_commit_name:
				// Only a non-blank nickname is sent; input of spaces alone trims to empty and gets
				// the enter-nickname prompt.
				if ((etName.getText().toString().trim() != null) && !TextUtils.isEmpty(etName.getText().toString().trim()))
				{
					commitUrl = Constans.SAVE_USER_MSG_ACTION;
					// The phone number, not getAccount, is what goes out as the account parameter.
					String account = user.getPhone();                //获取用户手机
					String name = etName.getText().toString().trim();
					LogUtil.d("bbb", "account+name" + account + ":" + name);
					PostCommitName(commitUrl, account, name, commonUtil);
				} else
				{
					commonUtil.shortToast("请输入昵称");
				}
				break;
			default:
				break;
		}
	}

}
