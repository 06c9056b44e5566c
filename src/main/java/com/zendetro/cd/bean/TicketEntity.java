package com.zendetro.cd.bean;

/**
 * One visitor of a ticket order as typed in the order form: name, phone and ID card number.
 */
public class TicketEntity {
    private String userName;
    private String userTell;
    private String userCard;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserTell() {
        return userTell;
    }

    public void setUserTell(String userTell) {
        this.userTell = userTell;
    }

    public String getUserCard() {
        return userCard;
    }

    public void setUserCard(String userCard) {
        this.userCard = userCard;
    }
}
