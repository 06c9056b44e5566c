package com.zendetro.cd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.ui.raiders.ShopFoodDetailActivity;

/**
 * Rows of local specialities: first image, name and description. A tap opens the speciality's
 * detail with the row under "obj".
 */
public class ShopFoodListAdapter extends CommonAdapter<Place> {

	public ShopFoodListAdapter(Context context) {
		super(context, R.layout.list_shopfood_item);
	}

	@Override
	public void convert(ViewHolder holder, final Place t) {
		// No picture gives the image loader's placeholder.
		holder.setImageResource(R.id.img, t.getImgList() != null && t.getImgList().size() > 0
				? t.getImgList().get(0).getUrl() : null);
		holder.setText(R.id.title, t.getName());
		holder.setText(R.id.content, t.getBackup());
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShopFoodDetailActivity.class);
				intent.putExtra("obj", t);
				mContext.startActivity(intent);
			}
		});
	}

}
