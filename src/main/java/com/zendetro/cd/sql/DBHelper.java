/*
 * Creates the local SQLite store for downloaded guides: onCreate builds guide_info, one row per
 * guide with its version, size and corner coordinates kept as text, and view_point, whose rows
 * point back to a guide through parentId plus guideType.
 */
package com.zendetro.cd.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "qxl.db";
	private static final int DB_VERSION = 1;

	/**
	 * The AUTOINCREMENT _id is only a row key; GuideInfoSql looks rows up by the text id together
	 * with guideType, so one id can appear once per type.
	 */
	private String cerateTable_GuideInfo = "CREATE TABLE guide_info (" + "_id"
			+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "id" + " TEXT,"
			+ "guideType" + " INTEGER,"
			+ "height" + " INTEGER,"
			+ "width" + " INTEGER,"
			+ "version" + " TEXT,"
			+ "topLeftLng" + " TEXT,"
			+ "topLeftLat" + " TEXT,"
			+ "bottomRightLng" + " TEXT,"
			+ "bottomRightLat" + " TEXT" + ")";
	private String cerateTable_ViewPoint = "CREATE TABLE view_point (" + "_id"
			+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "pointId" + " TEXT,"
			+ "pointName" + " TEXT,"
			+ "guideType" + " INTEGER,"
			+ "parentId" + " TEXT,"
			+ "distance" + " TEXT,"
			+ "url" + " TEXT,"
			+ "lng" + " TEXT,"
			+ "lat" + " TEXT,"
			+ "x" + " INTEGER,"
			+ "y" + " INTEGER" + ")";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(cerateTable_GuideInfo);
		db.execSQL(cerateTable_ViewPoint);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
