package com.zendetro.cd.bean;

import java.io.Serializable;

/**
 * A picture given by its path ({"url": ...}); the upload screens also keep local file paths
 * and the "add" tile in it.
 */
public class Pic implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Pic() {
    }

    public Pic(String url) {
        this.url = url;
    }
}
