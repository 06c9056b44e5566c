package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of one footprint's detail.
 */
public class FootPrintDetail {
    private List<FootPrintDetailBean> result;

    public List<FootPrintDetailBean> getResult() {
        return result;
    }

    /**
     * The footprint: the same fields as a footprint of the list (FootMark.FootMarkBean).
     */
    public static class FootPrintDetailBean extends FootMark.FootMarkBean {
    }
}
