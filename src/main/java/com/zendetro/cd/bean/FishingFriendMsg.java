package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of the fishing friend circle and the photo comments.
 */
public class FishingFriendMsg {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /**
     * One message; praise is the like count as a decimal string.
     */
    public static class Result {
        private String id;
        private String headImg;
        private String nickName;
        private String time;
        private String praise;
        private String content;

        public String getId() {
            return id;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getTime() {
            return time;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getContent() {
            return content;
        }
    }
}
