/*
 * Serializable holder of an id and a list of ShoppingCartProducet items; the setter keeps the
 * caller's list reference, so later changes to that list show through the getter.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

public class Shoppings implements Serializable {
	private String id;
	private List<ShoppingCartProducet> shoppingCartProducets;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<ShoppingCartProducet> getShoppingCartProducets() {
		return shoppingCartProducets;
	}

	public void setShoppingCartProducets(
			List<ShoppingCartProducet> shoppingCartProducets) {
		this.shoppingCartProducets = shoppingCartProducets;
	}
}
