/*
 * Stand-in for xUtils' HttpRequest, written for this project (not the vendor's code): only the nested
 * HttpMethod type named by an empty, never-called method in HttpUtils.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
