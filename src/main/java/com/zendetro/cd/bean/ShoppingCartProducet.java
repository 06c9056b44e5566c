/*
 * Holds one cart product and its checkout tick; selectType is the only field that can be changed.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;

/**
 * A product in the cart; selectType "1" when ticked for checkout, "0" otherwise.
 */
public class ShoppingCartProducet implements Serializable {
    private String id;
    private String specialtyname;
    private String sell;
    private String thumbnails;
    /**
     * Flag kept as the String "1" or "0", so compare it with equals, not ==; the price in sell is
     * a String as well.
     */
    private String selectType;

    public String getId() {
        return id;
    }

    public String getSpecialtyname() {
        return specialtyname;
    }

    public String getSell() {
        return sell;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }
}
