/*
 * Stand-in for the Baidu Map SDK's MarkerOptions, written for this project (not the vendor's code):
 * a chained builder for a Marker.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Chained builder that BaiduMap.addOverlay turns into a Marker; unlike Baidu's SDK, the animate
 * type never reaches the Marker, so nothing animates.
 */
public final class MarkerOptions extends OverlayOptions {

	public enum MarkerAnimateType {
		none, drop, grow, jump
	}

	private LatLng position;
	private MarkerAnimateType animateType = MarkerAnimateType.none;
	private BitmapDescriptor icon;
	private int zIndex;
	private String title;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		if (position == null) {
			throw new IllegalArgumentException("marker's position can not be null");
		}
		this.position = position;
		return this;
	}

	public MarkerOptions animateType(MarkerAnimateType animateType) {
		this.animateType = animateType == null ? MarkerAnimateType.none : animateType;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	@Override
	Overlay createOverlay() {
		if (position == null) {
			throw new IllegalStateException("when you add marker, you must set the position");
		}
		return new Marker(position, title, icon, zIndex);
	}
}
