/*
 * Stand-in for the Baidu Map SDK's Overlay, written for this project (not the vendor's code):
 * something placed on the map; keeps the Bundle the app attaches to it.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

	private Bundle extraInfo;

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
