package com.zendetro.base.view.pickeraddress.dao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zendetro.cd.R;

/**
 * Opens the region database used by the address picker. The regions ship as a small text file
 * (res/raw/region.csv: id,parent_id,name,type; type 1 province, 2 city, 3 district), loaded into
 * an in-memory SQLite table "region" that stays open for the whole process. RegionDAO reads it.
 */
public class DBManager {

	private static final String TAG = "DBManager";
	static final String TABLE = "region";

	private static SQLiteDatabase database;

	private Context context;

	public DBManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void openDatabase() {
		synchronized (DBManager.class) {
			if (database != null && database.isOpen()) {
				return;
			}
			SQLiteDatabase db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE " + TABLE
					+ " (id INTEGER PRIMARY KEY, parent_id INTEGER, name TEXT, type INTEGER)");
			db.beginTransaction();
			InputStream in = null;
			try {
				in = context.getResources().openRawResource(R.raw.region);
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					String[] f = line.split(",");
					db.execSQL("INSERT INTO " + TABLE + " (id, parent_id, name, type) VALUES (?, ?, ?, ?)",
							new Object[] { Integer.parseInt(f[0].trim()), Integer.parseInt(f[1].trim()), f[2].trim(),
									Integer.parseInt(f[3].trim()) });
				}
				db.setTransactionSuccessful();
			} catch (IOException e) {
				Log.e(TAG, "cannot read region data", e);
			} finally {
				db.endTransaction();
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}
			database = db;
		}
	}

	static synchronized SQLiteDatabase getDatabase() {
		return database;
	}
}
