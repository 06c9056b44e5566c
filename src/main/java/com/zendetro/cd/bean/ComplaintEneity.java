package com.zendetro.cd.bean;

import java.io.Serializable;

/**
 * One entry of the phone directory: a name and its number.
 */
public class ComplaintEneity implements Serializable {
    private String name;
    private String mobile;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
