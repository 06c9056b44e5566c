package com.zendetro.cd.bean;

import java.io.Serializable;

/**
 * Audio file of a scenic spot or view point: {"url"}.
 */
public class Voice implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
