/*
 * Mutable serializable holder of eight String fields with plain getters and setters. Nothing is
 * validated or converted, so each field stays null until its setter runs, and addresses, numbers
 * and times are kept exactly as the caller supplies them.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;

public class ShipTicket implements Serializable {
	private String id;
	private String ticket;
	private String startaddr;
	/**
	 * Kept as text, not a date type, so any formatting or parsing of the time is left to callers.
	 */
	private String shiptime;
	private String endaddr;
	private String servicenumber;
	private String telphone;
	private String remark;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getStartaddr() {
		return startaddr;
	}

	public void setStartaddr(String startaddr) {
		this.startaddr = startaddr;
	}

	public String getShiptime() {
		return shiptime;
	}

	public void setShiptime(String shiptime) {
		this.shiptime = shiptime;
	}

	public String getEndaddr() {
		return endaddr;
	}

	public void setEndaddr(String endaddr) {
		this.endaddr = endaddr;
	}

	public String getServicenumber() {
		return servicenumber;
	}

	public void setServicenumber(String servicenumber) {
		this.servicenumber = servicenumber;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
}
