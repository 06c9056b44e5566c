/*
 * Describes one shop order with its buyer contact, money fields and ordered products, all as
 * Strings. Amounts such as totalPrice, shipment, favourable, discount and the two payment fields
 * must be parsed before any arithmetic. The status sits on the order in goodsStatus and again per
 * product in Specialty, where only the product copy can be changed, through setGoodsStatus.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A shop order. The list gives actualpayment, the detail actualPayment; expressTraces is the
 * delivery tracking as a JSON string (see WuLiuJson).
 */
public class ShopProduct implements Serializable {
    private String id;
    private String orderCode;
    private String goodsStatus;
    private String buytime;
    private String contacts;
    private String phone;
    private String address;
    private String totalPrice;
    private String shipment;
    private String favourable;
    private String discount;
    /**
     * actualPayment and actualpayment are two distinct fields; the one the reply did not carry
     * stays null, so read the one matching the reply that filled this object.
     */
    private String actualPayment;
    private String actualpayment;
    /**
     * Only the string form is held here; getting the tracking steps needs a parse into WuLiuJson.
     */
    private String expressTraces;
    private List<Specialty> specialty;

    public String getId() {
        return id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public String getBuytime() {
        return buytime;
    }

    public String getContacts() {
        return contacts;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getShipment() {
        return shipment;
    }

    public String getFavourable() {
        return favourable;
    }

    public String getDiscount() {
        return discount;
    }

    public String getActualPayment() {
        return actualPayment;
    }

    public String getActualpayment() {
        return actualpayment;
    }

    public String getExpressTraces() {
        return expressTraces;
    }

    public List<Specialty> getSpecialty() {
        return specialty;
    }

    /**
     * One product of the order; relationid is its order line id, isEvaluation "1" once commented.
     */
    public static class Specialty implements Serializable {
        /**
         * Specialty is Serializable because ShopProduct, which is Serializable, holds a list of
         * them; serializing an order with products would fail otherwise.
         */
        private String specialtyid;
        private String relationid;
        private String specialtyname;
        private String price;
        private String number;
        private String imgpath;
        private String isEvaluation;
        private String goodsStatus;

        public String getSpecialtyid() {
            return specialtyid;
        }

        public String getRelationid() {
            return relationid;
        }

        public String getSpecialtyname() {
            return specialtyname;
        }

        public String getPrice() {
            return price;
        }

        public String getNumber() {
            return number;
        }

        public String getImgpath() {
            return imgpath;
        }

        public String getIsEvaluation() {
            return isEvaluation;
        }

        public String getGoodsStatus() {
            return goodsStatus;
        }

        /**
         * Lets one product's status change on its own; the order's goodsStatus is not touched.
         */
        public void setGoodsStatus(String goodsStatus) {
            this.goodsStatus = goodsStatus;
        }
    }
}
