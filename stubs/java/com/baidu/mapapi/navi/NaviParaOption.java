/*
 * Stand-in for the Baidu Map SDK's NaviParaOption, written for this project (not the vendor's code):
 * a holder for navigation parameters; the app only creates it.
 */
package com.baidu.mapapi.navi;

public class NaviParaOption {

	public NaviParaOption() {
	}
}
