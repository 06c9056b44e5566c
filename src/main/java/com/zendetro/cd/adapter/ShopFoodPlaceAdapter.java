package com.zendetro.cd.adapter;

import android.content.Context;

import com.zendetro.cd.bean.Place;

import java.util.List;

/**
 * Rows of the shops that sell a local speciality, for a horizontal list: first image and name,
 * as FoodWhereEatAdapter shows them.
 */
public class ShopFoodPlaceAdapter extends FoodWhereEatAdapter {

	public ShopFoodPlaceAdapter(Context context, List<Place> list) {
		super(context, list);
	}

}
