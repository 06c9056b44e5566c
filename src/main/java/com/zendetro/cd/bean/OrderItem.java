package com.zendetro.cd.bean;

/**
 * One order row: its type (1 restaurant, 2 spa, 3 leisure), flag (1 done) and place.
 */
public class OrderItem {
    private int type;
    private int flag;
    private OrderPlace place;

    public int getType() {
        return type;
    }

    public int getFlag() {
        return flag;
    }

    public OrderPlace getPlace() {
        return place;
    }

    /**
     * The ordered place as shown in the row.
     */
    public static class OrderPlace {
        private String title;
        private int imgResourceId;
        private String address;
        private String phone;
        private String price;

        public String getTitle() {
            return title;
        }

        public int getImgResourceId() {
            return imgResourceId;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getPrice() {
            return price;
        }
    }
}
