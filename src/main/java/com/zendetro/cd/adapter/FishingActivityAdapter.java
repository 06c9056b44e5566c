/*
 * Binds fishing teaching results into rows with title and address text and hides the row's image
 * view, so an image view left visible by an earlier bind is hidden again.
 */
package com.zendetro.cd.adapter;

import android.content.Context;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.FishingTeachingListBean;

public class FishingActivityAdapter extends CommonAdapter<FishingTeachingListBean.Result> {

	public FishingActivityAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, FishingTeachingListBean.Result t) {
		holder.setVisible(R.id.food_ac_iv, false);
		holder.setText(R.id.food_ac_title, t.getTitle());
		holder.setText(R.id.food_ac_content, t.getAddr());
	}


}
