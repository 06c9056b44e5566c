package com.zendetro.cd.bean;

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
    public static class Result extends EventItem {
        private String url;
        private String name;
        private String desc;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }
    }
}
