/*
 * Binds a hotel order into a row: hotel icon and name, a status label picked from the numeric
 * status, room number, customer, start time, and the first image or the hotel drawable.
 */
package com.zendetro.cd.adapter;

import android.content.Context;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.HotelOrderBean;

public class HotelOrderAdapter extends CommonAdapter<HotelOrderBean> {

	public HotelOrderAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, HotelOrderBean t) {
		holder.setImageResource(R.id.item_order_img, R.drawable.hotel_img);
		holder.setText(R.id.item_restaurant_name, t.getHotelName());
		// Integer.valueOf throws NumberFormatException for non-numeric text; codes outside 1 to 7
		// leave the state text unchanged, so a recycled row keeps the previous item's label.
		int status = Integer.valueOf(t.getStatus());
		// Hidden for every hotel order on each bind.
		holder.setVisible(R.id.order_cancle_container_food, false);
		if(1==status ){
			holder.setText(R.id.item_restaurant_state,"待确定");
		}
		if(2==status ){
			holder.setText(R.id.item_restaurant_state,"已确定");
		}
		if(3==status ){
			holder.setText(R.id.item_restaurant_state,"已过期");
		}
		if(4==status ){
			holder.setText(R.id.item_restaurant_state,"已取消");
		}
		if(5==status ){
			holder.setText(R.id.item_restaurant_state,"已打回");
		}
		if(6==status ){
			holder.setText(R.id.item_restaurant_state,"已入住");
		}
		if(7==status ){
			holder.setText(R.id.item_restaurant_state,"待审核");
		}
		
		
		holder.setText(R.id.item_order_restaurant_num, t.getRoomNumber());
		holder.setText(R.id.item_order_name, t.getCustomer());
		holder.setText(R.id.item_order_restaurant_time, t.getStartTime());
		// With no images, the hotel drawable is set again so a recycled row drops the previous
		// item's picture.
		if (t.getImgList()!=null&&t.getImgList().size()>0) {
			holder.setImageResource(R.id.item_order_restaurant_img, t.getImgList().get(0).getUrl());
		} else {
			holder.setImageResource(R.id.item_order_restaurant_img, R.drawable.hotel_img);
		}
	}



}
