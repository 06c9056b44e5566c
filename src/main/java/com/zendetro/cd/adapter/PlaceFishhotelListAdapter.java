package com.zendetro.cd.adapter;

import android.content.Context;

/**
 * Rows of hotels and 渔家乐 lodgings: first image, name, address and distance. The hosting list
 * opens the place detail itself.
 */
public class PlaceFishhotelListAdapter extends PlaceListAdapter {

	public PlaceFishhotelListAdapter(Context context) {
		super(context);
	}

}
