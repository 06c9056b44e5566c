/*
 * Fills each restaurant order row from a RestaurantOrderBean: restaurant name, booker, party size,
 * reservation time, first image, and a state label chosen from the numeric status. Row creation
 * and reuse stay with CommonAdapter; convert is the per-row hook this class overrides.
 */
package com.zendetro.cd.adapter;

import android.content.Context;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.RestaurantOrderBean;

/**
 * 餐厅订单列表适配器
 */
public class RestaurantOrderAdapter extends CommonAdapter<RestaurantOrderBean> {

	public RestaurantOrderAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, RestaurantOrderBean t) {
		holder.setText(R.id.item_restaurant_name, t.getRestaurantName());
		// The cancel container is hidden on every row.
		holder.setVisible(R.id.order_cancle_container_food, false);
		// The status must be a decimal integer string, or parsing throws. Values outside 2 to 6
		// set no state text here.
		int statu = Integer.valueOf(t.getStatus());
		if (2 == statu) {
			holder.setText(R.id.item_restaurant_state, "已确认");
		}
		if (3 == statu) {
			holder.setText(R.id.item_restaurant_state, "已过期");
		}
		if (4 == statu) {
			holder.setText(R.id.item_restaurant_state, "已取消");
		}
		if (5 == statu) {
			holder.setText(R.id.item_restaurant_state, "已打回");
		}
		if (6 == statu) {
			holder.setText(R.id.item_restaurant_state, "已入座");
		}
		holder.setText(R.id.item_order_name, t.getUserName());
		holder.setText(R.id.item_order_restaurant_num, t.getPeoples());
		holder.setText(R.id.item_order_restaurant_time, t.getReserveTime());
		// The image list must hold at least one entry; only the first entry's URL is shown.
		holder.setImageResource(R.id.item_order_restaurant_img, t.getImgeList().get(0).getUrl());

	}

}
