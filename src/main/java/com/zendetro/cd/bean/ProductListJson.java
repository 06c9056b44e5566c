package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of a shop's product list: {"result": [...]}.
 */
public class ProductListJson {
    private List<ShoppingThings> result;

    public List<ShoppingThings> getResult() {
        return result;
    }

    /**
     * One product of a shop (and, as ShoppingListJson.ShoppingsThings, of the recommended/special
     * list): sid is its id, format its size/spec text.
     */
    public static class ShoppingThings {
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
