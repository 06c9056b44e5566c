package com.zendetro.cd.bean;

/**
 * An island traffic entry; content and note are shown on its detail page.
 */
public class TrafficInBeen {
    private String id;
    private String title;
    private String content;
    private String note;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getNote() {
        return note;
    }
}
