package com.zendetro.cd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendetro.cd.bean.FishingBannerItem;
import com.zendetro.cd.ui.cd.FishingDetailActivity;

import java.util.List;

/**
 * Banner pager: the pages of PreviewAdapter, cropped to fill. A page whose item has a text opens
 * it in FishingDetailActivity (extras title, content); others do nothing.
 */
public class FishingAdAdapter extends PreviewAdapter {
	private List<FishingBannerItem.Result> bannerList;

	public FishingAdAdapter(Context context, List<FishingBannerItem.Result> bannerList) {
		super(context, bannerList, ImageView.ScaleType.CENTER_CROP);
		this.bannerList = bannerList;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView img = (ImageView) super.instantiateItem(container, position);
		final FishingBannerItem.Result item = bannerList.get(position);
		if (!TextUtils.isEmpty(item.getContent())) {
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, FishingDetailActivity.class);
					intent.putExtra("title", item.getTitle());
					intent.putExtra("content", item.getContent());
					mContext.startActivity(intent);
				}
			});
		}
		return img;
	}
}
