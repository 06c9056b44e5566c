/*
 * Stand-in for xUtils' RequestCallBack, written for this project (not the vendor's code): only a type
 * named by an empty, never-called method in HttpUtils.
 */
package com.lidroid.xutils.http.callback;

public abstract class RequestCallBack<T> {
}
