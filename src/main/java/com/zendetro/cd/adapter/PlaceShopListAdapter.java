package com.zendetro.cd.adapter;

import android.content.Context;

/**
 * Rows of shops near the user: first image, name, address and distance. The hosting list opens
 * the place detail itself.
 */
public class PlaceShopListAdapter extends PlaceListAdapter {

	public PlaceShopListAdapter(Context context) {
		super(context);
	}

}
