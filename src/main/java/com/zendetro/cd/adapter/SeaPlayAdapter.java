package com.zendetro.cd.adapter;

import android.content.Context;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.SeaPlay;

/**
 * Rows of sea trips: picture and title. The hosting list opens the trip detail itself.
 */
public class SeaPlayAdapter extends CommonAdapter<SeaPlay.SeaPlayItem> {

	public SeaPlayAdapter(Context context) {
		super(context, R.layout.list_seaplay_item);
	}

	@Override
	public void convert(ViewHolder holder, SeaPlay.SeaPlayItem t) {
		holder.setImageResource(R.id.img, t.getImgPath());
		holder.setText(R.id.title, t.getTitle());
	}

}
