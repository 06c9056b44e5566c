/*
 * Shows only the title of each traffic entry, in the title view of a row that the shared
 * CommonAdapter builds from the layout id passed in.
 */
package com.zendetro.cd.adapter;

import android.content.Context;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.TrafficInBeen;

public class TrafficInAdapter extends CommonAdapter<TrafficInBeen>{

	protected int types;
	
	private String priceFormat;

	public TrafficInAdapter(Context context, int layoutId) {
		super(context, layoutId);
		priceFormat = context.getResources().getString(R.string.scenic_ticket_price_total);
	}

	@Override
	public void convert(ViewHolder holder, TrafficInBeen t) {		
		
		holder.setText(R.id.title, t.getTitle());
		
	}

}
