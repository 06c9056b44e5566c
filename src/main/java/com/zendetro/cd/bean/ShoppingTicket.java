/*
 * Read-only group-buy ticket record: the ticket's ids and names, its restaurant's name, address
 * and phone, prices, sales and score strings, HTML content and notice, and pictures. imgPath is a
 * single picture path, while imgList holds further pictures, each only an attachpath.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group-buy ticket of a restaurant; content and notice are HTML.
 */
public class ShoppingTicket implements Serializable {
    private String id;
    private String tbid;
    private String tbname;
    private String teambuyname;
    private String restname;
    /**
     * price and retailprice are separate Strings with no relation enforced here; parse both before
     * comparing.
     */
    private String price;
    private String retailprice;
    private String sale;
    private String score;
    private String des;
    private String address;
    private String mobile;
    /**
     * Both content and notice need an HTML-capable view.
     */
    private String content;
    private String notice;
    private String imgPath;
    private List<Img> imgList;

    public String getId() {
        return id;
    }

    public String getTbid() {
        return tbid;
    }

    public String getTbname() {
        return tbname;
    }

    public String getTeambuyname() {
        return teambuyname;
    }

    public String getRestname() {
        return restname;
    }

    public String getPrice() {
        return price;
    }

    public String getRetailprice() {
        return retailprice;
    }

    public String getSale() {
        return sale;
    }

    public String getScore() {
        return score;
    }

    public String getDes() {
        return des;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getContent() {
        return content;
    }

    public String getNotice() {
        return notice;
    }

    public String getImgPath() {
        return imgPath;
    }

    public List<Img> getImgList() {
        return imgList;
    }

    /**
     * Img is Serializable so a ticket with a filled imgList can itself be serialized.
     */
    public static class Img implements Serializable {
        private String attachpath;

        public String getAttachpath() {
            return attachpath;
        }
    }
}
