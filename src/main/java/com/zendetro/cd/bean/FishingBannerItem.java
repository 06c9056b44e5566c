package com.zendetro.cd.bean;

/**
 * Holder of the fishing / shop banners; only its Result items are used.
 */
public class FishingBannerItem {

    /**
     * One banner picture, with the title and text the fishing hub's banner opens.
     */
    public static class Result extends Image {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
