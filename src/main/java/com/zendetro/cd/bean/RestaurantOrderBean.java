/*
 * Holds one restaurant group-buy order: codes, names, images, counts, times, buyer, two state
 * fields and its coupons. Pic and RestaurantAllTicket are Serializable too, so an order and its
 * coupons serialize together. Every field has only a getter.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group-buy order of a restaurant, with its coupons in qrList. state and status are numbers
 * sent as Strings.
 */
public class RestaurantOrderBean implements Serializable {
    private String id;
    private String orderCode;
    private String tbid;
    private String teambuyName;
    private String restaurantName;
    /**
     * Two image sources, a single imgPath and the imgeList list; either may be null, so check the
     * one in use.
     */
    private String imgPath;
    private List<Pic> imgeList;
    /**
     * num and peoples are counts sent as Strings; parse them before arithmetic, as
     * Integer.parseInt throws on null.
     */
    private String num;
    private String peoples;
    private String buyTime;
    private String reserveTime;
    private String userName;
    private String userPhone;
    /**
     * state and status are separate fields; nothing here links them.
     */
    private String state;
    private String status;
    /**
     * Each coupon keeps its own codestatus, apart from the order's state and status.
     */
    private List<RestaurantAllTicket> qrList;

    public String getId() {
        return id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getTbid() {
        return tbid;
    }

    public String getTeambuyName() {
        return teambuyName;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public List<Pic> getImgeList() {
        return imgeList;
    }

    public String getNum() {
        return num;
    }

    public String getPeoples() {
        return peoples;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public List<RestaurantAllTicket> getQrList() {
        return qrList;
    }
}
