package com.zendetro.cd.bean;

/**
 * One banner page: the image path and the app link (1 to 8) a tap opens.
 */
public class BannerItem {
    private String url;
    private String applink;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Some screens hand the banner picture in as img; it is the same picture path the pager
     * reads through getUrl().
     */
    public void setImg(String img) {
        this.url = img;
    }

    public String getApplink() {
        return applink;
    }
}
