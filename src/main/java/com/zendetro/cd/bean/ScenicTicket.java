/*
 * Holds one ticket line of a scenic-spot order: the ticket's id, name, type, unit price, goods
 * code, sub-order code, status, counts, refund data, scenic area, and user and descriptive text.
 * ScenicTickets nests one of these as its ticket. Both classes carry their own orderStatus,
 * subordercode, counts, retreatBatchNo and remark, and nothing here keeps them in sync. Counts are
 * ints that default to 0 when unset, while prices stay Strings.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;

public class ScenicTicket implements Serializable {

    /**
     * ticketNumber and numbers are two separate ints with their own accessors, so setting one
     * leaves the other unchanged.
     */
    private int ticketNumber;// 门票数量
    private String tickettype;// 门票类型;
    private String id;//门票ID;
    private String ticketprice;//门票单价;
    private String ticketname;//门票名称;
    private String goodsCode;//商品编码
    private String subordercode;//子订单号;
    private String orderStatus;//订单状态
    private int numbers;//票数号
    /**
     * These three counts are independent ints. No accessor checks that they stay non-negative or
     * that they add up to ticketNumber.
     */
    private int validnum;  // 有效票数
    private int cancelnum;  // 取消票数
    private int checknum;  // 消费票数
    private String retreatBatchNo;//退款批次号
    private String remark;//退款备注
    private String scenicareaid;//景点ID
    private String scenicnames;//景区名称

    /**
     * buyType is a String with no fixed set of values in this class, so its meaning lies with the
     * code that sets and reads it.
     */
    private String buyType;
    /**
     * originalPrice, like ticketprice, is text, so comparing the two needs parsing. No discount is
     * computed here.
     */
    private String originalPrice;
    /**
     * userName, userTell and userCard are held per ticket, apart from linkName, telphone and
     * idcard on OrderScenicTicketDetail.
     */
    private String userName;
    private String userTell;
    private String userCard;
    /**
     * notice, scenicIntroduce and content are free text, stored and returned as given.
     */
    private String notice;
    private String scenicIntroduce;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScenicIntroduce() {
        return scenicIntroduce;
    }

    public void setScenicIntroduce(String scenicIntroduce) {
        this.scenicIntroduce = scenicIntroduce;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getUserCard() {
        return userCard;
    }

    public void setUserCard(String userCard) {
        this.userCard = userCard;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserTell() {
        return userTell;
    }

    public void setUserTell(String userTell) {
        this.userTell = userTell;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public String getScenicnames() {
        return scenicnames;
    }

    public void setScenicnames(String scenicnames) {
        this.scenicnames = scenicnames;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRetreatBatchNo() {
        return retreatBatchNo;
    }

    public void setRetreatBatchNo(String retreatBatchNo) {
        this.retreatBatchNo = retreatBatchNo;
    }

    public String getScenicareaid() {
        return scenicareaid;
    }

    public void setScenicareaid(String scenicareaid) {
        this.scenicareaid = scenicareaid;
    }


    public int getValidnum() {
        return validnum;
    }

    public void setValidnum(int validnum) {
        this.validnum = validnum;
    }

    public int getChecknum() {
        return checknum;
    }

    public void setChecknum(int checknum) {
        this.checknum = checknum;
    }

    public int getCancelnum() {
        return cancelnum;
    }

    public void setCancelnum(int cancelnum) {
        this.cancelnum = cancelnum;
    }


    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getSubordercode() {
        return subordercode;
    }

    public void setSubordercode(String subordercode) {
        this.subordercode = subordercode;
    }


    public String getTickettype() {
        return tickettype;
    }

    public void setTickettype(String tickettype) {
        this.tickettype = tickettype;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTicketprice() {
        return ticketprice;
    }

    public void setTicketprice(String ticketprice) {
        this.ticketprice = ticketprice;
    }

    public String getTicketname() {
        return ticketname;
    }

    public void setTicketname(String ticketname) {
        this.ticketname = ticketname;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public int getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(int ticketNumber) {
        this.ticketNumber = ticketNumber;
    }
}
