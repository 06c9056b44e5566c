/*
 * Single callback that receives the dismissed object as a plain Object.
 */
package com.zendetro.base.view.pickeraddress.listener;

public interface OnDismissListener {
	void onDismiss(Object o);
}
