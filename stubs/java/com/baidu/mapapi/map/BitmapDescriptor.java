/*
 * Stand-in for the Baidu Map SDK's BitmapDescriptor, written for this project (not the vendor's code):
 * names the drawable a marker would show.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	private int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public void recycle() {
		resourceId = 0;
	}
}
