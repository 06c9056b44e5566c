package com.zendetro.cd.bean;

import java.io.Serializable;

/**
 * The video a list row plays, handed on to the full-screen player.
 */
public class VideoBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public VideoBean(String url) {
        this.url = url;
    }
}
