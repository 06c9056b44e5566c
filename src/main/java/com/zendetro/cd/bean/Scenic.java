/*
 * Holds one scenic area or spot as a plain data carrier: identity, names, position, contact and
 * ticket text, plus lists of pictures, voices, films and app-supplied tickets. Most fields have
 * getters only; setters exist just for id, both names, latitude, longitude and scenicTicketList,
 * so only those can be changed through this class.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A scenic area or a scenic spot of one. versionNo is the version of its guide package at
 * resourceUrl. scenicTicketList is filled by the app, not by the server.
 */
public class Scenic implements Serializable {
    private String id;
    private String scenicareaname;
    private String scenicname;
    /**
     * Kept as a String, so comparing guide package versions means comparing or parsing these
     * strings, not numbers.
     */
    private String versionNo;
    private String resourceUrl;
    /**
     * Latitude and longitude are strings; parse them before any distance or map maths, and expect
     * null when they were not given.
     */
    private String latitude;
    private String longitude;
    /**
     * addr and address are two separate fields with separate getters; neither is derived from the
     * other.
     */
    private String addr;
    private String address;
    private String opentime;
    private String telphone;
    private String ticket;
    private String ticket_price;
    private String level;
    private String backup;
    private List<Pic> pics;
    private List<Voice> voice;
    private List<VideoPlay> film;
    /**
     * Stays null until the app calls setScenicTicketList, so check for null before iterating.
     */
    private List<ScenicTicket> scenicTicketList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScenicareaname() {
        return scenicareaname;
    }

    public void setScenicareaname(String scenicareaname) {
        this.scenicareaname = scenicareaname;
    }

    public String getScenicname() {
        return scenicname;
    }

    public void setScenicname(String scenicname) {
        this.scenicname = scenicname;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddr() {
        return addr;
    }

    public String getAddress() {
        return address;
    }

    public String getOpentime() {
        return opentime;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getTicket() {
        return ticket;
    }

    public String getTicket_price() {
        return ticket_price;
    }

    public String getLevel() {
        return level;
    }

    public String getBackup() {
        return backup;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public List<Voice> getVoice() {
        return voice;
    }

    public List<VideoPlay> getFilm() {
        return film;
    }

    public List<ScenicTicket> getScenicTicketList() {
        return scenicTicketList;
    }

    public void setScenicTicketList(List<ScenicTicket> scenicTicketList) {
        this.scenicTicketList = scenicTicketList;
    }
}
