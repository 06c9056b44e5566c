/*
 * Describes every kind of place in one shape, so each reply fills only the fields it sends and the
 * rest stay null. Both address and addr, and both mobile and tel, exist, and which one a reply
 * fills is not fixed here, so a reader may need to try both. Nested lists carry pictures in two
 * forms, child shops as further Places and team-buy entries.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A place of any kind (restaurant, hotel, shop, spa, parking, ...). Coordinates and distance are
 * Strings as the server sends them.
 */
public class Place implements Serializable {
    private String id;
    /**
     * Separate from id, and both have setters, so a place can be built by hand with either.
     */
    private String restId;
    private String name;
    private String type;
    private String module;
    private String scenicname;
    private String address;
    private String addr;
    private String mobile;
    private String tel;
    /**
     * Strings as sent; Double.parseDouble throws on null or non-numeric text, so check both before
     * converting.
     */
    private String longitude;
    private String latitude;
    /**
     * Kept as text; nothing here computes or formats it.
     */
    private String distance;
    private String cost;
    private String carType;
    private String backup;
    /**
     * imgList holds Image paths and pics holds Pics entries with ids; a reply may fill either, so
     * check the one in use for null or empty.
     */
    private List<Image> imgList;
    private List<Pics> pics;
    /**
     * Places nested in a Place; serializing a Place walks every nested shop as well.
     */
    private List<Place> shopList;
    /**
     * Team-buy entries, null when absent.
     */
    private List<ShoppingTicket> teambuy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRestId() {
        return restId;
    }

    public void setRestId(String restId) {
        this.restId = restId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getScenicname() {
        return scenicname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddr() {
        return addr;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTel() {
        return tel;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDistance() {
        return distance;
    }

    public String getCost() {
        return cost;
    }

    public String getCarType() {
        return carType;
    }

    public String getBackup() {
        return backup;
    }

    public void setBackup(String backup) {
        this.backup = backup;
    }

    public List<Image> getImgList() {
        return imgList;
    }

    public void setImgList(List<Image> imgList) {
        this.imgList = imgList;
    }

    public List<Pics> getPics() {
        return pics;
    }

    public List<Place> getShopList() {
        return shopList;
    }

    public List<ShoppingTicket> getTeambuy() {
        return teambuy;
    }
}
