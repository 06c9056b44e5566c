/*
 * Stores and reads offline guide data through the shared DBManager, keyed by a guide id and a
 * guideType. A downloaded JSON guide is written with its view points in one transaction that
 * replaces any earlier copy; getGuideInfo rebuilds the guide with its points, and the two version
 * lookups read only the version for types 1 and 2. Every method opens the database through the
 * manager and calls closeDB in finally.
 */
package com.zendetro.cd.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.zendetro.base.util.LogUtil;
import com.zendetro.cd.bean.GuideInfo;
import com.zendetro.cd.bean.ViewPoint;
import com.zendetro.cd.bean.Voice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GuideInfoSql {
	private DBManager manager;

	@SuppressWarnings("unused")
	private GuideInfoSql() {
	}

	public GuideInfoSql(Context context) {
		manager = DBManager.getInstance(context);
	}

	public void insertGuideDataFromDownload(String id, String str, int guideType) throws Exception {
		SQLiteDatabase db = null;
		LogUtil.e("str", str);
		// The JSON is parsed fully, rect corners included, before the database is opened, so
		// malformed input throws without touching stored data.
		GuideInfo obj = new Gson().fromJson(str, GuideInfo.class);
		// 解析
		JSONObject jsonObj = new JSONObject(str);
		JSONObject rect = jsonObj.getJSONObject("rect");
		obj.setGuideType(guideType);
		obj.setId(id);
		obj.setTopLeftLat(rect.getJSONObject("topleft").getString("lat"));
		obj.setTopLeftLng(rect.getJSONObject("topleft").getString("lng"));
		obj.setBottomRightLat(rect.getJSONObject("rightbottom").getString("lat"));
		obj.setBottomRightLng(rect.getJSONObject("rightbottom").getString("lng"));

		try {
			db = manager.openDB();
			// Old rows for this id and type are deleted, then reinserted; setTransactionSuccessful
			// is reached only after the last insert, so any failure makes endTransaction roll back
			// and the previous copy stays.
			db.beginTransaction();
			db.delete("guide_info", "id = ? and guideType = ?", new String[] { id, String.valueOf(guideType) });
			db.delete("view_point", "parentId = ? and guideType = ?", new String[] { id, String.valueOf(guideType) });
			db.insert("guide_info", null, GuideInfo.convertToCV(obj));
			for (ViewPoint point : obj.getPoints()) {
				point.setParentId(id);
				point.setGuideType(guideType);
				List<Voice> voices = point.getScenicSubVoices();
				// A point takes the url of its first voice only; points without voices keep
				// whatever url Gson gave them.
				if (voices != null && !voices.isEmpty()) {
					point.setUrl(voices.get(0).getUrl());
				}
				db.insert("view_point", null, ViewPoint.convertToCV(point));
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			throw e;
		} finally {
			if (db != null && db.isOpen()) {
				db.endTransaction();
			}
			manager.closeDB();
		}
	}

	public GuideInfo getGuideInfo(String mainId, int guideType) {
		GuideInfo guideInfo = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = manager.openDB();
			cursor = db.query("guide_info", null, "id = ? and guideType = ?", new String[] { mainId, String.valueOf(guideType) }, null, null, null);
			// Null is returned when no guide row matches; only the first matching row is read.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				guideInfo = GuideInfo.convertToObj(cursor);
				cursor.close();
				cursor = db.query("view_point", null, "parentId = ? and guideType = ?", new String[] { mainId, String.valueOf(guideType) }, null, null, null);
				// Points are set only when view_point has rows, so a guide without points keeps
				// whatever list convertToObj gave it.
				if (cursor != null && cursor.getCount() > 0) {
					List<ViewPoint> points = new ArrayList<ViewPoint>();
					// moveToNext from the fresh cursor's before-first position visits every row,
					// starting at the first.
					while (cursor.moveToNext()) {
						ViewPoint point = ViewPoint.convertToObj(cursor);
						points.add(point);
					}
					guideInfo.setPoints(points);
				}
			}
		} catch (Exception e) {
			// After an error the method returns what was built so far, which may be null or a
			// guide without its points.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			manager.closeDB();
		}
		return guideInfo;
	}

	/**
	 * 根据id获取景区讲解数据的离线版本
	 */
	public String getScenicAreaGuideVersion(String scenicAreaId) {
		String version = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = manager.openDB();
			// Null comes back when no row with guideType "1" exists or when any exception is
			// logged.
			cursor = db.query("guide_info", null, "id = ? and guideType = ?", new String[] { scenicAreaId, "1" }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				GuideInfo guideInfo = GuideInfo.convertToObj(cursor);
				version = guideInfo.getVersion();
			}

		} catch (Exception e) {
			LogUtil.e("damage", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			manager.closeDB();
		}
		return version;
	}

	/**
	 * 根据id获取景点讲解数据的离线版本
	 */
	public String getScenicGuideVersion(String scenicId) {
		String version = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = manager.openDB();
			// Same lookup with guideType "2"; exceptions are swallowed and leave version null.
			cursor = db.query("guide_info", null, "id = ? and guideType = ?", new String[] { scenicId, "2" }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				GuideInfo guideInfo = GuideInfo.convertToObj(cursor);
				version = guideInfo.getVersion();
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			manager.closeDB();
		}
		return version;
	}

}
