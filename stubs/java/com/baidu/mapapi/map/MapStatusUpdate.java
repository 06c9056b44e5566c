/*
 * Stand-in for the Baidu Map SDK's MapStatusUpdate, written for this project (not the vendor's code):
 * a camera change: a new centre and/or zoom.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	final LatLng target;
	final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
