/*
 * Keeps one shared writable database per application context, handing the same SQLiteDatabase to
 * nested users and closing it when the last of them releases it.
 */
package com.zendetro.cd.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 导览数据库（DBHelper，"qxl.db"）的单例入口。openDB/closeDB 成对使用；
 * 按打开次数计数，最后一个使用者 closeDB 时才真正关闭，嵌套使用互不影响。
 */
public class DBManager {

	private static DBManager instance;

	private final Context appContext;

	private final DBHelper helper;

	private SQLiteDatabase db;

	/**
	 * Number of openDB calls not yet matched by closeDB; it never drops below zero.
	 */
	private int openCount;

	private DBManager(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		helper = new DBHelper(appContext);
	}

	public static synchronized DBManager getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A new application (process) gets its own helper.
		if (instance == null || instance.appContext != app) {
			instance = new DBManager(context);
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDB() {
		// Also reopens when the count is positive but the handle was closed or cleared elsewhere.
		if (openCount == 0 || db == null || !db.isOpen()) {
			db = helper.getWritableDatabase();
		}
		openCount++;
		return db;
	}

	public synchronized void closeDB() {
		if (openCount > 0) {
			openCount--;
		}
		// Example: openDB, openDB, closeDB leaves the count at 1 and the database open; the next
		// closeDB reaches 0 and closes it.
		if (openCount == 0 && db != null) {
			db.close();
			db = null;
		}
	}
}
