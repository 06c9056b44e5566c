package com.zendetro.cd.bean;

/**
 * Element type of a list ShoppingListActivity declares and never fills.
 */
public class ShoppingBean {
}
