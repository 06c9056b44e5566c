package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What the fishing information / activity / teaching items and the photos share: address, phone,
 * time span and pictures. Passed in intents, so Serializable.
 */
public class EventItem implements Serializable {
    private String addr;
    private String tel;
    private String startTime;
    private String endTime;
    private List<Image> pics;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getTel() {
        return tel;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<Image> getPics() {
        return pics;
    }
}
