package com.zendetro.cd.bean;

/**
 * Reply of a fishing place detail.
 */
public class FishingPlaceDetailBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * The fishing place: id, name, address and images as in the list, and more; reserveTwo holds
     * its price.
     */
    public static class Result extends FishingPlaceListBean.Result {
        private String mobile;
        private String latitude;
        private String longitude;
        private String backup;
        private String reserveTwo;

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
    }
}
