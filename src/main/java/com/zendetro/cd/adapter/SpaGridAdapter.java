package com.zendetro.cd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.ui.cd.SpaDetailActivity;

import java.util.List;

/**
 * Grid cells of hot springs: first image and name. A tap opens the spa's detail with the cell's
 * place under "obj".
 */
public class SpaGridAdapter extends CommonAdapter<Place> {

	public SpaGridAdapter(Context context, List<Place> list) {
		super(context, R.layout.item_img_name);
		setmDatas(list);
	}

	@Override
	public void convert(ViewHolder holder, final Place t) {
		// No picture gives the image loader's placeholder.
		holder.setImageResource(R.id.item_img, t.getImgList() != null && t.getImgList().size() > 0
				? t.getImgList().get(0).getUrl() : null);
		holder.setText(R.id.item_name, t.getName());
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SpaDetailActivity.class);
				intent.putExtra("obj", t);
				mContext.startActivity(intent);
			}
		});
	}

}
