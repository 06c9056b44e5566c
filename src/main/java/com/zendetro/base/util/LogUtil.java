package com.zendetro.base.util;

import android.util.Log;

import com.zendetro.cd.BaseApplication;

/**
 * 日志工具类：包装 android.util.Log，只在 DEBUG 时输出。
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		if (BaseApplication.DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (BaseApplication.DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	/**
	 * The tag may be a Class, an Activity or any other object; its simple class name is used.
	 */
	public static void i(Object tag, String msg) {
		i(tagOf(tag), msg);
	}

	public static void e(String tag, String msg) {
		if (BaseApplication.DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	private static String tagOf(Object tag) {
		if (tag == null) {
			return "null";
		}
		if (tag instanceof Class) {
			return ((Class<?>) tag).getSimpleName();
		}
		return tag.getClass().getSimpleName();
	}
}
