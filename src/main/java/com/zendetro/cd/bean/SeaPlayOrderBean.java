/*
 * Read-only sea trip order: the order fields as strings, the trip day as a Date and the booked
 * trip as a SeaPlay.SeaPlayItem; nothing can be set through the class.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A sea trip order; seaplay is the trip booked, seaplaytime its day.
 */
public class SeaPlayOrderBean implements Serializable {
    private String id;
    private String orderno;
    private String state;
    private String customer;
    private String phone;
    private String bugnum;
    private String frequency;
    /**
     * A java.util.Date, not a string like the other fields, so display code has to format it
     * itself.
     */
    private Date seaplaytime;
    private SeaPlay.SeaPlayItem seaplay;

    public String getId() {
        return id;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getState() {
        return state;
    }

    public String getCustomer() {
        return customer;
    }

    public String getPhone() {
        return phone;
    }

    public String getBugnum() {
        return bugnum;
    }

    public String getFrequency() {
        return frequency;
    }

    public Date getSeaplaytime() {
        return seaplaytime;
    }

    public SeaPlay.SeaPlayItem getSeaplay() {
        return seaplay;
    }
}
