package com.zendetro.cd.bean;

/**
 * A shop of the shop list: id, name, address and images as a fishing place of the list, with
 * its phone and distance.
 */
public class ShoppingPlace extends FishingPlaceListBean.Result {
    private String mobile;
    private String distance;

    public String getMobile() {
        return mobile;
    }

    public String getDistance() {
        return distance;
    }
}
