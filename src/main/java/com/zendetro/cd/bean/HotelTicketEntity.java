/*
 * Holds the ticket list of a hotel. Only number and selectType can be changed, so the list can
 * hold the user's choices alongside what the reply sent.
 */
package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of the food-and-lodging tickets of a hotel.
 */
public class HotelTicketEntity {
    /**
     * Named data, unlike the result field the other replies here use.
     */
    private List<HotelTicket> data;

    public List<HotelTicket> getData() {
        return data;
    }

    /**
     * One ticket; tickettype 1 full, 2 half, 3 free; number and selectType ("1" chosen) are set on screen.
     */
    public static class HotelTicket {
        private String id;
        private String title;
        /**
         * A boxed Double, so it stays null when no price is sent, and unboxing it in arithmetic
         * then throws NullPointerException.
         */
        private Double price;
        private String tickettype;
        /**
         * An int, so it starts at 0 until setNumber is called.
         */
        private int number;
        /**
         * Null until setSelectType is called; compare with "1".equals(selectType), which is false
         * for null.
         */
        private String selectType;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public Double getPrice() {
            return price;
        }

        public String getTickettype() {
            return tickettype;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getSelectType() {
            return selectType;
        }

        public void setSelectType(String selectType) {
            this.selectType = selectType;
        }
    }
}
