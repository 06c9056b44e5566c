/*
 * Small replacement for afinal's AjaxParams, written for this project (not the vendor's code): the
 * form fields of a FinalHttp request, kept in android-async-http's RequestParams.
 */
package net.tsz.afinal.http;

import com.loopj.android.http.RequestParams;

public class AjaxParams {

	private final RequestParams params = new RequestParams();

	public AjaxParams() {
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	public RequestParams getRequestParams() {
		return params;
	}
}
