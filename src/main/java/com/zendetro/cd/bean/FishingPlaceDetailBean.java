package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of a fishing place detail.
 */
public class FishingPlaceDetailBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * The fishing place; reserveTwo holds its price.
     */
    public static class Result {
        private String id;
        private String name;
        private String address;
        private String mobile;
        private String latitude;
        private String longitude;
        private String backup;
        private String reserveTwo;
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

        public String getMobile() {
            return mobile;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getBackup() {
            return backup;
        }

        public String getReserveTwo() {
            return reserveTwo;
        }

        public List<Image> getImgList() {
            return imgList;
        }
    }
}
