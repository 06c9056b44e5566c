package com.zendetro.cd.adapter;

import android.content.Context;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Place;

import java.util.List;

/**
 * Rows of the shops that sell a local speciality, for a horizontal list: first image and name.
 */
public class ShopFoodPlaceAdapter extends CommonAdapter<Place> {

	public ShopFoodPlaceAdapter(Context context, List<Place> list) {
		super(context, R.layout.item_img_name);
		setmDatas(list);
	}

	@Override
	public void convert(ViewHolder holder, Place t) {
		// No picture gives the image loader's placeholder.
		holder.setImageResource(R.id.item_img, t.getImgList() != null && t.getImgList().size() > 0
				? t.getImgList().get(0).getUrl() : null);
		holder.setText(R.id.item_name, t.getName());
	}

}
