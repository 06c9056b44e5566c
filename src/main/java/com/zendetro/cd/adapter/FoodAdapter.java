/*
 * Hand-written BaseAdapter for Food rows. It inflates list_food_item only when no view is recycled
 * and caches the three child views in a tag holder. The first image loads through the
 * application's shared ImageLoader, with a placeholder when there is none. Tapping a row opens
 * FoodDetailActivity with the Food as a serializable extra. setmDatas and addlist change the data
 * without notifying the list, so callers must call notifyDataSetChanged.
 */
package com.zendetro.cd.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.cd.BaseApplication;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Food;
import com.zendetro.cd.ui.cd.FoodDetailActivity;
import com.zendetro.cd.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class FoodAdapter extends BaseAdapter {
	private Activity context;
	private List<Food> list;
	private LayoutInflater inflater;
	/**
	 * Caches in memory and on disk, scales exactly, and uses RGB_565, which takes 2 bytes per
	 * pixel instead of 4 for ARGB_8888 and has no alpha.
	 */
	DisplayImageOptions options;
	public FoodAdapter(Activity context) {
		this.context=context;
		this.list = new ArrayList<Food>();
		this.inflater = LayoutInflater.from(context);
		this.options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	/**
	 * Keeps the caller's list object; null makes getCount return 0, but addlist then needs a
	 * non-null list again.
	 */
	public void setmDatas(List<Food> mDatas) {
		this.list = mDatas;
	}
	public List<Food> getmDatas() {
		return this.list;
	}
	/**
	 * Appends into the current list object, which may be the same list a caller passed to
	 * setmDatas.
	 */
	public void addlist(List<Food> list){
		this.list.addAll(list);
	}

	@Override
	public int getCount() {
		return this.list == null ? 0 : this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list == null ? null : this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Inflated with a null parent, so the root's XML layout params are ignored; that is
			// why the lint warning is suppressed.
			convertView = this.inflater.inflate(R.layout.list_food_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.food_ac_iv);
			vh.title = (TextView) convertView.findViewById(R.id.food_ac_title);
			vh.content = (TextView) convertView.findViewById(R.id.food_ac_content);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// getView is only called for positions below getCount, so list is non-null and the index
		// is in range here.
		final Food item = this.list.get(position);
		if (item.getImgList()!=null&&item.getImgList().size()>0) {
			// The item's relative image path is appended to a fixed server prefix.
			BaseApplication.getInstance().getImageLoader().displayImage(
					"http://www.app-server.example/images/"+item.getImgList().get(0).getUrl(), vh.img, options);
		}else {
			vh.img.setImageResource(R.drawable.zwtp);
		}
		
		
		TextUtil.showContent(vh.title,  item.getName());
		TextUtil.showContent(vh.content, item.getBackup());
		// A new listener on each bind ties a tap to this position's item even when the view is
		// recycled.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("obj", item);
				Intent intent = new Intent(context,FoodDetailActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView content;
	}

}
