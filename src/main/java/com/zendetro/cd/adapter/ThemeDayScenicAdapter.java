/*
 * Fills a list of scenic spots with a name, first picture, star rating and description for each
 * Scenic. The list is given at construction and can be swapped with update. getView rebinds every
 * field on each call so recycled rows show no leftover content.
 */
package com.zendetro.cd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendetro.cd.R;
import com.zendetro.cd.bean.Scenic;
import com.zendetro.cd.util.TextUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 景点
 * 
 */
public class ThemeDayScenicAdapter extends BaseAdapter {

	private List<Scenic> list;
	private Context context;
	private LayoutInflater inflater;

	public ThemeDayScenicAdapter(Context context, List<Scenic> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list and redraws; a null list shows no rows.
	 */
	public void update(List<Scenic> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	class ViewHolder {
		public TextView scenic_title;
		public ImageView scenic_img;
		public RelativeLayout scenic_star_rlyt;
		public RatingBar scenic_star;
		public TextView scenic_description;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per new row and cached in the tag for reuse.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.theme_detail_scenic_item, null);

			holder.scenic_title = (TextView) convertView.findViewById(R.id.scenic_title);
			holder.scenic_img = (ImageView) convertView.findViewById(R.id.scenic_img);
			holder.scenic_star_rlyt = (RelativeLayout) convertView.findViewById(R.id.scenic_star_rlyt);
			holder.scenic_star = (RatingBar) convertView.findViewById(R.id.scenic_star);
			holder.scenic_description = (TextView) convertView.findViewById(R.id.scenic_description);
	
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Scenic item = list.get(position);
		
		//景点名称
		TextUtil.showContent(holder.scenic_title, item.getScenicareaname());
		
		//景点图片
		if (item.getPics() != null && !item.getPics().isEmpty()) {
			Picasso.with(context).load("http://www.travel-site.example/app/" + item.getPics().get(0).getUrl())
			.error(R.drawable.zwtp)
			.into(holder.scenic_img);
			
		} else {
			Picasso.with(context).load(R.drawable.zwtp).into(holder.scenic_img);
		}		
		
		//景点的星级
		try {
			// The level string is parsed as a star count, e.g. "4" gives four stars filled to 4; a
			// null or non-numeric level throws and the star block becomes INVISIBLE, keeping its
			// space in the layout.
			int level = Integer.parseInt(item.getLevel());			
			holder.scenic_star.setNumStars(level);
			holder.scenic_star.setRating(level);
			holder.scenic_star_rlyt.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			holder.scenic_star_rlyt.setVisibility(View.INVISIBLE);
		}
		
		//景点描述
		TextUtil.showContent(holder.scenic_description, item.getBackup());
		
		return convertView;
	}
}
