/*
 * Single callback that receives the index of the newly selected item.
 */
package com.zendetro.base.view.pickeraddress.listener;

public interface OnItemSelectedListener {
	void onItemSelected(int index);
}
