package com.zendetro.cd.bean;

import java.io.Serializable;

/**
 * One picture path, relative to the image host.
 */
public class Image implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
