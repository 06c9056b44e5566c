package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of the around-me lists: every place near the given position.
 */
public class AroundBean {
    private List<Place> result;

    public List<Place> getResult() {
        return result;
    }
}
