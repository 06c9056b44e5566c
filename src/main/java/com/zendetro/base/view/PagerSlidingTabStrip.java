/*
 * Shows one text tab per page of a ViewPager's adapter in a horizontally scrolling row, and draws
 * an indicator, an underline and dividers over it. setViewPager builds the tabs and registers a
 * PageListener. That listener keeps currentPosition and currentPositionOffset in step with the
 * pager's scroll, scrolls the row so the moving tab stays in view, and recolors the selected tab's
 * text. onDraw reads the same fields to place the indicator between the current tab and the next.
 * No tab exists until setViewPager, which needs the pager's adapter already set.
 */
package com.zendetro.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page title of a ViewPager's adapter, with an indicator under the current
 * tab that follows the pager while it scrolls. Tapping a tab shows its page. The setters restyle
 * tabs already built, so they may be called after setViewPager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;
	/**
	 * Left-hand page of the pager's current scroll, which places the indicator; during a swipe it
	 * can differ from selectedPosition, the selected page whose tab gets the selected text color.
	 */
	private int currentPosition = 0;
	private int selectedPosition = 0;
	/**
	 * Fraction from 0 to 1 of the way from currentPosition to the next page, as reported by
	 * onPageScrolled.
	 */
	private float currentPositionOffset = 0f;

	private Paint rectPaint;
	private Paint dividerPaint;

	private boolean shouldExpand = false;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int tabTextSize;
	private int tabTextColor = 0xFF666666;
	private int selectedTabTextColor = 0xFF666666;
	/**
	 * 0 means tabs get no background.
	 */
	private int tabBackgroundResId = 0;
	/**
	 * Last scroll target, so repeated scroll callbacks with the same target do not call scrollTo
	 * again.
	 */
	private int lastScrollX = 0;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab row to the strip's width when the tabs are narrower, which the
		// weighted layout of shouldExpand needs in order to share out the full width.
		setFillViewport(true);
		// Without this the strip, as a layout container, would skip onDraw, and no indicator,
		// underline or divider would appear.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		indicatorHeight = dp(3);
		underlineHeight = dp(2);
		dividerPadding = dp(12);
		tabPadding = dp(24);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dp(1));
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * Builds the tabs from the pager's adapter (set the adapter first) and follows its page
	 * changes.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		OnPageChangeListener listener = new PageListener();
		// An InsideViewPager keeps the listener set through setOnPageChangeListener alongside this
		// one; on any other pager this call replaces whatever listener the pager had.
		if (pager instanceof InsideViewPager) {
			((InsideViewPager) pager).addOnPageChangeListener(listener);
		} else {
			pager.setOnPageChangeListener(listener);
		}
		// Starting from the pager's current page lets the strip mark the right tab before any
		// scroll event arrives.
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = pager.getAdapter().getPageTitle(i);
			// A null title gives an empty tab, so the number of tabs always matches the adapter
			// count.
			addTab(i, title == null ? "" : title.toString());
		}
		updateTabStyles();
	}

	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab keeps its own index, captured when the tab was built.
				pager.setCurrentItem(position);
			}
		});
		tabsContainer.addView(tab, position);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			if (tabBackgroundResId != 0) {
				v.setBackgroundResource(tabBackgroundResId);
			} else {
				v.setBackgroundDrawable(null);
			}
			// Expanded tabs take equal shares of the width (width 0, weight 1) and no side
			// padding; otherwise each tab wraps its text with tabPadding on both sides.
			v.setPadding(shouldExpand ? 0 : tabPadding, 0, shouldExpand ? 0 : tabPadding, 0);
			v.setLayoutParams(shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				// The size is already in pixels, converted from 14sp in the constructor or passed
				// to setTextSize.
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
			}
		}
		invalidate();
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Except at the very first position, the target tab lands 52dp from the left edge rather
		// than flush with it; e.g. with density 2, a tab left of 300 and an offset of 60 scroll to
		// 360 - 104 = 256.
		if (position > 0 || offset > 0) {
			newScrollX -= dp(52);
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// the indicator under the current tab, moving toward the next one while the pager scrolls
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Blends the edges by the scroll fraction; with the current tab at 0–100, the next at
		// 100–250 and an offset of 0.4, the indicator spans 40 to 160.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// the underline across the whole strip
		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// dividers between tabs
		dividerPaint.setColor(dividerColor);
		// One divider after each tab but the last, inset by dividerPadding from the top and the
		// bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// The row scrolls by the same fraction of the current tab's width, so it moves in
				// step with the indicator.
				scrollToChild(position, (int) (positionOffset * tab.getWidth()));
			}
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When the pager settles, snaps the row to the current page with no partial
				// offset, dropping any fraction left from the last scroll event.
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			// During a drag onPageScrolled moves the indicator; when the selection changes with no
			// scroll offset pending, this moves it at once.
			if (currentPositionOffset == 0f) {
				currentPosition = position;
			}
			updateTabStyles();
		}
	}

	/**
	 * Setters that change the tab views go through updateTabStyles; those that only change drawn
	 * lines and colors just invalidate.
	 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public void setTextSize(int textSizePx) {
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setSelectedTextColor(int textColor) {
		this.selectedTabTextColor = textColor;
		updateTabStyles();
	}

	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}
}
