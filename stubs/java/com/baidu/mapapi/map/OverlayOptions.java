/*
 * Stand-in for the Baidu Map SDK's OverlayOptions, written for this project (not the vendor's code):
 * the description of an overlay that BaiduMap.addOverlay turns into one.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay createOverlay();
}
