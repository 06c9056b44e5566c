/*
 * Billing stand-in for Alipay's PayTask, written for this project (not the vendor's code). There is no
 * Alipay app or server here, so pay() never takes money: it answers in Alipay's result format with
 * status 6001 (payment not completed, cancelled). Only test code may set PayTask.testPaid to make it
 * answer 9000 (paid); the app never sets it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public static final String STATUS_PAID = "9000";
	public static final String STATUS_CANCELLED = "6001";

	/** Test-only switch: when true, pay() reports the order as paid. Never set by the app. */
	public static volatile boolean testPaid = false;

	public PayTask(Activity activity) {
	}

	/** Blocks like the real call (run it off the main thread) and returns the raw result string. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (testPaid) {
			return "resultStatus={" + STATUS_PAID + "};memo={};result={" + (orderInfo == null ? "" : orderInfo) + "}";
		}
		return "resultStatus={" + STATUS_CANCELLED + "};memo={用户中途取消};result={}";
	}
}
