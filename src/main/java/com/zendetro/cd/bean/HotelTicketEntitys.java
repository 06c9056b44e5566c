/*
 * Represents one food-and-lodging ticket order: hotel, customer, dates, total money, state, a time
 * text and separate counts of full, half and free tickets. Every field has only a getter, and the
 * class is Serializable.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;

/**
 * One food-and-lodging ticket order; state is a decimal string.
 */
public class HotelTicketEntitys implements Serializable {
    private String id;
    private String orderno;
    private String hotelid;
    private String hotelname;
    private String hotelImg;
    private String customer;
    private String phone;
    private String starttime;
    private String endtime;
    /**
     * Kept as text; nothing here derives it from the ticket counts.
     */
    private String totalmoney;
    /**
     * The three counts are ints and read 0 when absent; adding them gives the order's ticket
     * count, e.g. 2 full, 1 half and 0 free make 3, and the class stores no such total.
     */
    private int fullTicketNum;
    private int halfTicketNum;
    private int freeTicketNum;
    /**
     * Parse with care: Integer.parseInt throws on null or non-numeric text.
     */
    private String state;
    /**
     * Kept next to starttime and endtime; nothing here builds it from them.
     */
    private String timestr;

    public String getId() {
        return id;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getHotelid() {
        return hotelid;
    }

    public String getHotelname() {
        return hotelname;
    }

    public String getHotelImg() {
        return hotelImg;
    }

    public String getCustomer() {
        return customer;
    }

    public String getPhone() {
        return phone;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public int getFullTicketNum() {
        return fullTicketNum;
    }

    public int getHalfTicketNum() {
        return halfTicketNum;
    }

    public int getFreeTicketNum() {
        return freeTicketNum;
    }

    public String getState() {
        return state;
    }

    public String getTimestr() {
        return timestr;
    }
}
