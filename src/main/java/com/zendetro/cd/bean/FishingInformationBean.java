package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the fishing information list.
 */
public class FishingInformationBean {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /**
     * One information item.
     */
    public static class Result implements Serializable {
        private String title;
        private String content;
        private String addr;
        private String tel;
        private String startTime;
        private String endTime;
        private List<Image> pics;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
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
