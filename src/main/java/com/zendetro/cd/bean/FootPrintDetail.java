package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of one footprint's detail.
 */
public class FootPrintDetail {
    private List<FootPrintDetailBean> result;

    public List<FootPrintDetailBean> getResult() {
        return result;
    }

    /**
     * The footprint.
     */
    public static class FootPrintDetailBean {
        private String title;
        private String address;
        private String content;
        private String travelTime;
        private List<Image> pics;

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

        public List<Image> getPics() {
            return pics;
        }
    }
}
