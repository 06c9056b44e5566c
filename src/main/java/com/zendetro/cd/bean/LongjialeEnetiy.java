/*
 * Keeps a farm-stay pick as two mutable strings, id and name, with no other logic.
 */
package com.zendetro.cd.bean;

/**
 * The stored farm-stay pick: id and name.
 */
public class LongjialeEnetiy {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
