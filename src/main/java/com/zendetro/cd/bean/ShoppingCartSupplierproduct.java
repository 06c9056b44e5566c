/*
 * Middle level of the cart model: pairs one ShoppingCartSupplier with the
 * ShoppingCartProducetOrder lines that belong to it, as held in ShoppingCartObject's list.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车商品列表的集合 中的每个店铺的List
 */
public class ShoppingCartSupplierproduct implements Serializable {
	private ShoppingCartSupplier iySpecialtySupplier;
	/**
	 * The list is shared by reference, so changes made through the getter's result show up here.
	 */
	private List<ShoppingCartProducetOrder> specialtylist;

	public ShoppingCartSupplier getIySpecialtySupplier() {
		return iySpecialtySupplier;
	}

	public void setIySpecialtySupplier(
			ShoppingCartSupplier iySpecialtySupplier) {
		this.iySpecialtySupplier = iySpecialtySupplier;
	}

	public List<ShoppingCartProducetOrder> getSpecialtylist() {
		return specialtylist;
	}

	public void setSpecialtylist(
			List<ShoppingCartProducetOrder> specialtylist) {
		this.specialtylist = specialtylist;
	}
}
