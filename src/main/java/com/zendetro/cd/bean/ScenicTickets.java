/*
 * Represents one sub-order in OrderScenicTicketDetail's sublist. It pairs a sub-order id, code and
 * status with the nested ScenicTicket, its own valid, cancelled and checked counts, and a refund
 * batch number and remark. These counts are ints, while the parent detail holds its counts as
 * Strings.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;

public class ScenicTickets implements Serializable {
    private String id;//子订单号ID
    private String orderStatus;//订单状态
    private String subordercode;//子订单号
    /**
     * Null when unset. Serializing this entry also serializes the nested ticket, whose class is
     * Serializable.
     */
    private ScenicTicket ticket;//门票信息
    /**
     * These counts are separate from the same-named ones inside ticket, and reading one never
     * consults the other.
     */
    private int validnum;  // 有效票数
    private int cancelnum;  // 取消票数
    private int checknum;  // 消费票数
    private String retreatBatchNo;//退款批次号
    private String remark;//退款备注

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

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubordercode() {
        return subordercode;
    }

    public void setSubordercode(String subordercode) {
        this.subordercode = subordercode;
    }

    public ScenicTicket getTicket() {
        return ticket;
    }

    public void setTicket(ScenicTicket ticket) {
        this.ticket = ticket;
    }

    public String getRetreatBatchNo() {
        return retreatBatchNo;
    }

    public void setRetreatBatchNo(String retreatBatchNo) {
        this.retreatBatchNo = retreatBatchNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getValidnum() {
        return validnum;
    }

    public void setValidnum(int validnum) {
        this.validnum = validnum;
    }

}
