/*
 * Carries one guide map point in memory and maps it to and from the view_point table. convertToCV
 * turns its ten stored fields into ContentValues keyed by the column constants, and convertToObj
 * reads the same ten columns back from a cursor row, so the constants, both methods and the table
 * schema must stay in step. scenicSubVoices and aDistance live only in memory: a point read back
 * from the table has both null.
 */
package com.zendetro.cd.bean;

import android.content.ContentValues;
import android.database.Cursor;
import java.io.Serializable;
import java.util.List;

/**
 * A point of a guide map, from the points of guide.cfg and stored in view_point. x and y are
 * pixels on the guide image, distance (metres) is the radius its voice plays in; aDistance is the
 * distance from the user, set at run time.
 */
public class ViewPoint implements Serializable {
    private String pointId;
    private String pointName;
    /**
     * guideType, x and y are ints and are written and read as integers; every other stored field
     * is a String, including distance, lng and lat, which must be parsed before geometry or range
     * checks.
     */
    private int guideType;
    private String parentId;
    private String distance;
    private String url;
    private String lng;
    private String lat;
    private int x;
    private int y;
    private List<Voice> scenicSubVoices;
    /**
     * Set at run time through setaDistance and never persisted, so it must be computed again after
     * loading from view_point.
     */
    private String aDistance;

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public int getGuideType() {
        return guideType;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public List<Voice> getScenicSubVoices() {
        return scenicSubVoices;
    }

    public String getaDistance() {
        return aDistance;
    }

    public void setaDistance(String aDistance) {
        this.aDistance = aDistance;
    }

    /**
     * Each constant is both a view_point column name and the ContentValues key; it must match the
     * table's column, or inserts and reads miss that column.
     */
    public static final String TABLE_NAME = "view_point";
    public static final String POINTID = "pointId";
    public static final String POINTNAME = "pointName";
    public static final String GUIDETYPE = "guideType";
    public static final String PARENTID = "parentId";
    public static final String DISTANCE = "distance";
    public static final String URL = "url";
    public static final String LNG = "lng";
    public static final String LAT = "lat";
    public static final String X = "x";
    public static final String Y = "y";

    /**
     * The view_point columns of obj. scenicSubVoices and aDistance are not stored.
     */
    public static ContentValues convertToCV(ViewPoint obj) {
        // Example: a point with guideType 2, x 120 and y 340 yields the integers 2, 120 and 340
        // under guideType, x and y, and its strings unchanged, nulls included.
        ContentValues cv = new ContentValues();
        cv.put(POINTID, obj.getPointId());
        cv.put(POINTNAME, obj.getPointName());
        cv.put(GUIDETYPE, obj.getGuideType());
        cv.put(PARENTID, obj.getParentId());
        cv.put(DISTANCE, obj.getDistance());
        cv.put(URL, obj.getUrl());
        cv.put(LNG, obj.getLng());
        cv.put(LAT, obj.getLat());
        cv.put(X, obj.getX());
        cv.put(Y, obj.getY());
        return cv;
    }

    /**
     * Reads the current view_point row without moving the cursor.
     */
    public static ViewPoint convertToObj(Cursor cursor) {
        // The cursor must already sit on a row and its query must include all ten columns; the
        // column index is looked up again for every field on each call.
        ViewPoint bean = new ViewPoint();
        bean.setPointId(cursor.getString(cursor.getColumnIndex(POINTID)));
        bean.setPointName(cursor.getString(cursor.getColumnIndex(POINTNAME)));
        bean.setGuideType(cursor.getInt(cursor.getColumnIndex(GUIDETYPE)));
        bean.setParentId(cursor.getString(cursor.getColumnIndex(PARENTID)));
        bean.setDistance(cursor.getString(cursor.getColumnIndex(DISTANCE)));
        bean.setUrl(cursor.getString(cursor.getColumnIndex(URL)));
        bean.setLng(cursor.getString(cursor.getColumnIndex(LNG)));
        bean.setLat(cursor.getString(cursor.getColumnIndex(LAT)));
        bean.setX(cursor.getInt(cursor.getColumnIndex(X)));
        bean.setY(cursor.getInt(cursor.getColumnIndex(Y)));
        return bean;
    }
}
