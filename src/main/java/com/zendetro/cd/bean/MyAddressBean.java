/*
 * Wraps the address list reply. Each entry holds an id, contact name, phone, region, street
 * address and a default flag, all as strings.
 */
package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of the user's delivery addresses.
 */
public class MyAddressBean {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /**
     * One address; isdefault is "1" for the default one.
     */
    public static class Result {
        private String id;
        private String contact;
        private String phone;
        /**
         * region and address are separate strings; joining them for display is left to callers.
         */
        private String region;
        private String address;
        /**
         * A String, so test it with "1".equals(isdefault), which is false for null; nothing here
         * keeps the list to a single default.
         */
        private String isdefault;

        public String getId() {
            return id;
        }

        public String getContact() {
            return contact;
        }

        public String getPhone() {
            return phone;
        }

        public String getRegion() {
            return region;
        }

        public String getAddress() {
            return address;
        }

        public String getIsdefault() {
            return isdefault;
        }
    }
}
