package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of the product comments: {"result": [...]}.
 */
public class ShoppingDetailComment {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /**
     * One comment: level 1..3 (bad, neutral, good), isPublic "0" shows the user name in full.
     */
    public static class Result {
        private String level;
        private String evaluation;
        private String createTime;
        private String isPublic;
        private String user;
        private String img;

        public String getLevel() {
            return level;
        }

        public String getEvaluation() {
            return evaluation;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsPublic() {
            return isPublic;
        }

        public String getUser() {
            return user;
        }

        public String getImg() {
            return img;
        }
    }
}
