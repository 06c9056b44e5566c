/*
 * Adapter for photos picked for a new footprint, tied to FootMarkAddActivity. The constructor
 * casts the context to that activity, and delete taps call its removePic. A Pic whose url is "add"
 * works as the add tile: it is drawn as a small square with no delete icon. Other entries are file
 * paths, decoded into thumbnails.
 */
package com.zendetro.cd.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zendetro.base.util.AppUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Pic;
import com.zendetro.cd.ui.my.FootMarkAddActivity;

import java.util.ArrayList;
import java.util.List;

public class FootMarkAddAdapter extends BaseAdapter {
	private Activity activity;
	private Activity context;
	private List<Pic> list;
	private LayoutInflater inflater;
	/**
	 * Screen width minus 100 px. The add tile is width/6 square and photos are width/3 by width/6;
	 * for example, 1080 px gives 980, so a 163 px add tile and 326 by 163 photos.
	 */
	private int width;
	private FootMarkAddActivity footMarkAddActivity;
	public FootMarkAddAdapter(Activity context,List<Pic> list) {
		DisplayMetrics dm = AppUtil.getDisplayMetrics(context);
		width = dm.widthPixels-100; 
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.footMarkAddActivity=(FootMarkAddActivity) context;
		changeList();
	}
	/**
	 * Runs once at construction and changes the given list in place. Null becomes a new list, and
	 * an empty list gets the "add" entry at index 0. Over three entries, only the first is
	 * removed, so five become four; one to three entries stay as they are.
	 */
	private void changeList() {
		if (list==null) {
			list=new ArrayList<Pic>();
		}
		if (list.isEmpty()) {
			Pic p = new Pic("add");
			list.add(0, p);
		} else if(list.size()>3){
			list.remove(0);
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		if(convertView == null){
			convertView = this.inflater.inflate(R.layout.upload_footprint_pics_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.img);
			vh.delete = (ImageView) convertView.findViewById(R.id.delete);
			vh.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		Pic pic = list.get(position);
		// The "add" url marks the add tile rather than a file path.
		if ("add".equals(pic.getUrl())) {
			vh.img.setImageResource(R.drawable.upload_footprint_add);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width/6, width/6);
			vh.img.setLayoutParams(params);
			vh.delete.setVisibility(View.GONE);
		} else {
			vh.img.setLayoutParams(new FrameLayout.LayoutParams(width/3, width/6));
			// Decodes the whole file on every bind, crops it to a width/3 by width/6 thumbnail and
			// recycles the decoded bitmap.
			vh.img.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(pic.getUrl()), width/3, width/6, ThumbnailUtils.OPTIONS_RECYCLE_INPUT));
			vh.delete.setVisibility(View.VISIBLE);
		}
		// Set on every row, even the add tile whose delete icon is gone; the final position passes
		// the index this view was last bound to.
		vh.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				footMarkAddActivity.removePic(position);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public ImageView img;
		public ImageView delete;
	}

}
