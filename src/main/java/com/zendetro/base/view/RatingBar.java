/*
 * Builds five ImageView stars in a horizontal row. A tap goes through setStar, which stores the
 * rating, redraws every star from it and tells the listener. Only star taps set the rating, so it
 * is always a whole number from 0 to 5.
 */
package com.zendetro.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendetro.cd.R;

/**
 * A row of five tappable stars. Tapping star n (1-5) lights the first n and reports n to the
 * OnRatingChangeListener; tapping the only lit star clears the rating to 0.
 */
public class RatingBar extends LinearLayout {

	private static final int STAR_COUNT = 5;

	public interface OnRatingChangeListener {
		void onRatingChange(float ratingCount);
	}

	private OnRatingChangeListener onRatingChangeListener;
	/**
	 * Number of lit stars; it starts at 0, so all stars show unlit after construction.
	 */
	private float rating;

	public RatingBar(Context context) {
		this(context, null);
	}

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < STAR_COUNT; i++) {
			ImageView star = new ImageView(context);
			star.setPadding(4, 4, 4, 4);
			// Copied into a final local so each click listener keeps its own star number.
			final int count = i + 1;
			star.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Star 1 toggles: tapping it at rating 1 gives 0, and at any other rating
					// gives 1.
					setStar(rating == 1 && count == 1 ? 0 : count);
				}
			});
			addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		showStars();
	}

	public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
		this.onRatingChangeListener = onRatingChangeListener;
	}

	private void setStar(float count) {
		rating = count;
		showStars();
		if (onRatingChangeListener != null) {
			onRatingChangeListener.onRatingChange(rating);
		}
	}

	private void showStars() {
		// Star i is lit when its index is below the rating; e.g. rating 3 lights indices 0, 1 and
		// 2.
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i < rating ? R.drawable.pingjia_select_yes
					: R.drawable.pingjia_select_no);
		}
	}
}
