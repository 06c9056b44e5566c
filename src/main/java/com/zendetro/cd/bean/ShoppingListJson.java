package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of the recommended/special product list: {"result": [...]}.
 */
public class ShoppingListJson {
    private List<ShoppingsThings> result;

    public List<ShoppingsThings> getResult() {
        return result;
    }

    /**
     * One product: sid is its id, format its size/spec text.
     */
    public static class ShoppingsThings {
        private String sid;
        private String sname;
        private String price;
        private String format;
        private String sale;
        private String thumbnails;

        public String getSid() {
            return sid;
        }

        public String getSname() {
            return sname;
        }

        public String getPrice() {
            return price;
        }

        public String getFormat() {
            return format;
        }

        public String getSale() {
            return sale;
        }

        public String getThumbnails() {
            return thumbnails;
        }
    }
}
