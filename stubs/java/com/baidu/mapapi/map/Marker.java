/*
 * Stand-in for the Baidu Map SDK's Marker, written for this project (not the vendor's code):
 * a point overlay built from MarkerOptions.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

	private final LatLng position;
	private final String title;
	private final BitmapDescriptor icon;
	private final int zIndex;

	Marker(LatLng position, String title, BitmapDescriptor icon, int zIndex) {
		this.position = position;
		this.title = title;
		this.icon = icon;
		this.zIndex = zIndex;
	}

	public LatLng getPosition() {
		return position;
	}
}
