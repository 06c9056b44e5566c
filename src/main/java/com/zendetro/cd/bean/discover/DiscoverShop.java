/*
 * A discover-page shop: its name and its image list, both readable only through getters.
 */
package com.zendetro.cd.bean.discover;

import com.zendetro.cd.bean.Image;
import java.util.List;

public class DiscoverShop {
    private String name;
    private List<Image> imgList;

    public String getName() {
        return name;
    }

    public List<Image> getImgList() {
        return imgList;
    }
}
