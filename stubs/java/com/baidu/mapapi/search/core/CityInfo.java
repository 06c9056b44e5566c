/*
 * Stand-in for the Baidu Map SDK's search CityInfo, written for this project (not the vendor's code):
 * a city suggested when a keyword is found elsewhere.
 */
package com.baidu.mapapi.search.core;

public class CityInfo {

	public String city;

	public CityInfo() {
	}
}
