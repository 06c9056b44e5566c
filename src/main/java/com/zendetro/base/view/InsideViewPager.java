/*
 * Lets a horizontally swiping pager sit inside vertically scrolling parents, and passes every page
 * event to several listeners. init puts one dispatcher in the support ViewPager's single listener
 * slot. The overridden setOnPageChangeListener never touches that slot; it only records its
 * listener in mListener, which the dispatcher calls first, followed by the ones from
 * addOnPageChangeListener in the order they were added. dispatchTouchEvent runs before the pager's
 * own touch handling and tells the parent whether it may intercept the gesture.
 */
package com.zendetro.base.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * A ViewPager for banners inside scrolling pages. A horizontal swipe keeps the parent from taking
 * the touch. The support ViewPager takes a single OnPageChangeListener; this one also takes any
 * number of extra listeners through addOnPageChangeListener.
 */
public class InsideViewPager extends ViewPager {

	/**
	 * Listener slot filled by setOnPageChangeListener; while it is null, only the added listeners
	 * hear events.
	 */
	private OnPageChangeListener mListener;
	private final List<OnPageChangeListener> mListeners = new ArrayList<OnPageChangeListener>();
	/**
	 * Touch-down point, compared with each move to decide the swipe direction.
	 */
	private float mDownX;
	private float mDownY;

	public InsideViewPager(Context context) {
		super(context);
		init();
	}

	public InsideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Goes to super because the override below only stores the listener, so this dispatcher
		// stays the pager's one real listener for the view's whole life.
		super.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				for (OnPageChangeListener l : listeners()) {
					l.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				for (OnPageChangeListener l : listeners()) {
					l.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				for (OnPageChangeListener l : listeners()) {
					l.onPageScrollStateChanged(state);
				}
			}
		});
	}

	private List<OnPageChangeListener> listeners() {
		// Dispatch walks this fresh copy, so a listener that adds another during a callback does
		// not change the list being iterated.
		List<OnPageChangeListener> all = new ArrayList<OnPageChangeListener>(mListeners.size() + 1);
		if (mListener != null) {
			all.add(mListener);
		}
		all.addAll(mListeners);
		return all;
	}

	/** Replaces the listener set by the previous call; listeners added with addOnPageChangeListener stay. */
	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mListener = listener;
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		// Null and an already present listener are ignored, so each listener hears an event once
		// per dispatch.
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = getParent();
		if (parent != null) {
			// Masking drops the pointer index, so the pointer-down and pointer-up events of extra
			// fingers match no case and leave the parent's state as it was.
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				parent.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - mDownX);
				float dy = Math.abs(ev.getY() - mDownY);
				// Keeps the parent out while the finger has moved at least as far sideways as up
				// or down; e.g. 30 px sideways and 10 px down keeps it out, while 5 px sideways
				// and 20 px down hands the gesture to the parent.
				parent.requestDisallowInterceptTouchEvent(dx >= dy);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				parent.requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
