/*
 * Keeps a single number, scrollY, as the whole scroll state; drawing, the current index and
 * selection reports all derive from it. Touch goes through a GestureDetector that either moves
 * scrollY directly or starts the Scroller for flings and taps. computeScroll copies the Scroller's
 * position into scrollY on each frame. When motion stops, settle() snaps to the nearest item
 * boundary with a short scroll and, once there, reports the index if it differs from lastReported.
 * On a cyclic wheel scrollY is unbounded and wrap() folds indexes back into range.
 */
package com.zendetro.base.view.pickeraddress.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.zendetro.base.view.pickeraddress.adapter.WheelAdapter;
import com.zendetro.base.view.pickeraddress.listener.OnItemSelectedListener;

/**
 * One wheel of the options picker: a vertical column of items that is dragged or flung and then
 * settles on the item nearest the centre line. The centred item is the current one; when it
 * settles, the OnItemSelectedListener hears its index. A cyclic wheel wraps around. Items are
 * shown by their toString().
 */
public class WheelView extends View {

	/**
	 * onMeasure asks for this many rows; onDraw draws a few more so that partly visible rows at
	 * the edges are filled.
	 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Used for rows whose centre is half an item or more away from the view's centre; closer rows
	 * use TEXT_COLOR_CENTER.
	 */
	private static final int TEXT_COLOR_OUT = 0xFFA8A8A8;
	private static final int TEXT_COLOR_CENTER = 0xFF2A2A2A;
	private static final int DIVIDER_COLOR = 0xFFD5D5D5;

