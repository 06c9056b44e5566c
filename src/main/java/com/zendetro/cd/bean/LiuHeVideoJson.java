/*
 * Wraps the video list reply. Each video has a title, a path string and its cover pictures as
 * Image paths.
 */
package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of the video list.
 */
public class LiuHeVideoJson {
    private List<LiuHeVideo> result;

    public List<LiuHeVideo> getResult() {
        return result;
    }

    /**
     * One video: title, path and cover pictures.
     */
    public static class LiuHeVideo {
        private String title;
        /**
         * Kept as sent; nothing here adds a host or checks the format.
         */
        private String videopath;
        /**
         * May be null or empty, so check it before showing a cover.
         */
        private List<Image> imgList;

        public String getTitle() {
            return title;
        }

        public String getVideopath() {
            return videopath;
        }

        public List<Image> getImgList() {
            return imgList;
        }
    }
}
