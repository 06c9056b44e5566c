package com.zendetro.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动管理：基类 Activity 在 onCreate 中登记、onDestroy 中移除，
 * 以便按类查找仍存活的界面，以及退出应用。
 */
public class AppManager {

	private static final AppManager instance = new AppManager();

	private final List<Activity> activityStack = new ArrayList<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 最近登记的、属于 cls 的存活界面；没有则为 null。
	 */
	public synchronized Activity getActivity(Class<?> cls) {
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity a = activityStack.get(i);
			if (a.getClass().equals(cls)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * 结束全部界面并退出进程。可在任意线程调用：结束界面在主线程进行。
	 */
	public void AppExit(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<Activity> all;
				synchronized (AppManager.this) {
					all = new ArrayList<Activity>(activityStack);
					activityStack.clear();
				}
				for (Activity a : all) {
					if (!a.isFinishing()) {
						a.finish();
					}
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}
}
