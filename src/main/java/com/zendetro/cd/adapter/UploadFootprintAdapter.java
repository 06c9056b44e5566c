/*
 * Shows the photos chosen for upload as thumbnails, with a placeholder "add" item and a delete
 * button on each photo. The constructor sizes the cells from the screen width minus 100 pixels and
 * normalises the list. The context must be an UploadPhotoActivity, because it is cast and later
 * receives the delete clicks. Each real photo is decoded from its file path and cropped to a
 * thumbnail, and a delete click passes the row position to the activity's removePic.
 */
package com.zendetro.cd.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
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
import com.zendetro.cd.ui.cd.UploadPhotoActivity;

import java.util.ArrayList;
import java.util.List;

public class UploadFootprintAdapter extends BaseAdapter {
	
	private Activity context;

	private Activity activity;

	private UploadPhotoActivity uploadPhotoActivity;

	private LayoutInflater inflater;
	
	private List<Pic> list;
	
	private int width;
	
	public UploadFootprintAdapter(Activity context, List<Pic> list) {
		DisplayMetrics dm = AppUtil.getDisplayMetrics(context);
		// All cell sizes come from this value; on a 1080-pixel-wide screen it is 980, so the add
		// item is 163 by 163 and a photo is 326 by 163 after integer division.
		width = dm.widthPixels - 100;
		inflater = LayoutInflater.from(context);
		this.list = list;
		// Throws ClassCastException if the activity passed in is not an UploadPhotoActivity.
		uploadPhotoActivity = (UploadPhotoActivity)context;
		changeList();
	}
	
	/** 列表为空时在首位加入添加按钮项，超过三项时移除首项 */
	private void changeList() {
		// A null input becomes a new empty list, so the add item can still be placed; from then on
		// the adapter holds a list the caller does not share.
		if(list == null){
			list = new ArrayList<Pic>();
		}
		if(list.isEmpty()){
			Pic pic = new Pic("add");
			list.add(0, pic);
		}else if(list.size() > 3){
			list.remove(0);
		}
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
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.upload_footprint_pics_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.img);
			vh.delete = (ImageView) convertView.findViewById(R.id.delete);
			vh.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		Pic pic = list.get(position);
		// The "add" url marks the placeholder item, which gets the add drawable, a square cell and
		// no delete button.
		if("add".equals(pic.getUrl())){
			vh.img.setImageResource(R.drawable.upload_footprint_add);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width/6, width/6);		
			vh.img.setLayoutParams(params);
			vh.delete.setVisibility(View.GONE);
		}else{
			vh.img.setLayoutParams(new FrameLayout.LayoutParams(width/3, width/6));
			// The full file is decoded on each bind; OPTIONS_RECYCLE_INPUT frees that full-size
			// bitmap once the centre-cropped thumbnail is made.
			Bitmap bitmap = BitmapFactory.decodeFile(pic.getUrl());
			vh.img.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, width/3, width/6, ThumbnailUtils.OPTIONS_RECYCLE_INPUT));
			vh.delete.setVisibility(View.VISIBLE);
		}
		vh.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//删除照片
				// position is final, so each listener passes the index this row was bound with to
				// the activity.
				uploadPhotoActivity.removePic(position);
			}
		});
		return convertView;
	}

	static class ViewHolder{
		public ImageView img;
		public ImageView delete;
	}
}
