package com.zendetro.base.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-height list for scrolling pages; the same job as NoScrollListView.
 */
public class HlistView extends NoScrollListView {

	public HlistView(Context context) {
		super(context);
	}

	public HlistView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
