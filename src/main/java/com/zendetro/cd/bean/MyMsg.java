/*
 * Holds one system message: title, backup text, two time strings, a place and Pic pictures. Pic is
 * Serializable too, so a message serializes whole.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One system message.
 */
public class MyMsg implements Serializable {
    private String title;
    private String backup;
    /**
     * createtime and time are both kept; nothing here relates one to the other.
     */
    private String createtime;
    private String time;
    private String place;
    private List<Pic> imgList;

    public String getTitle() {
        return title;
    }

    public String getBackup() {
        return backup;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getTime() {
        return time;
    }

    public String getPlace() {
        return place;
    }

    public List<Pic> getImgList() {
        return imgList;
    }
}
