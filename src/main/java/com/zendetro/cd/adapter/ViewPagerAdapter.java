/*
 * Pages a banner carousel, giving each BannerItem an image page that can open another screen when
 * tapped. instantiateItem inflates a fresh page for each position. If the item has an image path,
 * it loads the path, prefixed with a fixed base address, through the application's shared image
 * loader. A tap maps the item's app link code to one of eight activities, but only when the host
 * context is MainActivity. Each page view also serves as its own key, which is why destroyItem and
 * isViewFromObject work on the view directly.
 */
package com.zendetro.cd.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendetro.cd.BaseApplication;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.BannerItem;
import com.zendetro.cd.ui.cd.AllFoodActivity;
import com.zendetro.cd.ui.cd.FishHomeActivity;
import com.zendetro.cd.ui.cd.ScenicActivity;
import com.zendetro.cd.ui.cd.SeaPlayActivity;
import com.zendetro.cd.ui.cd.shopmail.ShoppingMailActivity;
import com.zendetro.cd.ui.home.MainActivity;
import com.zendetro.cd.ui.raiders.AllHotelActivity;
import com.zendetro.cd.ui.raiders.AllScenicAreaTicketActivity;
import com.zendetro.cd.ui.raiders.RecreationActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	private List<BannerItem> bannerList;
	DisplayImageOptions options;

	/**
	 * Keeps the caller's list without copying it. The display options cache images in memory and
	 * on disk and decode them as RGB_565, which uses two bytes per pixel instead of four.
	 */
	public ViewPagerAdapter(Context context, List<BannerItem> bannerList) {
		mContext = context;
		this.bannerList = bannerList;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Works because instantiateItem returns the page view itself as the key object.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return null == bannerList ? 0 : bannerList.size();
	}

	/**
	 * POSITION_NONE makes the ViewPager drop and rebuild every page after notifyDataSetChanged, so
	 * a changed banner list is always redrawn.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new holder is made for every page; holders are never reused between pages.
		ViewPagerHolder holder = new ViewPagerHolder();
		View view = LayoutInflater.from(mContext).inflate(R.layout.ad_viewpager_item, null);
		holder.img = (ImageView) view.findViewById(R.id.ad_viewpager_item_img);
		final BannerItem item = bannerList.get(position);
		// An empty path leaves the image blank. Any other path is appended to the fixed base
		// address before loading.
		if (!TextUtils.isEmpty(item.getUrl())) {
			BaseApplication.getInstance().getImageLoader().displayImage("http://www.tour-portal.example/app/" + item.getUrl(), holder.img, options);
		}
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap does nothing if the link is empty, if the host is not MainActivity, or if
				// the code is outside "1" to "8". For example, link "3" starts FishHomeActivity
				// and "8" starts ScenicActivity.
				String link = item.getApplink();
				if (!TextUtils.isEmpty(link)) {
					if (mContext instanceof MainActivity) {
						Activity activity = (MainActivity) mContext;
						if("1".equals(link)) {//门票订单
							Intent intent = new Intent(activity,AllScenicAreaTicketActivity.class);
							mContext.startActivity(intent);
							
						}else if("2".equals(link)) {//酒店
							Intent intent = new Intent(activity,AllHotelActivity.class);
							mContext.startActivity(intent);
						}else if("3".equals(link)) {//渔家乐
							Intent intent = new Intent(activity,FishHomeActivity.class);
							mContext.startActivity(intent);
						}else if("4".equals(link)) {//购物
							Intent intent = new Intent(activity,ShoppingMailActivity.class);
							mContext.startActivity(intent);
						}else if("5".equals(link)) {//美食
							Intent intent = new Intent(activity,AllFoodActivity.class);
							mContext.startActivity(intent);
						}else if("6".equals(link)) {//海岛游
							
							Intent intent = new Intent(activity,SeaPlayActivity.class);
							mContext.startActivity(intent);
						}else if("7".equals(link)) {//娱乐
							Intent intent = new Intent(activity,RecreationActivity.class);
							mContext.startActivity(intent);
						}else if("8".equals(link)) {//景区
							Intent intent = new Intent(activity,ScenicActivity.class);
							mContext.startActivity(intent);
						}
						
					}
				}

			}
		});
		((ViewPager) container).addView(view, 0);
		// The view returned here is the key the ViewPager later passes to isViewFromObject and
		// destroyItem.
		return view;
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison is enough because each page's key is the page view itself.
		return view == object;
	}

	class ViewPagerHolder {
		private ImageView img;

	}

	private interface OnItemClick {
		abstract void onItemClickListener();
	}
}
