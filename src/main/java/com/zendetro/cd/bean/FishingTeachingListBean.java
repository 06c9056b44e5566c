package com.zendetro.cd.bean;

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
    public static class Result extends EventItem {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }
    }
}
