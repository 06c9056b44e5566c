package com.zendetro.cd.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Place;

/**
 * Rows of experience (体验项目) places: first image, name, address and distance. The hosting
 * list opens the place detail itself.
 */
public class PlaceListAdapter extends CommonAdapter<Place> {

	public PlaceListAdapter(Context context) {
		super(context, R.layout.list_place_item);
	}

	/**
	 * Also the rows of PlaceFishhotelListAdapter and PlaceShopListAdapter. An empty distance hides
	 * its view.
	 */
	@Override
	public void convert(ViewHolder holder, Place t) {
		// No picture gives the image loader's placeholder.
		holder.setImageResource(R.id.img, t.getImgList() != null && t.getImgList().size() > 0
				? t.getImgList().get(0).getUrl() : null);
		holder.setText(R.id.title, t.getName());
		holder.setText(R.id.address, t.getAddress());
		holder.setVisible(R.id.distance, !TextUtils.isEmpty(t.getDistance()));
		holder.setText(R.id.distance, t.getDistance());
	}

}
