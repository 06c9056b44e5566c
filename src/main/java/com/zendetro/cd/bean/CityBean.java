/*
 * Holds one row of the city table and converts it both ways: convertToCV turns a bean into
 * ContentValues for an insert or update, and convertToObj builds a bean from a Cursor row. Both
 * converters take their column names from the same constants, so renaming a column only in its
 * constant keeps the two directions in step. The _id field stays outside both conversions.
 */
package com.zendetro.cd.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class CityBean implements Serializable{

    public static final String TABLE_NAME = "city";
    public static final String _ID = "_id";
    public static final String ID = "id";
    public static final String CITY = "city";
    public static final String BAIDUCODE = "baiduCode";
    public static final String BAIDUX = "baiduX";
    public static final String BAIDUY = "baiduY";
    public static final String PROVINCEID = "provinceId";
    public static final String PARENTCODE="parentCode";

    /**
     * Neither converter writes or reads this field, so a bean built by convertToObj has _id 0
     * until set_id is called.
     */
    private int _id;
    private int id;
    private String city;
    private String baiduCode;
    private String baiduX;
    private String baiduY;
    private int provinceId;
    private int parentCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBaiduCode() {
        return baiduCode;
    }

    public void setBaiduCode(String baiduCode) {
        this.baiduCode = baiduCode;
    }

    public String getBaiduX() {
        return baiduX;
    }

    public void setBaiduX(String baiduX) {
        this.baiduX = baiduX;
    }

    public String getBaiduY() {
        return baiduY;
    }

    public void setBaiduY(String baiduY) {
        this.baiduY = baiduY;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getParentCode() {
        return parentCode;
    }

    public void setParentCode(int parentCode) {
        this.parentCode = parentCode;
    }

    /**
     * Puts seven columns. baiduCode, baiduX and baiduY are put as strings and may be null, while
     * id, provinceId and parentCode are always present, so a bean whose ints were never set writes
     * 0 for each.
     */
    public static ContentValues convertToCV(CityBean obj) {
        ContentValues cv = new ContentValues();
        cv.put(ID, obj.getId());
        cv.put(CITY, obj.getCity());
        cv.put(BAIDUCODE, obj.getBaiduCode());
        cv.put(BAIDUX, obj.getBaiduX());
        cv.put(BAIDUY, obj.getBaiduY());
        cv.put(PROVINCEID, obj.getProvinceId());
        cv.put(PARENTCODE, obj.getParentCode());
        return cv;
    }

    /**
     * Reads only the row the Cursor currently points at, so the caller must move it onto a row
     * first. getColumnIndex returns -1 for a column missing from the query's projection.
     */
    public static CityBean convertToObj(Cursor cursor) {
        CityBean bean = new CityBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex(ID)));
        bean.setCity(cursor.getString(cursor.getColumnIndex(CITY)));
        bean.setBaiduCode(cursor.getString(cursor.getColumnIndex(BAIDUCODE)));
        bean.setBaiduX(cursor.getString(cursor.getColumnIndex(BAIDUX)));
        bean.setBaiduY(cursor.getString(cursor.getColumnIndex(BAIDUY)));
        bean.setProvinceId(cursor.getInt(cursor.getColumnIndex(PROVINCEID)));
        bean.setParentCode(cursor.getInt(cursor.getColumnIndex(PARENTCODE)));
        return bean;
    }

}
