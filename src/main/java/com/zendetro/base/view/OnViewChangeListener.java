/*
 * Single-method callback that receives an int when a view change is reported.
 */
package com.zendetro.base.view;

public interface OnViewChangeListener {
	public abstract void OnViewChange(int view);
}
