/*
 * Binds a list of Place records to rows showing an image, name, address and distance. Callers fill
 * the list with setmDatas or addlist, and the list view then calls getCount and getView. Each
 * row's views are looked up once and cached in a ViewHolderManDao tag. Images load through the
 * application's shared image loader, using one options object built in the constructor.
 */
package com.zendetro.cd.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 码头列表适配器
 */
public class PlaceManDaoListAdapter  extends BaseAdapter{
	private Activity context;
	private List<Place> list;
	private LayoutInflater inflater;
	DisplayImageOptions options;

	public PlaceManDaoListAdapter(Activity c){
		this.context=c;
		this.list=new ArrayList<Place>();
		inflater = LayoutInflater.from(this.context);
		// Loaded images are cached in memory and on disk, scaled exactly to the view, and decoded
		// as RGB_565, which uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later addlist calls append into that same
	 * list.
	 */
	public void setmDatas(List<Place> mDatas) {
		this.list= mDatas;
	}

	public List<Place> getmDatas() {
		return list;
	}

	public void addlist(List<Place> m){
		this.list.addAll(m);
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
		ViewHolderManDao vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_mandao_item, null);
			vh = new ViewHolderManDao();
			vh.img = (ImageView)convertView.findViewById(R.id.img);
			vh.name = (TextView)convertView.findViewById(R.id.title);
			vh.address= (TextView)convertView.findViewById(R.id.address);
			vh.distance = (TextView)convertView.findViewById(R.id.tv_distance);
			convertView.setTag(vh);
		} else {
			vh= (ViewHolderManDao)convertView.getTag();
		}
		final Place item=list.get(position);
		
		if(item.getImgList() != null && item.getImgList().size() > 0){
			BaseApplication.getInstance().getImageLoader().displayImage("http://www.scenic-guide.example/guide/"+item.getImgList().get(0).getUrl(), vh.img, options);
		} else {
			// Cancels any load still pending for a recycled row, so the previous place's image
			// cannot land in it after it is cleared.
			BaseApplication.getInstance().getImageLoader().cancelDisplayTask(vh.img);
			vh.img.setImageDrawable(null);
		}
		TextUtil.showContent(vh.name, item.getName());
		TextUtil.showContent(vh.address, item.getAddress());

		// A null or empty distance hides the distance view.
		if (TextUtils.isEmpty(item.getDistance())) {
			convertView.findViewById(R.id.tv_distance).setVisibility(View.GONE);;
		} else {
			// recycled rows may have hidden the distance view
			vh.distance.setVisibility(View.VISIBLE);
			String getDistance = item.getDistance();
			// The distance must contain a 'k', or substring throws. Only the text before the first
			// 'k' is kept and a space plus the unit is added, so "3.2km" becomes "3.2 km".
			String distance = getDistance.substring(0, getDistance.indexOf("k"));
			distance += " km";
			TextUtil.showContent(vh.distance, distance);
		}
		LogUtil.d("ddd", item.getName()+item.getDistance());
		return convertView;
	}

	
	static class ViewHolderManDao {
		public TextView name;//名称
		public TextView address;//地址
		public TextView distance;//距离
		public ImageView img;
	}
}
