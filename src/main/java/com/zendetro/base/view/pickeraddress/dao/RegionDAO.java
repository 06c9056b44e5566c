package com.zendetro.base.view.pickeraddress.dao;

import java.util.ArrayList;
import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zendetro.base.view.pickeraddress.RegionInfo;

/**
 * Reads the region table that DBManager.openDatabase() loaded. Both queries return ArrayLists
 * ordered by id; they are empty when the database is not open.
 */
public class RegionDAO {

	/** All regions of one level: 1 provinces, 2 cities, 3 districts. */
	public static List<RegionInfo> getProvencesOrCity(int type) {
		return query("type = ?", String.valueOf(type));
	}

	/** The regions directly under the region with the given id. */
	public static List<RegionInfo> getProvencesOrCityOnParent(int parentId) {
		return query("parent_id = ?", String.valueOf(parentId));
	}

	private static ArrayList<RegionInfo> query(String where, String arg) {
		ArrayList<RegionInfo> list = new ArrayList<RegionInfo>();
		SQLiteDatabase db = DBManager.getDatabase();
		if (db == null) {
			return list;
		}
		Cursor cursor = db.query(DBManager.TABLE, new String[] { "id", "name" }, where,
				new String[] { arg }, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				list.add(new RegionInfo(cursor.getInt(0), cursor.getString(1)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
