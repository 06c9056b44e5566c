package com.zendetro.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView that centres its left (or right) compound drawable together with the text, instead
 * of pinning the drawable to the edge.
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		Drawable side = drawables[0] != null ? drawables[0] : drawables[2];
		if (side != null) {
			boolean left = drawables[0] != null;
			setGravity(Gravity.CENTER_VERTICAL | (left ? Gravity.LEFT : Gravity.RIGHT));
			float textWidth = getPaint().measureText(getText().toString());
			float contentWidth = textWidth + side.getIntrinsicWidth() + getCompoundDrawablePadding();
			float free = getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth;
			if (free > 0) {
				canvas.save();
				canvas.translate(left ? free / 2 : -free / 2, 0);
				super.onDraw(canvas);
				canvas.restore();
				return;
			}
		}
		super.onDraw(canvas);
	}
}
