/*
 * Small replacement for afinal's AjaxCallBack, written for this project (not the vendor's code): the
 * callbacks of a FinalHttp request, all called on the main thread. They do nothing unless overridden.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
