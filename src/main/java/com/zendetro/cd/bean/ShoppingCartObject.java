/*
 * Top level of the cart model: wraps one list of per-shop groups, each a
 * ShoppingCartSupplierproduct, and the setter stores the caller's list reference as given.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车商品列表的集合 中的总集合
 */
public class ShoppingCartObject implements Serializable {
	private List<ShoppingCartSupplierproduct> packageObject;

	public List<ShoppingCartSupplierproduct> getPackageObject() {
		return packageObject;
	}

	public void setPackageObject(
			List<ShoppingCartSupplierproduct> packageObject) {
		this.packageObject = packageObject;
	}
}
