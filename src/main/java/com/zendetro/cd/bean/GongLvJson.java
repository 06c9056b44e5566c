/*
 * Wraps the strategy list reply. Each article carries a title, a summary, its full content and its
 * pictures as Image paths.
 */
package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of the travel strategy list.
 */
public class GongLvJson {
    private List<GongLvBean> result;

    public List<GongLvBean> getResult() {
        return result;
    }

    /**
     * One strategy article.
     */
    public static class GongLvBean {
        private String title;
        private String summary;
        private String content;
        /**
         * May be null or empty, so check the size before taking the first picture.
         */
        private List<Image> imgList;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getContent() {
            return content;
        }

        public List<Image> getImgList() {
            return imgList;
        }
    }
}
