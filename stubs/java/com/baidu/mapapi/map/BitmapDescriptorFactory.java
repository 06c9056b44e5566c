/*
 * Stand-in for the Baidu Map SDK's BitmapDescriptorFactory, written for this project (not the vendor's code):
 * makes BitmapDescriptors from drawable ids.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
