/*
 * Carries one scenic-ticket order: order codes, dates, price, payment type, ticket counts, the
 * contact's name, credentials, ID card and phone, a refund batch number and remark, plus a sublist
 * of ScenicTickets lines. It only stores and returns values. Every scalar, counts and price
 * included, is a String, so arithmetic on validnum, checknum, cancelnum or orderPrice needs
 * parsing by the caller.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

public class OrderScenicTicketDetail implements Serializable {

    /**
     * orderStatus, validnum, checknum, cancelnum, retreatBatchNo and remark also appear on each
     * ScenicTickets entry and on ScenicTicket. No code here keeps these copies in agreement.
     */
    private String orderStatus;
    private String orderCode;
    private String userid;
    private String ordertiime;
    private String id;
    private String occDate;
    private String assistCheckNo;
    private String paytype;
    private String orderPrice;
    private String scenicid;
    /**
     * These counts are Strings here but ints on ScenicTickets and ScenicTicket, so copying between
     * them needs conversion. An empty or non-numeric string makes Integer.parseInt throw.
     */
    private String validnum;
    private String checknum;
    private String cancelnum;
    private String linkName;
    private String credentials;
    private String idcard;
    private String telphone;
    private String remark;
    private String retreatBatchNo;


    /**
     * One entry per sub-order, and null if never set. Every element must be serializable for the
     * whole detail to serialize.
     */
    private List<ScenicTickets> sublist;

    public String getCredentials() {
        return credentials;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public List<ScenicTickets> getSublist() {
        return sublist;
    }

    public void setSublist(List<ScenicTickets> sublist) {
        this.sublist = sublist;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getRetreatBatchNo() {
        return retreatBatchNo;
    }

    public void setRetreatBatchNo(String retreatBatchNo) {
        this.retreatBatchNo = retreatBatchNo;
    }


    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }


    public String getOrdertiime() {
        return ordertiime;
    }

    public void setOrdertiime(String ordertiime) {
        this.ordertiime = ordertiime;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getTicketnumber() {
        return ticketnumber;
    }

    public void setTicketnumber(String ticketnumber) {
        this.ticketnumber = ticketnumber;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    /**
     * This field is declared among the methods instead of with the other fields, and Java gives
     * that placement no effect. getTicketnumber and setTicketnumber above read and write it.
     */
    private String ticketnumber;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOccDate() {
        return occDate;
    }

    public void setOccDate(String occDate) {
        this.occDate = occDate;
    }

    public String getAssistCheckNo() {
        return assistCheckNo;
    }

    public void setAssistCheckNo(String assistCheckNo) {
        this.assistCheckNo = assistCheckNo;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }


    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getScenicid() {
        return scenicid;
    }

    public void setScenicid(String scenicid) {
        this.scenicid = scenicid;
    }

    public String getValidnum() {
        return validnum;
    }

    public void setValidnum(String validnum) {
        this.validnum = validnum;
    }

    public String getChecknum() {
        return checknum;
    }

    public void setChecknum(String checknum) {
        this.checknum = checknum;
    }

    public String getCancelnum() {
        return cancelnum;
    }

    public void setCancelnum(String cancelnum) {
        this.cancelnum = cancelnum;
    }
}
