/*
 * Stand-in for the Baidu Map SDK's search PoiIndoorResult, written for this project (not the vendor's code):
 * an indoor search answer (never produced by the stand-in).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
