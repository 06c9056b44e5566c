package com.zendetro.cd.bean;

/**
 * Element type of a list ShoppingOrderConfirmActivity declares and never fills.
 */
public class ShopIEntity {
}
