package com.zendetro.cd.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendetro.cd.BaseApplication;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.FishingBannerItem;
import com.zendetro.cd.ui.cd.FishingDetailActivity;
import com.zendetro.cd.util.Constans;

import java.util.List;

/**
 * Banner pager: one page per item, its relative url loaded under the image host. A page whose
 * item has a text opens it in FishingDetailActivity (extras title, content); others do nothing.
 */
public class FishingAdAdapter extends PagerAdapter {
	private Context mContext;
	private List<FishingBannerItem.Result> bannerList;

	public FishingAdAdapter(Context context, List<FishingBannerItem.Result> bannerList) {
		mContext = context;
		this.bannerList = bannerList;
	}

	@Override
	public int getCount() {
		return null == bannerList ? 0 : bannerList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView img = new ImageView(mContext);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setImageResource(R.drawable.zwtp);
		String url = bannerList.get(position).getUrl();
		if (!TextUtils.isEmpty(url)) {
			BaseApplication.getInstance().getImageLoader().displayImage(Constans.IMG_URL + url, img);
		}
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
		container.addView(img);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
