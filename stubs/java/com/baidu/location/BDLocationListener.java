/*
 * Stand-in for the Baidu Location SDK's BDLocationListener, written for this project (not the vendor's
 * code): receives the fixes a LocationClient delivers on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
