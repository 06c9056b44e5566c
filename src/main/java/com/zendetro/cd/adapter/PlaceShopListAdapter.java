package com.zendetro.cd.adapter;

import android.content.Context;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Place;

/**
 * Rows of shops near the user: first image, name, address and distance. The hosting list opens
 * the place detail itself.
 */
public class PlaceShopListAdapter extends CommonAdapter<Place> {

	public PlaceShopListAdapter(Context context) {
		super(context, R.layout.list_place_item);
	}

	@Override
	public void convert(ViewHolder holder, Place t) {
		PlaceListAdapter.bindPlace(holder, t);
	}

}
