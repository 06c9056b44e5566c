/*
 * Plain mutable holder of the logged-in user's account, contact, identity and avatar fields; every
 * field has both a getter and a setter.
 */
package com.zendetro.cd.bean.userInfo;

/**
 * The logged-in user as UserSession keeps it; password is the MD5 of the typed one.
 */
public class User {
    private String id;
    private String account;
    /**
     * setPassword stores whatever it is given without hashing, so callers must pass the MD5
     * digest, not the typed password.
     */
    private String password;
    private String phone;
    private String name;
    /**
     * type is a free String; nothing here limits its values.
     */
    private String type;
    private String realname;
    /**
     * realname and idnumber are held as given, with no format check on the ID number.
     */
    private String idnumber;
    /**
     * The image value is a String, stored and returned as given.
     */
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
