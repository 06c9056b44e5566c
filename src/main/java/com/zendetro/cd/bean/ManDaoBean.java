/*
 * Wraps a single route, not a list, under result. The route carries a title, content, address,
 * coordinates as strings and its Pic pictures.
 */
package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of a slow-walk route detail.
 */
public class ManDaoBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * The route; latitude and longitude are decimal strings.
     */
    public static class Result {
        private String title;
        private String content;
        private String address;
        /**
         * Double.parseDouble throws on null or non-numeric text, so check latitude and longitude
         * before converting them.
         */
        private String latitude;
        private String longitude;
        /**
         * Held as Pic, not Image as most lists here are.
         */
        private List<Pic> imgList;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public List<Pic> getImgList() {
            return imgList;
        }
    }
}
