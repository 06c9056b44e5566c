/*
 * Stand-in for the Baidu Map SDK's SDKInitializer, written for this project (not the vendor's code):
 * nothing to set up, since the stand-in map draws no tiles and needs no key.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
