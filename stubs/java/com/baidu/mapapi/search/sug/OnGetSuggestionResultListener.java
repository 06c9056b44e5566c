/*
 * Stand-in for the Baidu Map SDK's search OnGetSuggestionResultListener, written for this project (not the vendor's code):
 * receives keyword suggestions.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

	void onGetSuggestionResult(SuggestionResult result);
}
