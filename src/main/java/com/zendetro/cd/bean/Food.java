/*
 * Describes one dish by its id, name and backup text, with its Image pictures and the Place
 * entries that serve it. Image and Place are Serializable too, so a whole Food can be serialized.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One dish, with its pictures and the places that serve it.
 */
public class Food implements Serializable {
    private String id;
    private String name;
    private String backup;
    private List<Image> imgList;
    /**
     * Each entry is a full Place, so its own nested lists come along with the dish.
     */
    private List<Place> restList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBackup() {
        return backup;
    }

    public List<Image> getImgList() {
        return imgList;
    }

    public List<Place> getRestList() {
        return restList;
    }
}
