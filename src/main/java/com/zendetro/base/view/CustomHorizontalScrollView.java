package com.zendetro.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal row holding one view per adapter item. setAdapter rebuilds the row; a tap on an
 * item reports the view and its position to the OnItemClickListener.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	public interface OnItemClickListener {
		void onClick(View view, int pos);
	}

	private LinearLayout container;
	private OnItemClickListener onItemClickListener;

	public CustomHorizontalScrollView(Context context) {
		this(context, null);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(BaseAdapter adapter) {
		container.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, container);
			final int pos = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onClick(v, pos);
					}
				}
			});
			container.addView(item);
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
