/*
 * Pulls the resultStatus and result fields out of the raw payment reply string. A null or empty
 * reply, or a field that is absent, leaves that getter returning null.
 */
package com.zendetro.cd.util;

import android.text.TextUtils;

/**
 * 支付宝支付结果："resultStatus={..};memo={..};result={..}"。
 * resultStatus 为 "9000" 表示支付成功，"8000" 表示结果确认中。
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		resultStatus = valueOf(rawResult, "resultStatus");
		result = valueOf(rawResult, "result");
	}

	/** The text between "key={" and its closing "}" (the one before ";" or the last one). */
	private static String valueOf(String raw, String key) {
		String prefix = key + "={";
		// The key is matched only at the very start or right after a ";" separator, so matching
		// text inside another field's value is not taken.
		int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix);
		if (start < 0) {
			return null;
		}
		start = raw.indexOf(prefix, start) + prefix.length();
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf("}");
		}
		// With no closing brace after the value, end can fall before start, and the rest of the
		// string is taken.
		return end < start ? raw.substring(start) : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
