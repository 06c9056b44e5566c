/*
 * Holds a scenic spot picture's id and url. Only url has a getter; id can be set but not read back
 * here.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;

/**
 * Picture of a scenic spot: {"id", "url"}.
 */
public class Pics implements Serializable {
    private String id;
    private String url;

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
