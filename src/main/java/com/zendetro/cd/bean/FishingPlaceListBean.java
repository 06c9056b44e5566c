package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of the fishing place list.
 */
public class FishingPlaceListBean {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /**
     * One fishing place; also the common part of a fishing place's detail and of a shop
     * (ShoppingPlace).
     */
    public static class Result {
        private String id;
        private String name;
        private String address;
        private List<Image> imgList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public List<Image> getImgList() {
            return imgList;
        }
    }
}
