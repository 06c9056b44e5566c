package com.zendetro.cd.bean;

/**
 * One home tile: its name and its two pictures.
 */
public class CDModule {
    private String customName;
    private String previewpictures;
    private String smallpic;

    public String getCustomName() {
        return customName;
    }

    public String getPreviewpictures() {
        return previewpictures;
    }

    public String getSmallpic() {
        return smallpic;
    }
}
