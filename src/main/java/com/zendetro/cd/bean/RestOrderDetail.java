/*
 * Wraps the list of restaurant QR-code tickets for one order. The field is public, so callers can
 * also reach it without the accessors.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

public class RestOrderDetail implements Serializable {

    public List<RestaurantAllTicket> qrcodeList;

    public List<RestaurantAllTicket> getQrcodeList() {
        return qrcodeList;
    }

    public void setQrcodeList(List<RestaurantAllTicket> qrcodeList) {
        this.qrcodeList = qrcodeList;
    }
}
