/*
 * Shows theme tour items with a picture, a title, an optional recommended badge and an optional
 * price, and opens a detail screen when a row is tapped. The data starts as an empty ArrayList;
 * setmDatas replaces it and addlist extends it, and neither method calls notifyDataSetChanged.
 * Images go through the application's shared Universal Image Loader, with options that cache in
 * memory and on disk, scale exactly and decode as RGB_565. Each row's click listener captures that
 * row's item and passes it as the "obj" extra.
 */
package com.zendetro.cd.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.base.util.LogUtil;
import com.zendetro.cd.BaseApplication;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Pic;
import com.zendetro.cd.bean.ThemeVisit;
import com.zendetro.cd.ui.raiders.ThemeVisitRecommDeaActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ThemeVisitListAdapter extends BaseAdapter {
	private List<ThemeVisit> list;
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * Built once in the constructor and reused for every row; RGB_565 uses two bytes per pixel
	 * instead of four, which halves bitmap memory.
	 */
	DisplayImageOptions options;
	
	public ThemeVisitListAdapter(Activity context){
			list = new ArrayList<ThemeVisit>();
			this.context = context;
			inflater = LayoutInflater.from(context);
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	/**
	 * Stores the passed reference without copying, so later changes to the caller's list show up
	 * in the adapter.
	 */
	public void setmDatas(List<ThemeVisit> mDatas){
		this.list = mDatas;
	}

	public List<ThemeVisit> getmDatas() {
		return list;
	}

	/**
	 * Appends to the current list; after setmDatas this appends into the caller's own list.
	 */
	public void addlist(List<ThemeVisit> mDatas){
		list.addAll(mDatas);
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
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
			convertView = inflater.inflate(R.layout.visit_theme_list_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView)convertView.findViewById(R.id.img);
			vh.recommend = (ImageView)convertView.findViewById(R.id.recommend);
			vh.title = (TextView)convertView.findViewById(R.id.title);
			vh.price = (TextView)convertView.findViewById(R.id.price);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder)convertView.getTag();
		}

		// Declared final so the anonymous click listener below can capture this row's item.
		final ThemeVisit item = list.get(position);
		
		LogUtil.d("ddd","themevisit.getPics().get(0).getUrl()"+"http://www.city-guide.example/guide/"+item.getPics().get(0).getUrl()
				);
		// The picture address is the fixed base address followed by the first picture's relative
		// path.
		BaseApplication.getInstance().getImageLoader()
				.displayImage("http://www.city-guide.example/guide/"+item.getPics().get(0).getUrl()
						, vh.img, options);
		vh.title.setText(item.getSubjectname());
		// The badge shows only when the reserve field is exactly "1", and null, empty or other
		// values hide it; setting GONE explicitly also clears a badge left on a recycled row.
		if(TextUtils.isEmpty(item.getReserveOne())==false&&"1".equals(item.getReserveOne())){
			vh.recommend.setVisibility(View.VISIBLE);
		}else{
			vh.recommend.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(item.getPrice())){
			vh.price.setVisibility(View.GONE);
		}else{
			// The string resource is a format pattern, and the raw price text is substituted into
			// it; a null or empty price hides the view instead.
			String price = String.format(context.getResources().getString(R.string.scenic_ticket_price_total),
	            		item.getPrice());
			vh.price.setText(price);
			vh.price.setVisibility(View.VISIBLE);
		}
		// A new listener is set on every bind, so a recycled row opens the item it shows now and
		// not the one it was created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ThemeVisitRecommDeaActivity.class);
				// The item goes into the intent as an extra, which needs ThemeVisit to be
				// Serializable or Parcelable.
				intent.putExtra("obj", item);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	
	static class ViewHolder { 
		public ImageView img,recommend;
		public TextView title,price;
	}

}
