package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of the photo discovery list: {"result": [...]}.
 */
public class PhotoFoundBean {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /**
     * One photo with its like and comment counts.
     */
    public static class Result {
        private String id;
        private String url;
        private String praise;
        private String commitcount;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getPraise() {
            return praise;
        }

        public String getCommitcount() {
            return commitcount;
        }
    }
}
