/*
 * Carries the supplier detail reply: the supplier itself and its attached pictures.
 */
package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of the supplier detail: {"iySeaplaySupplier": {...}, "attachList": [{"attachpath"}]}.
 */
public class SeaPlaySuppierDetail {
    private SeaPlaySuppier iySeaplaySupplier;
    /**
     * Pic here resolves to the nested SeaPlaySuppierDetail.Pic, which shadows a same-package Pic,
     * so each element only has attachpath.
     */
    private List<Pic> attachList;

    public SeaPlaySuppier getIySeaplaySupplier() {
        return iySeaplaySupplier;
    }

    public List<Pic> getAttachList() {
        return attachList;
    }

    public static class Pic {
        private String attachpath;

        public String getAttachpath() {
            return attachpath;
        }
    }
}
