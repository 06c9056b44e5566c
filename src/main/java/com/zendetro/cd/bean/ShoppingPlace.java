package com.zendetro.cd.bean;

import java.util.List;

/**
 * A shop of the shop list.
 */
public class ShoppingPlace {
    private String id;
    private String name;
    private String address;
    private String mobile;
    private String distance;
    private List<Image> imgList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDistance() {
        return distance;
    }

    public List<Image> getImgList() {
        return imgList;
    }
}
