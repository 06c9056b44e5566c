/*
 * Holds one type entry with a name, id, price, partial-pay amount, area, capacity, bed type, Wi-Fi
 * and window flags, a backup text and an image list. Every scalar is a String, including the flags
 * and price, so callers decide how to parse them. This class does not implement Serializable. It
 * therefore cannot travel as a Serializable extra, and a Serializable class that keeps it in a
 * non-transient field throws when written.
 */
package com.zendetro.cd.bean;

import java.util.List;

public class RestaurantTypeBean {
    private String roomArea;
    private String backup;
    private String id;
    /**
     * isWifi and isWindows are text, not boolean, so whatever fills and reads them decides what
     * their values mean.
     */
    private String isWifi;
    private String stayNum;
    private String isWindows;
    private String name;
    private String bedtype;
    /**
     * Null when never set. getImageList returns this same list, not a copy, so changes made
     * through it alter this bean.
     */
    private List<Image> imageList;
    private String price;
    private String partialPay;

    public String getRoomArea() {
        return roomArea;
    }

    public void setRoomArea(String roomArea) {
        this.roomArea = roomArea;
    }

    public String getIsWifi() {
        return isWifi;
    }

    public void setIsWifi(String isWifi) {
        this.isWifi = isWifi;
    }

    public String getStayNum() {
        return stayNum;
    }

    public void setStayNum(String stayNum) {
        this.stayNum = stayNum;
    }

    public String getIsWindows() {
        return isWindows;
    }

    public void setIsWindows(String isWindows) {
        this.isWindows = isWindows;
    }

    public String getBackup() {
        return backup;
    }

    public void setBackup(String backup) {
        this.backup = backup;
    }

    public String getBedtype() {
        return bedtype;
    }

    public void setBedtype(String bedtype) {
        this.bedtype = bedtype;
    }

    public String getPartialPay() {
        return partialPay;
    }

    public void setPartialPay(String partialPay) {
        this.partialPay = partialPay;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