	private WheelAdapter<?> adapter;
	private OnItemSelectedListener onItemSelectedListener;
	/**
	 * When true and the wheel has items, clamp leaves scrollY unbounded and indexes wrap.
	 */
	private boolean cyclic = false;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Row height in px, 2.4 times the text size: 17sp at density 2 gives 34px text and (int) 81.6
	 * = 81px rows.
	 */
	private final int itemHeight;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	/** Scroll offset in px: item i is centred when scrollY == i * itemHeight. */
	private int scrollY = 0;
	/**
	 * True while a snap is running or pending, so computeScroll calls settle again once the
	 * Scroller stops; onDown and setCurrentItem clear it.
	 */
	private boolean settling = false;
	/**
	 * Last index reported or set by code. It becomes -1 after setAdapter, so the first settle on a
	 * new adapter reports even index 0.
	 */
	private int lastReported = -1;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(DIVIDER_COLOR);
		itemHeight = (int) (textSize * 2.4f);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops any fling or snap so the finger takes over from the current position.
				scroller.forceFinished(true);
				settling = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Keeps a scrolling parent from taking over the gesture once the wheel is dragged.
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceY is positive when the finger moves up, which raises scrollY and brings
				// later items to the centre.
				scrollY = clamp(scrollY + (int) distanceY);
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A cyclic fling uses bounds near half the int range as its limits; a non-cyclic
				// fling stops at the first or last item.
				int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
				int max = cyclic ? Integer.MAX_VALUE / 2 : maxScroll();
				// Velocity is negated because scrollY grows as content moves up: an upward fling
				// with negative velocityY increases scrollY.
				scroller.fling(0, scrollY, 0, (int) -velocityY, 0, 0, min, max);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A tap above or below the centre line brings that item to the centre.
				int steps = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
				// The step counts from the nearest item. With 80px rows, a 400px view and a tap at
				// y 290, steps = round(90 / 80) = 1, so the next item moves to the centre.
				smoothScrollTo(clamp(Math.round((float) scrollY / itemHeight) * itemHeight + steps * itemHeight));
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter<?> adapter) {
		this.adapter = adapter;
		// Cancels motion so a running fling cannot carry the old offset onto the new items.
		scroller.forceFinished(true);
		scrollY = 0;
		lastReported = -1;
		invalidate();
	}

	public WheelAdapter<?> getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	/** Centres item index at once, without notifying the listener. */
	public void setCurrentItem(int index) {
		// Cancels motion first, so computeScroll cannot overwrite the new position with a running
		// fling.
		scroller.forceFinished(true);
		settling = false;
		int count = itemCount();
		if (count == 0) {
			scrollY = 0;
		} else {
			// Clamped even on a cyclic wheel, so setCurrentItem(12) on 10 items centres item 9.
			scrollY = Math.max(0, Math.min(index, count - 1)) * itemHeight;
		}
		// Recording the index here keeps the next settle from reporting a position set by code.
		lastReported = getCurrentItem();
		invalidate();
	}

	/** The index of the centred item (0 for an empty wheel). */
	public int getCurrentItem() {
		int count = itemCount();
		if (count == 0) {
			return 0;
		}
		// Rounds to the nearest row, then wraps: with 10 items and 80px rows, scrollY -100 gives
		// round(-1.25) = -1, which wraps to 9.
		return wrap(Math.round((float) scrollY / itemHeight), count);
	}

	private int itemCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/**
	 * The offset that centres the last item; it is 0 for empty or one-item wheels.
	 */
	private int maxScroll() {
		return Math.max(0, itemCount() - 1) * itemHeight;
	}

	private int clamp(int y) {
		if (cyclic && itemCount() > 0) {
			return y;
		}
		return Math.max(0, Math.min(y, maxScroll()));
	}

	/**
	 * Java's % keeps the dividend's sign, so -1 % 10 is -1; adding count gives 9.
	 */
	private static int wrap(int index, int count) {
		int i = index % count;
		return i < 0 ? i + count : i;
	}

	/**
	 * Runs over 200 ms. Setting settling makes computeScroll call settle again when the scroll
	 * ends, and that call reports the index.
	 */
	private void smoothScrollTo(int y) {
		settling = true;
		scroller.startScroll(0, scrollY, 0, y - scrollY, 200);
		invalidate();
	}

	/**
	 * The first call from a position off a boundary starts a snap; the call after the snap lands
	 * reports a changed index.
	 */
	private void settle() {
		int target = clamp(Math.round((float) scrollY / itemHeight) * itemHeight);
		if (target != scrollY) {
			smoothScrollTo(target);
		} else {
			settling = false;
			int current = getCurrentItem();
			if (current != lastReported) {
				lastReported = current;
				// An empty wheel is never reported, although lastReported still changes.
				if (onItemSelectedListener != null && itemCount() > 0) {
					onItemSelectedListener.onItemSelected(current);
				}
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollY = clamp(scroller.getCurrY());
			invalidate();
			if (scroller.isFinished()) {
				settle();
			}
		} else if (settling) {
			settle();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// On lift the wheel settles only when nothing is animating; after a fling, computeScroll
		// settles it once the Scroller finishes.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			settle();
		}
		return handled || super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Asks for five rows (405px with 81px rows); resolveSize gives way to an exact size or a
		// smaller upper limit from the parent.
		int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float half = itemHeight / 2f;
		canvas.drawLine(0, centerY - half, getWidth(), centerY - half, linePaint);
		canvas.drawLine(0, centerY + half, getWidth(), centerY + half, linePaint);
		int count = itemCount();
		if (count == 0) {
			return;
		}
		// first is the row at or above the centre, and floor keeps this right for negative cyclic
		// offsets. frac is how far that row has moved past: scrollY 200 with 80px rows gives first
		// 2 and frac 40.
		int first = (int) Math.floor((float) scrollY / itemHeight);
		float frac = scrollY - first * itemHeight;
		int range = VISIBLE_ITEMS / 2 + 1;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Shifts the baseline so that each row's text is centred vertically on y.
		float baselineShift = -(fm.ascent + fm.descent) / 2;
		// k runs from -3 to +4, covering the five visible rows plus the partial rows that frac
		// pushes in at either edge.
		for (int k = -range; k <= range + 1; k++) {
			int index = first + k;
			if (cyclic) {
				index = wrap(index, count);
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + k * itemHeight - frac;
			textPaint.setColor(Math.abs(y - centerY) < half ? TEXT_COLOR_CENTER : TEXT_COLOR_OUT);
			Object item = adapter.getItem(index);
			canvas.drawText(item == null ? "" : item.toString(), getWidth() / 2f, y + baselineShift, textPaint);
		}
	}
}
