/*
 * Indexed item source offering a count, lookup by index, and reverse lookup of an item's index.
 */
package com.zendetro.base.view.pickeraddress.adapter;

public interface WheelAdapter<T> {
	int getItemsCount();

	int indexOf(T t);

	T getItem(int index);
}
