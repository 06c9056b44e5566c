/*
 * Shows a modal prompt explaining that storage permission is needed and offers two ways out. One
 * button opens this app's system details settings page. The other closes the dialog and exits the
 * app through AppManager on a background thread.
 */
package com.zendetro.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zendetro.cd.R;

/**
 * 打开在设置界面的工具类
 */
public class SettingUtil {
	/**
	 * 打开存储权限设置提示界面
	 */
	public static void setWriteStorageSetting(final Activity context) {
		final Dialog builder = new Dialog(context, R.style.dialog);
		builder.setContentView(R.layout.my_setting_dialog);
		TextView title = (TextView) builder
				.findViewById(R.id.settingdialog_title);
		TextView content = (TextView) builder
				.findViewById(R.id.settingdialog_content);
		title.setText("权限设置提示");
		content.setText("当前应用请求存储权限。请点击"
				+ "\"" + "设置" + "\"" + "-打开相关权限。");
		final Button confirm_btn = (Button) builder
				.findViewById(R.id.settingdialog_sure);
		Button cancel_btn = (Button) builder
				.findViewById(R.id.settingdialog_cancle);
		confirm_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled at once so a second tap before dismissal cannot launch the settings
				// screen twice.
				confirm_btn.setEnabled(false);
				Intent intent = new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// The package: scheme with this app's package name makes the details screen show
				// this app.
				intent.setData(Uri.parse("package:" + context.getPackageName()));
				context.startActivity(intent);
				builder.dismiss();
			}
		});
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, and the exit then runs off the main thread.
				builder.dismiss();
				new Thread(new Runnable() {
					@Override
					public void run() {
						AppManager.getAppManager().AppExit(context);
					}
				}).start();
			}
		});
		// Touches outside the dialog do not close it, so the user must choose one of its two
		// buttons.
		builder.setCanceledOnTouchOutside(false);
		builder.show();
	}
}
