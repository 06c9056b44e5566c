/*
 * Wraps a restaurant's must-eat list of Food entries.
 */
package com.zendetro.cd.bean;

import java.util.List;

/**
 * A restaurant's must-eat dishes.
 */
public class MyPlace {
    /**
     * Null when absent.
     */
    private List<Food> musteatList;

    public List<Food> getMusteatList() {
        return musteatList;
    }
}
