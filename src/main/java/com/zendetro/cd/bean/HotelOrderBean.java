/*
 * Holds one hotel order as the list returns it: identifiers, guest, dates, room, money, state,
 * reasons and Image pictures. Every value is a String, money and room number included, so
 * arithmetic or comparison needs parsing first. The class and Image are both Serializable, so an
 * order serializes whole.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One hotel order as listed; status and partialPay are decimal strings.
 */
public class HotelOrderBean implements Serializable {
    private String id;
    private String orderNo;
    private String hotelId;
    private String hotelName;
    private String customer;
    private String phone;
    /**
     * startTime, endTime and leaveTime are three independent strings; nothing here checks their
     * format or their order.
     */
    private String startTime;
    private String endTime;
    private String leaveTime;
    private String createTime;
    private String roomNumber;
    private String roomTypeName;
    /**
     * Kept as text; no rounding or currency handling happens here.
     */
    private String totalMoney;
    /**
     * Integer.parseInt throws NumberFormatException on null or non-numeric text, so guard status
     * and partialPay before parsing them.
     */
    private String status;
    private String partialPay;
    private String hoteExplain;
    /**
     * backCause and checkNotPassCause are free texts and stay null when the reply leaves them out.
     */
    private String backCause;
    private String checkNotPassCause;
    private List<Image> imgList;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getHotelId() {
        return hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getCustomer() {
        return customer;
    }

    public String getPhone() {
        return phone;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getStatus() {
        return status;
    }

    public String getPartialPay() {
        return partialPay;
    }

    public String getHoteExplain() {
        return hoteExplain;
    }

    public String getBackCause() {
        return backCause;
    }

    public String getCheckNotPassCause() {
        return checkNotPassCause;
    }

    public List<Image> getImgList() {
        return imgList;
    }
}
