package com.zendetro.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zendetro.base.util.AppManager;
import com.zendetro.cd.R;

/**
 * 界面基类：onCreate 依次调用 initUI()、initViews()、initActivity(Bundle)。
 * 点击 R.id.head_back 关闭界面。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected Activity mContext;

	protected FragmentManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		manager = getSupportFragmentManager();
		AppManager.getAppManager().addActivity(this);
		initUI();
		initViews();
		initActivity(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/** setContentView */
	protected abstract void initUI();

	/** findViewById 与监听 */
	protected abstract void initViews();

	/** 取参数、发请求 */
	protected abstract void initActivity(Bundle savedInstanceState);

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head_back) {
			finish();
		}
	}

	/**
	 * 打开 to 界面，extras 不为 null 时放入 Intent。
	 */
	public static void pageJumpResultActivity(Context from, Class<?> to, Bundle extras) {
		Intent intent = new Intent(from, to);
		if (extras != null) {
			intent.putExtras(extras);
		}
		from.startActivity(intent);
	}

	/**
	 * 关闭界面并向右滑出
	 */
	public static void finishAnim(Activity a) {
		a.finish();
		a.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
