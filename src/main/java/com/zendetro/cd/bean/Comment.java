package com.zendetro.cd.bean;

/**
 * One comment on a place. Place comments fill time and content; team-buy comments fill createTime and evaluation.
 */
public class Comment {
    private String headImg;
    private String time;
    private String content;
    private String createTime;
    private String evaluation;

    public String getHeadImg() {
        return headImg;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEvaluation() {
        return evaluation;
    }
}
