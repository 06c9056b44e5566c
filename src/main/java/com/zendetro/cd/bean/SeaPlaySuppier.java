/*
 * Read-only sea trip supplier record with id, name, address, phone, main image and summary, all
 * six held as Strings.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;

/**
 * A sea trip supplier; summary (HTML) and phone come with its detail.
 */
public class SeaPlaySuppier implements Serializable {
    private String id;
    private String suppliername;
    private String address;
    private String phone;
    private String mainimg;
    /**
     * Raw HTML text; render it as HTML rather than showing it in a plain text view.
     */
    private String summary;

    public String getId() {
        return id;
    }

    public String getSuppliername() {
        return suppliername;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getMainimg() {
        return mainimg;
    }

    public String getSummary() {
        return summary;
    }
}
