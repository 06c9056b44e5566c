/*
 * Models the footprint list reply. Each footprint holds an id, title, address, content, travel
 * time and pictures as nested FootPic paths. FootPrintDetail.FootPrintDetailBean extends
 * FootMarkBean, so the list and the detail share these fields and getters, and a change here
 * changes both.
 */
package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of the user's footprint list.
 */
public class FootMark {
    /**
     * Null when nothing filled it, since there is no setter; check it before reading.
     */
    private List<FootMarkBean> result;

    public List<FootMarkBean> getResult() {
        return result;
    }

    /**
     * One footprint (FootPrintDetail.FootPrintDetailBean is the same for its detail).
     */
    public static class FootMarkBean {
        private String id;
        private String title;
        private String address;
        private String content;
        /**
         * Kept as text; nothing here parses or checks it.
         */
        private String travelTime;
        private List<FootPic> pics;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        public String getContent() {
            return content;
        }

        public String getTravelTime() {
            return travelTime;
        }

        public List<FootPic> getPics() {
            return pics;
        }

        /**
         * One footprint picture.
         */
        public static class FootPic {
            /**
             * Only a path; unlike Image, FootPic is not Serializable.
             */
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
