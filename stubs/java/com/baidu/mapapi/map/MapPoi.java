/*
 * Stand-in for the Baidu Map SDK's MapPoi, written for this project (not the vendor's code):
 * a point of interest drawn by the map itself (the stand-in draws none).
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
