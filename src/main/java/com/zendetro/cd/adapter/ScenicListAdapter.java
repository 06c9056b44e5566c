package com.zendetro.cd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.ScenicSpotsEntiy;
import com.zendetro.cd.ui.navigation.SubScenicDetailActivity;

/**
 * Rows of scenic spots: first picture, name, address and distance. A tap opens the spot's detail
 * with types 0 and the row's entity under "key", as the other scenic lists do.
 */
public class ScenicListAdapter extends CommonAdapter<ScenicSpotsEntiy> {

	public ScenicListAdapter(Context context) {
		super(context, R.layout.list_place_item);
	}

	@Override
	public void convert(ViewHolder holder, final ScenicSpotsEntiy t) {
		// No picture gives the image loader's placeholder.
		holder.setImageResource(R.id.img, t.getPics() != null && t.getPics().size() > 0
				? t.getPics().get(0).getUrl() : null);
		holder.setText(R.id.title, t.getScenicname());
		holder.setText(R.id.address, t.getAddr());
		holder.setVisible(R.id.distance, !TextUtils.isEmpty(t.getDistance()));
		holder.setText(R.id.distance, t.getDistance());
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("types", 0);
				bundle.putSerializable("key", t);
				Intent intent = new Intent(mContext, SubScenicDetailActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
	}

}
