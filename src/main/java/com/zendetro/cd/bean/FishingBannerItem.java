package com.zendetro.cd.bean;

/**
 * Holder of the fishing / shop banners; only its Result items are used.
 */
public class FishingBannerItem {

    /**
     * One banner picture.
     */
    public static class Result {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
