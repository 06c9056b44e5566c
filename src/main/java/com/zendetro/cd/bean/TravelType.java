package com.zendetro.cd.bean;

/**
 * A travel type; haveSon "1" when it has sub types, else content (HTML) is its page.
 */
public class TravelType {
    private String id;
    private String name;
    private String haveSon;
    private String content;
    private String picpath;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHaveSon() {
        return haveSon;
    }

    public String getContent() {
        return content;
    }

    public String getPicpath() {
        return picpath;
    }
}
