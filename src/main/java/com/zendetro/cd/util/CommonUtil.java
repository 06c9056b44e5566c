/*
 * Bundles UI helpers around one Context: toasts, a single progress dialog, a dial confirmation, a
 * message box and weekday names. At most one ProgressDialog is held: showProgressDialog closes any
 * previous one first, and dismiss clears the field. Callers can therefore show and dismiss from
 * network callbacks in any order. When the context is a finishing Activity, dialogs are not shown.
 */
package com.zendetro.cd.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.ToastUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 界面公用工具：提示、加载框、拨号、星期。
 */
public class CommonUtil {

	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六" };

	private Context context;

	private ProgressDialog progressDialog;

	public CommonUtil(Context context) {
		this.context = context;
	}

	/** 短提示 */
	public void shortToast(String msg) {
		ToastUtil.showToast(context, msg);
	}

	/** 加载框，可按返回键取消 */
	public ProgressDialog showProgressDialog(String msg) {
		return showProgressDialog(msg, true);
	}

	public ProgressDialog showProgressDialog(String msg, boolean cancelable) {
		// Closing the previous dialog first keeps one on screen, and the field never loses track
		// of a dialog still showing.
		dismiss();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(cancelable);
		progressDialog.setCanceledOnTouchOutside(false);
		// A finishing activity's window cannot take a dialog. The dialog is still created and
		// returned, just not shown.
		if (!isFinishing()) {
			progressDialog.show();
		}
		return progressDialog;
	}

	/** 关闭加载框；没有显示时什么也不做 */
	public void dismiss() {
		if (progressDialog == null) {
			return;
		}
		// The catch covers a dialog whose window went away with its activity.
		try {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			// the window may already be gone with its activity
		}
		// Cleared so a second dismiss returns at once.
		progressDialog = null;
	}

	/** 确认后拨打电话 */
	public void callPhoneDialog(final String phone) {
		if (TextUtils.isEmpty(phone)) {
			shortToast("暂无电话");
			return;
		}
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(context).setTitle("拨打电话").setMessage(phone)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
						// Starting an activity from a non-Activity context needs NEW_TASK.
						if (!(context instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						context.startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 简单提示框 */
	public void showMsg(String title, String msg) {
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * "yyyy-MM-dd" 对应的星期，如"星期一"；无法解析时为空串。
	 */
	public String dayToWeek(String day) {
		Date date = day == null ? null : DateUtil.getDateByFormat(day.trim(), "yyyy-MM-dd");
		if (date == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEK. A
		// Monday gives 2, which maps to "星期一".
		return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	private boolean isFinishing() {
		return context instanceof Activity && ((Activity) context).isFinishing();
	}
}
