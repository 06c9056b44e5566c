/*
 * Creates one ImageView per position when the pager asks for it and removes it in destroyItem; the
 * ImageView itself is the page key. Subclasses use mContext and choose the scale type through the
 * protected constructor.
 */
package com.zendetro.cd.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendetro.cd.BaseApplication;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Image;
import com.zendetro.cd.util.Constans;

import java.util.List;

/**
 * Photo preview pager: one page per image of a room or supplier, fitted inside the page. Its
 * relative url is loaded under the image host. FishingAdAdapter pages banners the same way.
 */
public class PreviewAdapter extends PagerAdapter {
	protected Context mContext;
	private List<? extends Image> imgList;
	private ImageView.ScaleType scaleType;

	public PreviewAdapter(Context context, List<Image> imgList) {
		this(context, imgList, ImageView.ScaleType.FIT_CENTER);
	}

	protected PreviewAdapter(Context context, List<? extends Image> imgList, ImageView.ScaleType scaleType) {
		mContext = context;
		this.imgList = imgList;
		this.scaleType = scaleType;
	}

	@Override
	public int getCount() {
		// A null list gives no pages.
		return null == imgList ? 0 : imgList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView img = new ImageView(mContext);
		img.setScaleType(scaleType);
		// Set first, so a page with an empty url still shows the zwtp drawable.
		img.setImageResource(R.drawable.zwtp);
		String url = imgList.get(position).getUrl();
		if (!TextUtils.isEmpty(url)) {
			// Stored urls are relative; Constans.IMG_URL is put in front before the application's
			// image loader gets them.
			BaseApplication.getInstance().getImageLoader().displayImage(Constans.IMG_URL + url, img);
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
		// This works because instantiateItem returns the view itself as the key.
		return view == object;
	}
}
