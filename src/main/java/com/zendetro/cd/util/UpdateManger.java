/*
 * Downloads an APK from the given URL into the app's download directory as update.apk, showing a
 * horizontal progress dialog that cannot be cancelled. The async HTTP handler's callbacks then
 * drive the rest: progress updates the bar, success hands the file to the system installer, and
 * failure shows a toast. Success and failure both dismiss the dialog first.
 */
package com.zendetro.cd.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.zendetro.base.util.FileUtil;
import com.zendetro.base.util.ToastUtil;
import com.zendetro.cd.BaseApplication;

import org.apache.http.Header;

import java.io.File;

/**
 * 软件更新：下载新版本 APK（显示进度），完成后打开安装界面。
 */
public class UpdateManger {

	private Context context;

	private String apkUrl;

	public UpdateManger(Context context, String apkUrl) {
		this.context = context;
		this.apkUrl = apkUrl;
	}

	public void UpdateInfo() {
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setTitle("正在下载");
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.show();
		File apk = new File(FileUtil.getDownloadRootDir(context), "update.apk");
		// Removes an earlier update.apk so the handler starts from an empty file.
		if (apk.exists()) {
			apk.delete();
		}
		BaseApplication.getInstance().getAH().get(apkUrl, new FileAsyncHttpResponseHandler(apk) {

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				// A totalSize of 0 or less means the length is unknown, and skipping it avoids
				// dividing by zero. The long multiply keeps bytesWritten*100 from overflowing int:
				// 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50.
				if (totalSize > 0) {
					dialog.setProgress((int) (bytesWritten * 100L / totalSize));
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				dismiss(dialog);
				install(file);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				dismiss(dialog);
				ToastUtil.showToast(context, "下载失败，请稍后重试");
			}
		});
	}

	private void dismiss(ProgressDialog dialog) {
		// Dismisses only while the dialog still shows, and not when the context is an Activity
		// that is already finishing.
		if (dialog.isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
			dialog.dismiss();
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets startActivity work when the stored context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
