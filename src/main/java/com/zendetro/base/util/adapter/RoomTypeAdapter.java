package com.zendetro.base.util.adapter;

import android.content.Context;

/**
 * CommonAdapter whose convert also receives the row position.
 */
public abstract class RoomTypeAdapter<T> extends CommonAdapter<T> {

	public RoomTypeAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, T t) {
		convert(holder, t, holder.getPosition());
	}

	public abstract void convert(ViewHolder holder, T t, int position);
}
