/*
 * Read-only themed route record; only id has a setter, so every other field keeps the value it was
 * filled with.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A themed route; reserveOne "1" marks it recommended, backup is its HTML description.
 */
public class ThemeVisit implements Serializable {
    private String id;
    private String subjectname;
    private String price;
    /**
     * Compare with "1" using equals; only that string marks the route, and null must be allowed
     * for.
     */
    private String reserveOne;
    private String tips;
    private String backup;
    private List<Pic> pics;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public String getPrice() {
        return price;
    }

    public String getReserveOne() {
        return reserveOne;
    }

    public String getTips() {
        return tips;
    }

    public String getBackup() {
        return backup;
    }

    public List<Pic> getPics() {
        return pics;
    }
}
