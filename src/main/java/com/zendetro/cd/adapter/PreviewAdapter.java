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
 * Photo preview pager: one page per image of a room or supplier, fitted inside the page.
 */
public class PreviewAdapter extends PagerAdapter {
	private Context mContext;
	private List<Image> imgList;

	public PreviewAdapter(Context context, List<Image> imgList) {
		mContext = context;
		this.imgList = imgList;
	}

	@Override
	public int getCount() {
		return null == imgList ? 0 : imgList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView img = new ImageView(mContext);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		img.setImageResource(R.drawable.zwtp);
		String url = imgList.get(position).getUrl();
		if (!TextUtils.isEmpty(url)) {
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
		return view == object;
	}
}
