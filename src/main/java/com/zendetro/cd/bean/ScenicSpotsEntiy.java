/*
 * Describes one scenic spot: the names of the spot and its area in two forms, address, type,
 * level, opening time, coordinates, a distance, a picture list and two flags. It only holds
 * values. latitude, longitude and distance are Strings, so any sorting by distance or placing on a
 * map must parse them first.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

public class ScenicSpotsEntiy  implements Serializable {
    private String opentime;
    private String scenicnameeng;
    private String scenicname;
    /**
     * Null when unset. Serializing the entity needs each Pics element to be serializable.
     */
    private List<Pics> pics;
    /**
     * latitude and longitude are declared apart but form one position, and nothing here checks
     * that both are set before use.
     */
    private String latitude;
    private String scenicType;
    private String id;
    private String level;
    private String addr;
    private String scenicareanameeng;
    private String ismappics;
    /**
     * The only boolean field, so its getter takes the is-prefix form isIsfilm. ismappics is a
     * String read through getIsmappics.
     */
    private boolean isfilm;
    private String scenicareaname;
    private String reserveOne;
    private String longitude;
    /**
     * Not computed from the coordinates here; it holds whatever text a caller sets.
     */
    private String distance;


    public String getScenicname() {
        return scenicname;
    }

    public void setScenicname(String scenicname) {
        this.scenicname = scenicname;
    }

    public String getScenicnameeng() {
        return scenicnameeng;
    }

    public void setScenicnameeng(String scenicnameeng) {
        this.scenicnameeng = scenicnameeng;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScenicareanameeng() {
        return scenicareanameeng;
    }

    public void setScenicareanameeng(String scenicareanameeng) {
        this.scenicareanameeng = scenicareanameeng;
    }

    public boolean isIsfilm() {
        return isfilm;
    }

    public void setIsfilm(boolean isfilm) {
        this.isfilm = isfilm;
    }

    public String getScenicareaname() {
        return scenicareaname;
    }

    public void setScenicareaname(String scenicareaname) {
        this.scenicareaname = scenicareaname;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getScenicType() {
        return scenicType;
    }

    public void setScenicType(String scenicType) {
        this.scenicType = scenicType;
    }

    public String getIsmappics() {
        return ismappics;
    }

    public void setIsmappics(String ismappics) {
        this.ismappics = ismappics;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getReserveOne() {
        return reserveOne;
    }

    public void setReserveOne(String reserveOne) {
        this.reserveOne = reserveOne;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public List<Pics> getPics() {
        return pics;
    }

    public void setPics(List<Pics> pics) {
        this.pics = pics;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
