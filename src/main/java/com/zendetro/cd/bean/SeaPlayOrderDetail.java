package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of the sea trip order detail: its coupons.
 */
public class SeaPlayOrderDetail {
    private List<RestaurantAllTicket> qrcodeList;

    public List<RestaurantAllTicket> getQrcodeList() {
        return qrcodeList;
    }
}
