/*
 * Stand-in for the Baidu Map SDK's search PoiDetailResult, written for this project (not the vendor's code):
 * the details of one place.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

	private String name;
	private String address;

	public PoiDetailResult() {
	}

	public PoiDetailResult(ERRORNO error) {
		super(error);
	}

	PoiDetailResult(String name, String address) {
		this.name = name;
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
