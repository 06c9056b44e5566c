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
     * One product: the same fields as a shop's product (ProductListJson.ShoppingThings).
     */
    public static class ShoppingsThings extends ProductListJson.ShoppingThings {
    }
}
