package com.zendetro.cd.bean;

/**
 * Top-level status of a reply: msg (S000 = success) and the total row count used for paging.
 */
public class BaseResponse {
    private String msg;
    private int total;

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }
}
