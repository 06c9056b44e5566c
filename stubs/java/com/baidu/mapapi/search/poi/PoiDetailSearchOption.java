/*
 * Stand-in for the Baidu Map SDK's search PoiDetailSearchOption, written for this project (not the vendor's code):
 * asks for the details of one place by uid.
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {

	String uid;

	public PoiDetailSearchOption() {
	}

	public PoiDetailSearchOption poiUid(String uid) {
		this.uid = uid;
		return this;
	}
}
