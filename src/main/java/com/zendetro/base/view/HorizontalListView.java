package com.zendetro.base.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out in one horizontal row that scrolls and flings sideways. Every item view is made
 * once per data change (the lists shown here are short). A tap on an item goes to the
 * OnItemClickListener; after each scroll the listener learns whether the row is at its left end,
 * in the middle, at its right end, or fits without scrolling.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	public enum ScrollType {
		SCROLL_LEFT, SCROLL_MIDDLE, SCROLL_RIGHT, NO_SCROLL
	}

	public interface ScrollStateChangeListener {
		void onScrollStateChanged(ScrollType scrollState);
	}

	private ListAdapter mAdapter;
	private boolean mDataChanged = true;
	private int mScrollX;
	private int mContentWidth;
	private Scroller mScroller;
	private GestureDetector mGesture;
	private ScrollStateChangeListener mScrollStateChangeListener;
	private ScrollType mLastScrollType;
	private boolean mIsScrolling;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				mIsScrolling = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getParent() != null && Math.abs(distanceX) > Math.abs(distanceY)) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				mIsScrolling = true;
				scrollToX(mScrollX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mScrollX = 0;
		mScroller.forceFinished(true);
		mDataChanged = true;
		mLastScrollType = null;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	public void setOnScrollStateChangeListener(ScrollStateChangeListener listener) {
		mScrollStateChangeListener = listener;
		mLastScrollType = null;
		reportScrollType();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			// Without a fixed height the row is as tall as its tallest item.
			int tallest = 0;
			if (mAdapter != null) {
				for (int i = 0; i < mAdapter.getCount(); i++) {
					View child = mAdapter.getView(i, null, this);
					if (child.getLayoutParams() == null) {
						child.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					}
					child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					tallest = Math.max(tallest, child.getMeasuredHeight());
				}
			}
			tallest += getPaddingTop() + getPaddingBottom();
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(tallest, height) : tallest;
		}
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			width = getSuggestedMinimumWidth();
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mAdapter == null) {
			removeAllViewsInLayout();
			mContentWidth = 0;
			return;
		}
		int childHeight = bottom - top - getPaddingTop() - getPaddingBottom();
		if (mDataChanged || changed) {
			mDataChanged = false;
			removeAllViewsInLayout();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
				int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				child.measure(widthSpec, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
			}
		}
		mContentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			mContentWidth += getChildAt(i).getMeasuredWidth();
		}
		if (mScrollX > maxScroll()) {
			mScrollX = maxScroll();
		}
		int x = getPaddingLeft() - mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
			x += w;
		}
		reportScrollType();
	}

	private int maxScroll() {
		return Math.max(0, mContentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
	}

	private void scrollToX(int x) {
		int target = Math.max(0, Math.min(x, maxScroll()));
		if (target != mScrollX) {
			int dx = mScrollX - target;
			mScrollX = target;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).offsetLeftAndRight(dx);
			}
			invalidate();
		}
		reportScrollType();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollToX(mScroller.getCurrX());
			postInvalidate();
		}
	}

	private void reportScrollType() {
		if (mScrollStateChangeListener == null || mAdapter == null || getWidth() == 0) {
			return;
		}
		ScrollType type;
		if (maxScroll() == 0) {
			type = ScrollType.NO_SCROLL;
		} else if (mScrollX <= 0) {
			type = ScrollType.SCROLL_LEFT;
		} else if (mScrollX >= maxScroll()) {
			type = ScrollType.SCROLL_RIGHT;
		} else {
			type = ScrollType.SCROLL_MIDDLE;
		}
		if (type != mLastScrollType) {
			mLastScrollType = type;
			mScrollStateChangeListener.onScrollStateChanged(type);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture sees every event once, whether or not a child takes it, so drags scroll the
		// row even over clickable items.
		mGesture.onTouchEvent(ev);
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		boolean handled = super.dispatchTouchEvent(ev);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mIsScrolling = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		return handled || mAdapter != null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mIsScrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}
}
