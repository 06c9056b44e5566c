package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the fishing activity / teaching lists.
 */
public class FishingTeachingListBean {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /**
     * One activity or teaching item (also built by hand for ship timetable rows).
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

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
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
