package com.zendetro.base.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the tabbed screens (PagerSlidingTabStrip); the same job as InsideViewPager, so the
 * strip and the screen can both listen to page changes.
 */
public class MyViewPage extends InsideViewPager {

	public MyViewPage(Context context) {
		super(context);
	}

	public MyViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
