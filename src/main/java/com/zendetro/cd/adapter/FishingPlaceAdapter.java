/*
 * Binds fishing place results into rows showing name, address and the first image's URL.
 */
package com.zendetro.cd.adapter;

import android.content.Context;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.FishingPlaceListBean;

public class FishingPlaceAdapter extends CommonAdapter<FishingPlaceListBean.Result> {

	public FishingPlaceAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, FishingPlaceListBean.Result t) {
		// An empty image list shows the zwtp placeholder drawable instead, so a recycled row does
		// not keep an earlier image.
		if (t.getImgList().size()==0) {
			holder.setImageResource(R.id.food_ac_iv, R.drawable.zwtp);
		}else {
			holder.setImageResource(R.id.food_ac_iv, t.getImgList().get(0).getUrl());					
		}
		holder.setText(R.id.food_ac_title, t.getName());
		holder.setText(R.id.food_ac_content, t.getAddress());

	}


}
