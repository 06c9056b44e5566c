package com.zendetro.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendetro.cd.util.CommonUtil;

/**
 * Fragment 基类：onCreateView 载入 initUI() 返回的布局，再依次调用 initViews()、initActivity()。
 * 宿主须为 BaseActivity。
 */
public abstract class BaseFragment extends Fragment {

	protected BaseActivity context;

	protected View rootView;

	protected CommonUtil commonUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = (BaseActivity) getActivity();
		commonUtil = new CommonUtil(context);
		rootView = inflater.inflate(initUI(), container, false);
		initViews();
		initActivity();
		return rootView;
	}

	/** 布局 id */
	protected abstract int initUI();

	protected abstract void initViews();

	protected abstract void initActivity();

	public void pageJumpResultActivity(Context from, Class<?> to, Bundle extras) {
		BaseActivity.pageJumpResultActivity(from, to, extras);
	}
}
