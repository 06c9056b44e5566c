/*
 * Carries one guide package's id, the address of its resource and an integer version. Every field
 * has a getter and a setter, so an entry can be built by hand as well as read.
 */
package com.zendetro.cd.bean;

/**
 * A guide package entry: its id, version and the resource to download.
 */
public class CDAreaEntity {
    private String id;
    private String resourceUrl;
    /**
     * A plain int, so a package with no version reads as 0.
     */
    private int versionNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public int getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(int versionNo) {
        this.versionNo = versionNo;
    }
}
