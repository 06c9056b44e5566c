package com.zendetro.cd.bean;

import java.io.Serializable;

/**
 * One coupon (QR code) of an order: qrcode is its code, url its QR image, codestatus its state.
 */
public class RestaurantAllTicket implements Serializable {
    private String url;
    private String qrcode;
    private String codestatus;

    public String getUrl() {
        return url;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getCodestatus() {
        return codestatus;
    }
}
