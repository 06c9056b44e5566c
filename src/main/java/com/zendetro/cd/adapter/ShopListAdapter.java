/*
 * Binds Place records to shop rows with an image, a recommend marker, name, address and cost.
 */
package com.zendetro.cd.adapter;

import android.content.Context;
import android.view.View;

import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Place;

/**
 * 商店列表适配器
 */
public class ShopListAdapter extends CommonAdapter<Place> {

	public ShopListAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, Place t) {
		// The image list must be non-null. An empty list shows the local placeholder drawable
		// instead of the first URL.
		if (t.getImgList().size() != 0) {
			holder.setImageResource(R.id.img, t.getImgList().get(0).getUrl());
		} else {
			holder.setImageResource(R.id.img, R.drawable.zwtp);
		}
		LogUtil.d("ddd", t.getImgList().size()+"");

		holder.setImageVsibility(R.id.recommend, View.VISIBLE);
		holder.setText(R.id.title, t.getName());
		holder.setText(R.id.address, t.getAddress());
		// The cost goes into the view with the distance id.
		holder.setText(R.id.distance, t.getCost());
	}

}
