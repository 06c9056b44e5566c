package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the photo lists (selection, new users, themes): {"result": [...]}.
 */
public class PhotoListBean {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /**
     * One photo, or one photo theme with its pictures.
     */
    public static class Result implements Serializable {
        private String url;
        private String name;
        private String desc;
        private String addr;
        private String tel;
        private String startTime;
        private String endTime;
        private List<Image> pics;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getAddr() {
            return addr;
        }

        public String getTel() {
            return tel;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public List<Image> getPics() {
            return pics;
        }
    }
}
