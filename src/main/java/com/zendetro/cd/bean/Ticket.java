/*
 * Mutable serializable ticket record of eight String fields with plain accessors: an id, a title
 * and a price, start and end places, a ticket value, and a separate name and price pair. Nothing
 * links price to ticketprice or title to ticketname; each is set and read on its own, and all
 * start null.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;

public class Ticket implements Serializable {
	private String id;
	private String title;
	private String price;
	private String startaddr;
	private String ticket;
	private String endaddr;
	private String ticketname;
	private String ticketprice;

	public String getTicketprice() {
		return ticketprice;
	}

	public void setTicketprice(String ticketprice) {
		this.ticketprice = ticketprice;
	}

	public String getTicketname() {
		return ticketname;
	}

	public void setTicketname(String ticketname) {
		this.ticketname = ticketname;
	}

	public String getTitle() {
		return title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStartaddr() {
		return startaddr;
	}

	public void setStartaddr(String startaddr) {
		this.startaddr = startaddr;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getEndaddr() {
		return endaddr;
	}

	public void setEndaddr(String endaddr) {
		this.endaddr = endaddr;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
