package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of the product detail: {"result": {...}}.
 */
public class ShoppingDetailBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * A product: sell is its price, limitSell the offer price (empty if none); imgList the banner
     * and infoList the detail pictures.
     */
    public static class Result {
        private String id;
        private String name;
        private String sell;
        private String limitSell;
        private String sales;
        private String stock;
        private String shipment;
        private List<FishingBannerItem.Result> imgList;
        private List<FishingBannerItem.Result> infoList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSell() {
            return sell;
        }

        public String getLimitSell() {
            return limitSell;
        }

        public String getSales() {
            return sales;
        }

        public String getStock() {
            return stock;
        }

        public String getShipment() {
            return shipment;
        }

        public List<FishingBannerItem.Result> getImgList() {
            return imgList;
        }

        public List<FishingBannerItem.Result> getInfoList() {
            return infoList;
        }
    }
}
