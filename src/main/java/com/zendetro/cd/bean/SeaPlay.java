/*
 * Wraps the sea trip list reply; seaplayList can only be read and stays null unless it was filled.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the sea trip list: {"seaplayList": [...]}.
 */
public class SeaPlay {
    private List<SeaPlayItem> seaplayList;

    public List<SeaPlayItem> getSeaplayList() {
        return seaplayList;
    }

    /**
     * One sea trip.
     */
    public static class SeaPlayItem implements Serializable {
        /**
         * SeaPlayItem is Serializable because SeaPlayOrderBean keeps one in its seaplay field; a
         * non-serializable item there would make serializing the order fail.
         */
        private String id;
        private String title;
        private String imgPath;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgPath() {
            return imgPath;
        }
    }
}
