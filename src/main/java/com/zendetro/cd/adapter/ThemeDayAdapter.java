/*
 * Renders one row per day of a themed trip: a day heading, the day's plan text, a description and
 * three optional horizontal strips of scenic spots, food places and hotels. The caller sets the
 * list through update. For each ThemeDayVisit, getView builds fresh adapters for whichever strips
 * have data and hides the rest. Taps on strip entries open detail screens, passing a newly built
 * Serializable entity in the Intent extras.
 */
package com.zendetro.cd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.base.view.CustomHorizontalScrollView;
import com.zendetro.base.view.HlistView;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.bean.Scenic;
import com.zendetro.cd.bean.ScenicSpotsEntiy;
import com.zendetro.cd.bean.ThemeDayVisit;
import com.zendetro.cd.ui.cd.FoodPlaceActivity;
import com.zendetro.cd.ui.navigation.SubScenicDetailActivity;
import com.zendetro.cd.ui.raiders.PlaceDetailActivity;
import com.zendetro.cd.util.TextUtil;

import java.util.List;

/**
 * 每个主题游顶日详细列表
 * 
 */
public class ThemeDayAdapter extends BaseAdapter {

	private List<ThemeDayVisit> list;
	private Context context;

	public ThemeDayAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Replaces the list reference and redraws; a null list shows no rows.
	 */
	public void update(List<ThemeDayVisit> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	class ViewHolder {
		public TextView title;
		public TextView day_line;
		public TextView day_line_description;
		public HlistView scenic_lv;
		public CustomHorizontalScrollView food_hsv;
		public LinearLayout ll_day_line;
		public CustomHorizontalScrollView hotel_hsv;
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
		// The id comes from the item's hashCode, not its position; unlike getCount this assumes a
		// non-null list.
		return list.get(position).hashCode();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.theme_detail_list, null);

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.day_line = (TextView) convertView
					.findViewById(R.id.day_line);
			holder.day_line_description = (TextView) convertView
					.findViewById(R.id.day_line_description);
			holder.scenic_lv = (HlistView) convertView
					.findViewById(R.id.scenic_lv);
			holder.food_hsv = (CustomHorizontalScrollView) convertView.findViewById(R.id.food_hsv);
			holder.ll_day_line = (LinearLayout) convertView.findViewById(R.id.ll_day_line);
			holder.hotel_hsv = (CustomHorizontalScrollView) convertView.findViewById(R.id.hotel_hsv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//设置每天的行程 天数(第一天, 第二天 。。。)
		holder.title.setText(String.format(context.getResources().getString(R.string.theme_detail_line_day), position + 1));
		
		final ThemeDayVisit item = list.get(position);
		// Day text is built by the item from its own index; an empty or null result hides both the
		// text and its container.
		String planContent = item.getDayLineStr(position);
		
		//设置每天的行程具体内容
		if (!TextUtils.isEmpty(planContent)) {
			TextUtil.showContent(holder.day_line, planContent);
			holder.day_line.setVisibility(View.VISIBLE);
			holder.ll_day_line.setVisibility(View.VISIBLE);
		} else {
			// Hiding must be explicit because a recycled row may still be visible from an earlier
			// day.
			holder.day_line.setVisibility(View.GONE);
			holder.ll_day_line.setVisibility(View.GONE);
		}
		
		//设置景点推荐 介绍
		TextUtil.showContent(holder.day_line_description, item.getTravelbackup());
		
		//景点推荐列表
		final List<Scenic> scenicList = item.getScenicList();
		if (null != scenicList && !scenicList.isEmpty()) {
			// A new adapter is created on every bind, so the strip always reflects this day's
			// scenic list.
			ThemeDayScenicAdapter scenicAdapter = new ThemeDayScenicAdapter(context, scenicList);
			holder.scenic_lv.setAdapter(scenicAdapter);
			holder.scenic_lv.setVisibility(View.VISIBLE);
			
			holder.scenic_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Bundle bundle = new Bundle();
					bundle.putInt("types", 0);
					// Only id, name, address, coordinates and opening time are copied into the
					// entity sent under "key"; the detail screen gets nothing else from the scenic
					// item.
					ScenicSpotsEntiy sse = new ScenicSpotsEntiy();
					sse.setId(scenicList.get(position).getId());
					sse.setScenicareaname(scenicList.get(position).getScenicareaname());
					sse.setAddr(scenicList.get(position).getAddr());
					sse.setLatitude(scenicList.get(position).getLatitude());
					sse.setLongitude(scenicList.get(position).getLongitude());
					sse.setOpentime(scenicList.get(position).getOpentime());
					sse.setIsfilm(true);
					bundle.putSerializable("key", sse);
					bundle.putInt("types", 0);
					Intent intent = new Intent(context, SubScenicDetailActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				
			});
			
		} else {
			holder.scenic_lv.setVisibility(View.GONE);
		}
		
		//美食列表
		final List<Place> foodList = item.getFoodList();
		if (null != foodList && !foodList.isEmpty()) {
			// The final argument 1 selects the food mode of the strip adapter; 2 is used for
			// hotels below.
			ThemeDaySubHorizontalListViewAdapter foodAdapter = new ThemeDaySubHorizontalListViewAdapter(context, foodList, 1);
			holder.food_hsv.setAdapter(foodAdapter);
			holder.food_hsv.setVisibility(View.VISIBLE);
			holder.food_hsv.setOnItemClickListener(new CustomHorizontalScrollView.OnItemClickListener() {
				
				@Override
				public void onClick(View view, int pos) {
					Intent intent = new Intent(context, FoodPlaceActivity.class);
					Bundle bundle = new Bundle();
					Place place = new Place();
					// Only the restaurant id is set on the Place sent under "obj".
					place.setRestId(foodList.get(pos).getId());
					bundle.putSerializable("obj", place);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}});
		} else {
			holder.food_hsv.setVisibility(View.GONE);
		}
		
		
		//当前该行程是否有住宿信息
		final List<Place> hotelList = item.getHotelList();
		if (null != hotelList && !hotelList.isEmpty()) {
			ThemeDaySubHorizontalListViewAdapter hotelAdapter = new ThemeDaySubHorizontalListViewAdapter(context, hotelList, 2);
			holder.hotel_hsv.setAdapter(hotelAdapter);
			holder.hotel_hsv.setVisibility(View.VISIBLE);
			holder.hotel_hsv.setOnItemClickListener(new CustomHorizontalScrollView.OnItemClickListener() {
				
				@Override
				public void onClick(View view, int pos) {
					// Hotels open the place detail screen with a Place holding just the id, plus
					// types 2.
					Intent intent = new Intent(context, PlaceDetailActivity.class);
					Bundle bundle = new Bundle();
					Place place = new Place();
					place.setId(hotelList.get(pos).getId());
					bundle.putSerializable("obj", place);
					bundle.putInt("types", 2);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}});
		} else {
			holder.hotel_hsv.setVisibility(View.GONE);
		}

		return convertView;
	}
}
