package com.zendetro.cd.adapter;

import android.content.Context;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Scenic;

import java.util.List;

/**
 * Rows of a scenic area's sub-spots for a horizontal list: first picture and name. The host
 * handles taps.
 */
public class SubScenicHorizontalListViewAdapter extends CommonAdapter<Scenic> {

	public SubScenicHorizontalListViewAdapter(Context context, List<Scenic> list) {
		super(context, R.layout.item_img_name);
		setmDatas(list);
	}

	@Override
	public void convert(ViewHolder holder, Scenic t) {
		// No picture gives the image loader's placeholder.
		holder.setImageResource(R.id.item_img, t.getPics() != null && t.getPics().size() > 0
				? t.getPics().get(0).getUrl() : null);
		holder.setText(R.id.item_name, t.getScenicname());
	}

}
