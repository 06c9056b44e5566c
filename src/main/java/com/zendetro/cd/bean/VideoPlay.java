package com.zendetro.cd.bean;

import java.io.Serializable;

/**
 * Film of a scenic spot: {"url"}.
 */
public class VideoPlay implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
