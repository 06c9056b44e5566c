/*
 * Binds Place items into list rows that show name, address and first image. Tapping a row opens a
 * screen chosen by the type given at construction. For type 5 the row shows scenic fields instead,
 * and a tap builds a ScenicSpotsEntiy from the Place. Types 1 to 4, 6 and 7 pass the Place itself
 * as a serializable extra.
 */
package com.zendetro.cd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.bean.ScenicSpotsEntiy;
import com.zendetro.cd.ui.cd.FoodPlaceActivity;
import com.zendetro.cd.ui.navigation.AroundDetailActivity;
import com.zendetro.cd.ui.navigation.SubScenicDetailActivity;
import com.zendetro.cd.ui.raiders.PlaceDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BaiduListAdapter extends CommonAdapter<Place> {
	private Context context;
	/**
	 * Controls both how a row is bound (only 5 differs) and where a tap goes; values outside 1 to
	 * 7 make taps do nothing.
	 */
	private int type;
	DisplayImageOptions options;

	public BaiduListAdapter(Context context, int layoutId,int type) {
		super(context, layoutId);
		this.context=context;
		this.type=type;
	}

	@Override
	public void convert(ViewHolder holder,final Place t) {
		holder.setText(R.id.title, t.getName());
		holder.setText(R.id.content, t.getAddress());
		if (t.getImgList()!=null&&t.getImgList().size()>0) {
			holder.setImageResource(R.id.item_around_img, t.getImgList().get(0).getUrl());
		} else {
			holder.setImageResource(R.id.item_around_img, "");
		}
		// Type 5 replaces the title and content set above with scenic name and addr; with no pics,
		// the image already set from imgList stays.
		if (type==5) { 
			holder.setText(R.id.title, t.getScenicname());
			holder.setText(R.id.content, t.getAddr());
			if(t.getPics()!=null && t.getPics().size()>0){
				holder.setImageResource(R.id.item_around_img ,t.getPics().get(0).getUrl());
			}

		}
		
		// The listener captures the final item t; each bind replaces the listener on a recycled
		// row, so a tap uses the item bound last.
		holder.setOnClickListener(R.id.container, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (type) {
				case 1:
					// place is the same object as t, not a copy, so setRestId changes the list
					// item itself before it is sent under "obj".
					Place place = t;
					place.setRestId(t.getId());
					Intent intent = new Intent(context,FoodPlaceActivity.class);
					intent.putExtra("obj", place);
					context.startActivity(intent);
					
					break;
				case 2:
					Intent intent2 = new Intent(context, PlaceDetailActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putSerializable("obj", t);
					// The "types" extra separates the three PlaceDetailActivity cases: type 2
					// sends 2, type 3 sends 0, type 4 sends 1.
					bundle2.putInt("types", 2);
					intent2.putExtras(bundle2);
					context.startActivity(intent2);
					break;
				case 3:
					Intent intent3 = new Intent(mContext, PlaceDetailActivity.class);
					Bundle bundle3 = new Bundle();
					bundle3.putSerializable("obj", t);
					bundle3.putInt("types", 0);
					intent3.putExtras(bundle3);
					context.startActivity(intent3);
					break;
				case 4:
					Intent intent4 = new Intent(context, PlaceDetailActivity.class);
					Bundle bundle4 = new Bundle();
					bundle4.putSerializable("obj", t);
					bundle4.putInt("types", 1);
					intent4.putExtras(bundle4);
					context.startActivity(intent4);
					break;
				case 5:
					// Only id, pics, latitude and longitude are copied into the new entity, which
					// is sent under "key" rather than "obj".
					ScenicSpotsEntiy scenic = new ScenicSpotsEntiy();
					scenic.setId(t.getId());
					scenic.setPics(t.getPics());
					scenic.setLatitude(t.getLatitude());
					scenic.setLongitude(t.getLongitude());
					Bundle bundle = new Bundle();
					bundle.putSerializable("key", scenic);
					// This reuses the intent declared in case 1, since all cases of a switch share
					// one scope.
					intent = new Intent(context,SubScenicDetailActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
					break;
				// Types 6 and 7 do the same thing: the Place goes to AroundDetailActivity under
				// "obj".
				case 6:
					Bundle bundle5 = new Bundle();
					bundle5.putSerializable("obj", t);
					intent = new Intent(context,AroundDetailActivity.class);
					intent.putExtras(bundle5);
					context.startActivity(intent);
					break;
				case 7:
					Bundle bundle6 = new Bundle();
					bundle6.putSerializable("obj", t);
					intent = new Intent(context,AroundDetailActivity.class);
					intent.putExtras(bundle6);
					context.startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
	}

}
