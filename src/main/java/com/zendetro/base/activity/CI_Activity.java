package com.zendetro.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zendetro.base.util.AppManager;

/**
 * 轻量界面基类：onCreate 依次调用 initUI()、initActivity(Bundle)。
 */
public abstract class CI_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		initUI();
		initActivity(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	protected abstract void initUI();

	protected abstract void initActivity(Bundle savedInstanceState);

	public void pageJumpResultActivity(Activity from, Class<?> to, Bundle extras) {
		BaseActivity.pageJumpResultActivity(from, to, extras);
	}

	/** 同 BaseActivity.finishAnim */
	public void finshAnim(Activity a) {
		BaseActivity.finishAnim(a);
	}
}
