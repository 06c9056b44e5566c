/*
 * One cart line inside a shop group: an id, a float sell value, an int count, the
 * ShoppingCartProducet it refers to and a float paymoney.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;

/**
 * 购物车商品列表的 商品类 
 */
public class ShoppingCartProducetOrder implements Serializable {
	private String id;
	/**
	 * Primitive fields default to 0 rather than null, so an unset sell, number or paymoney reads
	 * as zero; paymoney is stored as given, not computed from sell and number here.
	 */
	private float sell;
	private int number;
	private ShoppingCartProducet specialty;
	private float paymoney;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public float getSell() {
		return sell;
	}

	public void setSell(float sell) {
		this.sell = sell;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public ShoppingCartProducet getSpecialty() {
		return specialty;
	}

	public void setSpecialty(ShoppingCartProducet specialty) {
		this.specialty = specialty;
	}

	public float getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(float paymoney) {
		this.paymoney = paymoney;
	}

}
