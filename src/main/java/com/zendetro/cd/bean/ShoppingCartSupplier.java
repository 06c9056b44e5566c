package com.zendetro.cd.bean;

import java.io.Serializable;

/**
 * The supplier of a cart package.
 */
public class ShoppingCartSupplier implements Serializable {
    private String suppliername;

    public String getSuppliername() {
        return suppliername;
    }
}
