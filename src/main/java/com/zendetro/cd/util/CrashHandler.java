/*
 * Becomes the default uncaught-exception handler after getInstance().init(context), keeping the
 * handler that was there before. On a crash it logs the exception, writes the stack trace to a
 * timestamped file under the download root's crash folder, and then passes the exception to the
 * previous handler so the usual process shutdown still happens.
 */
package com.zendetro.cd.util;

import android.content.Context;
import android.util.Log;

import com.zendetro.base.util.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：记录日志并把堆栈写入下载目录下的 crash 文件夹，然后交给原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static final CrashHandler instance = new CrashHandler();

	private Context context;

	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		// The application context is kept so the singleton does not hold on to an activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check, a repeated init would store this object as defaultHandler and call
		// itself endlessly on a crash.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		saveToFile(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveToFile(Throwable ex) {
		try {
			File dir = new File(FileUtil.getDownloadRootDir(context), "crash");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Names have one-second resolution, so two crashes in the same second write the same
			// file.
			String name = "crash-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".log";
			PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, name)));
			try {
				ex.printStackTrace(pw);
			} finally {
				pw.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "could not save crash log", e);
		}
	}
}
