/*
 * Serializable pair of String values, a time and a style, with plain accessors; both stay null
 * until set and nothing checks their content.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;

public class ShipTickets implements Serializable{
	private String shipTime;
	private String shipStyle;

	public String getShipTime() {
		return shipTime;
	}

	public void setShipTime(String shipTime) {
		this.shipTime = shipTime;
	}

	public String getShipStyle() {
		return shipStyle;
	}

	public void setShipStyle(String shipStyle) {
		this.shipStyle = shipStyle;
	}
}
