/*
 * Serializable record of one ticket order with nineteen String fields and plain getters and
 * setters. The fields cover counts, dates, order codes, status, the contact person, payment, a
 * scenic id, batch and check numbers, an id and a detail text. Every value, counts and price
 * included, is kept as text, so callers parse numbers and dates themselves, and nothing here keeps
 * the fields consistent with each other.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;

public class TicketOrderBeen implements Serializable {
	/**
	 * validnum, checknum, cancelnum and ticketnumber are separate Strings; no sum or relation
	 * between them is checked or derived here.
	 */
	private String validnum;
	private String checknum;
	private String cancelnum;
	private String ticketnumber;
	/**
	 * occDate and ordertiime are two distinct stored values. The accessors keep the spelling
	 * ordertiime, so renaming either the field or its getter changes the bean's property name.
	 */
	private String occDate;
	private String orderCode;
	private String ordertiime;
	private String orderStatus;
	/**
	 * idcard, linkName and telphone are stored and returned unchanged, with no format check.
	 */
	private String idcard;
	private String linkName;
	private String telphone;
	/**
	 * thirdorderCode is kept apart from orderCode; neither is derived from the other.
	 */
	private String thirdorderCode;
	private String paytype;
	private String orderPrice;
	private String scenicid;
	private String retreatBatchNo;
	private String assistCheckNo;
	private String id;
	private String detail;

	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getValidnum() {
		return validnum;
	}

	public void setValidnum(String validnum) {
		this.validnum = validnum;
	}

	public String getChecknum() {
		return checknum;
	}

	public void setChecknum(String checknum) {
		this.checknum = checknum;
	}

	public String getCancelnum() {
		return cancelnum;
	}

	public void setCancelnum(String cancelnum) {
		this.cancelnum = cancelnum;
	}

	public String getTicketnumber() {
		return ticketnumber;
	}

	public void setTicketnumber(String ticketnumber) {
		this.ticketnumber = ticketnumber;
	}

	public String getOccDate() {
		return occDate;
	}

	public void setOccDate(String occDate) {
		this.occDate = occDate;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrdertiime() {
		return ordertiime;
	}

	public void setOrdertiime(String ordertiime) {
		this.ordertiime = ordertiime;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getThirdorderCode() {
		return thirdorderCode;
	}

	public void setThirdorderCode(String thirdorderCode) {
		this.thirdorderCode = thirdorderCode;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAssistCheckNo() {
		return assistCheckNo;
	}

	public void setAssistCheckNo(String assistCheckNo) {
		this.assistCheckNo = assistCheckNo;
	}

	public String getRetreatBatchNo() {
		return retreatBatchNo;
	}

	public void setRetreatBatchNo(String retreatBatchNo) {
		this.retreatBatchNo = retreatBatchNo;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getScenicid() {
		return scenicid;
	}

	public void setScenicid(String scenicid) {
		this.scenicid = scenicid;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}
}
