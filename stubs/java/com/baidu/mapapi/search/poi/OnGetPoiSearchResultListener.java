/*
 * Stand-in for the Baidu Map SDK's search OnGetPoiSearchResultListener, written for this project (not the vendor's code):
 * receives POI search answers on the main thread.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);

	void onGetPoiIndoorResult(PoiIndoorResult result);
}
