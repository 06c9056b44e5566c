/*
 * Lists FishingTeachingListBean results in the ship ticket row layout, logging the data size when
 * built and on each count request.
 */
package com.zendetro.cd.adapter;

import android.content.Context;

import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.FishingTeachingListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 获取码头船票信息
 */

public class ShipTicketsListAdapter extends CommonAdapter<FishingTeachingListBean.Result> {

	DisplayImageOptions options;

	public ShipTicketsListAdapter(Context context, int layoutId) {
		super(context, layoutId);
		LogUtil.d("fff", "aaaaa"+getmDatas().size());
	}

	@Override
	public int getCount(){
		LogUtil.d("fff", "ccccc"+super.getCount());
		// getCount only adds logging; the count itself comes from CommonAdapter.
		return super.getCount();
	}


	@Override
	public void convert(ViewHolder holder, FishingTeachingListBean.Result t) {
		// The title fills the time view and the address fills the ship type view of the reused
		// row.
		holder.setText(R.id.tv_shiptime, t.getTitle());
		holder.setText(R.id.tv_shipstyle, t.getAddr());

	}

}
