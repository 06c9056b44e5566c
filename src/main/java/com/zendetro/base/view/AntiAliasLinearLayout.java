/*
 * A LinearLayout that draws a white border along its four edges after its normal drawing, with
 * anti-aliasing and bitmap filtering switched on for the canvas. ViewGroups skip onDraw unless
 * they have a background or setWillNotDraw(false) was called, so the border only appears in those
 * cases.
 */
package com.zendetro.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.LinearLayout;

@SuppressLint("DrawAllocation")
public class AntiAliasLinearLayout extends LinearLayout {

	private Paint paint = new Paint();

	public AntiAliasLinearLayout(Context context) {
		this(context, null);
	}

	public AntiAliasLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AntiAliasLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		// Each line is centred on an edge at 0, width or height, so half of the 7 px stroke lies
		// outside the view's bounds.
		paint.setStrokeWidth(7.0f);
		paint.setStyle(Style.FILL);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Clears no flags and adds anti-alias and bitmap filtering; the filter stays on this
		// canvas for later drawing.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		super.onDraw(canvas);
		int width = getWidth();
		int h = getHeight();
		// Drawn after super.onDraw so the border covers the layout's own drawing; children are
		// drawn afterwards and can still cover it.
		canvas.drawLine(0, 0, width, 0, paint);
		canvas.drawLine(width, 0, width, h, paint);
		canvas.drawLine(width, h, 0, h, paint);
		canvas.drawLine(0, h, 0, 0, paint);

	}

}
