/*
 * Plain data holder for one reservation order: identifiers, the user's name and mobile, the
 * reserve time, a status, the head count and a list of images, each with a getter and setter.
 * Every scalar, including peoples and reserverTime, is a String, so counting or time logic must
 * parse it. Nothing here converts or validates values.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class's shape. Adding, removing
 * or renaming members makes earlier serialized copies unreadable.
 */
public class OrderBean implements Serializable {
    private String relaxationId;
    private String orderNo;
    private String userName;
    private String reserverTime;
    private String updateUserID;
    private String status;
    private String userMobile;
    private String peoples;
    private String relaxationName;
    private String id;
    /**
     * Serializing an OrderBean succeeds only if this list and every Pic in it are serializable
     * too. The list is null when never set.
     */
    private List<Pic> imageList;

    public String getRelaxationId() {
        return relaxationId;
    }

    public void setRelaxationId(String relaxationId) {
        this.relaxationId = relaxationId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdateUserID() {
        return updateUserID;
    }

    public void setUpdateUserID(String updateUserID) {
        this.updateUserID = updateUserID;
    }

    public String getRelaxationName() {
        return relaxationName;
    }

    public void setRelaxationName(String relaxationName) {
        this.relaxationName = relaxationName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPeoples() {
        return peoples;
    }

    public void setPeoples(String peoples) {
        this.peoples = peoples;
    }

    public String getReserverTime() {
        return reserverTime;
    }

    public void setReserverTime(String reserverTime) {
        this.reserverTime = reserverTime;
    }

    public List<Pic> getImageList() {
        return imageList;
    }

    public void setImageList(List<Pic> imageList) {
        this.imageList = imageList;
    }
}
