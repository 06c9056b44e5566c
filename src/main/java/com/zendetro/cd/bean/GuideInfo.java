/*
 * Describes one guide record: a type, a width and height, a version, and two corner coordinates
 * kept as text. convertToCV and convertToObj map nine columns between the bean and a database row
 * through the column constants. The points list and _id stay outside that mapping. A bean rebuilt
 * from a Cursor therefore has a null points list and _id 0 until a caller sets them.
 */
package com.zendetro.cd.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.List;

public class GuideInfo implements Serializable {

    /**
     * Neither converter maps this field, so set_id is the only way to fill it.
     */
    private int _id;
    /**
     * A String here, unlike CityBean's int id, so it is put and read as text.
     */
    private String id;
    private int guideType;
    private int height;
    private int width;
    /**
     * This list is not a column, so it is neither stored nor restored. Serializing the bean also
     * needs the list and each ViewPoint in it to be serializable.
     */
    private List<ViewPoint> points;
    private String version;
    /**
     * The four corner fields are stored and read as strings, so any numeric use must parse them
     * first. Together, topLeft and bottomRight give two opposite corners of a box.
     */
    private String topLeftLng;
    private String topLeftLat;
    private String bottomRightLng;
    private String bottomRightLat;

    public static final String TABLE_NAME = "guide_info";
    public static final String _ID = "_id";
    public static final String ID = "id";
    public static final String GUIDETYPE = "guideType";
    public static final String HEIGHT = "height";
    public static final String WIDTH = "width";
    public static final String VERSION = "version";
    public static final String TOPLEFTLNG = "topLeftLng";
    public static final String TOPLEFTLAT = "topLeftLat";
    public static final String BOTTOMRIGHTLNG = "bottomRightLng";
    public static final String BOTTOMRIGHTLAT = "bottomRightLat";

    /**
     * Writes nine columns. A null string is put as a null value, and guideType, height and width
     * are always present, as 0 if never set.
     */
    public static ContentValues convertToCV(GuideInfo obj) {
        ContentValues cv = new ContentValues();
        cv.put(GuideInfo.ID, obj.getId());
        cv.put(GuideInfo.GUIDETYPE, obj.getGuideType());
        cv.put(GuideInfo.HEIGHT, obj.getHeight());
        cv.put(GuideInfo.WIDTH, obj.getWidth());
        cv.put(GuideInfo.VERSION, obj.getVersion());
        cv.put(GuideInfo.TOPLEFTLNG, obj.getTopLeftLng());
        cv.put(GuideInfo.TOPLEFTLAT, obj.getTopLeftLat());
        cv.put(GuideInfo.BOTTOMRIGHTLNG, obj.getBottomRightLng());
        cv.put(GuideInfo.BOTTOMRIGHTLAT, obj.getBottomRightLat());
        return cv;
    }

    /**
     * The Cursor must already sit on a row. Each column is looked up by name, so the column order
     * in the query does not matter.
     */
    public static GuideInfo convertToObj(Cursor cursor) {
        GuideInfo bean = new GuideInfo();
        cursor.getString(cursor.getColumnIndex(ID));
        bean.setId(cursor.getString(cursor.getColumnIndex(ID)));
        bean.setGuideType(cursor.getInt(cursor.getColumnIndex(GUIDETYPE)));
        bean.setHeight(cursor.getInt(cursor.getColumnIndex(HEIGHT)));
        bean.setWidth(cursor.getInt(cursor.getColumnIndex(WIDTH)));
        bean.setVersion(cursor.getString(cursor.getColumnIndex(VERSION)));
        bean.setTopLeftLng(cursor.getString(cursor.getColumnIndex(TOPLEFTLNG)));
        bean.setTopLeftLat(cursor.getString(cursor.getColumnIndex(TOPLEFTLAT)));
        bean.setBottomRightLng(cursor.getString(cursor.getColumnIndex(BOTTOMRIGHTLNG)));
        bean.setBottomRightLat(cursor.getString(cursor.getColumnIndex(BOTTOMRIGHTLAT)));
        return bean;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGuideType() {
        return guideType;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public List<ViewPoint> getPoints() {
        return points;
    }

    public void setPoints(List<ViewPoint> points) {
        this.points = points;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTopLeftLng() {
        return topLeftLng;
    }

    public void setTopLeftLng(String topLeftLng) {
        this.topLeftLng = topLeftLng;
    }

    public String getTopLeftLat() {
        return topLeftLat;
    }

    public void setTopLeftLat(String topLeftLat) {
        this.topLeftLat = topLeftLat;
    }

    public String getBottomRightLng() {
        return bottomRightLng;
    }

    public void setBottomRightLng(String bottomRightLng) {
        this.bottomRightLng = bottomRightLng;
    }

    public String getBottomRightLat() {
        return bottomRightLat;
    }

    public void setBottomRightLat(String bottomRightLat) {
        this.bottomRightLat = bottomRightLat;
    }
}
