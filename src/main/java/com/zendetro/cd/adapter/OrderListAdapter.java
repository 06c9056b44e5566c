/*
 * Renders order rows: the numeric type chooses the icon and category label, the flag chooses the
 * completion text and its color, and the linked place supplies title, image, address, phone and
 * price.
 */
package com.zendetro.cd.adapter;

import android.content.Context;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.OrderItem;

public class OrderListAdapter extends CommonAdapter<OrderItem> {

	private Context context;

	public OrderListAdapter(Context context, int layoutId) {
		super(context, layoutId);
		this.context = context;
	}

	@Override
	public void convert(ViewHolder holder, OrderItem t) {

		// type 1 餐厅；2 温泉；3 休闲
		switch (t.getType()) {
		case 1:
			holder.setImageResource(R.id.icon, R.drawable.order_food);
			holder.setText(R.id.type, "餐厅");
			break;
		case 2:
			holder.setImageResource(R.id.icon, R.drawable.order_spa);
			holder.setText(R.id.type, "温泉");
			break;
		case 3:
			holder.setImageResource(R.id.icon, R.drawable.order_recreation);
			holder.setText(R.id.type, "休闲");
			break;
		// Types other than 1 to 3 set neither icon nor label, so a recycled row keeps what the
		// previous item put there.
		default:
			break;
		}
		// A flag of 1 reads as completed in the checked-tab color; any other value reads as not
		// completed in light gray.
		holder.setText(R.id.flag, t.getFlag() == 1 ? "已完成" : "未完成");
		holder.setTextColor(
				R.id.flag,
				t.getFlag() == 1 ? context.getResources().getColor(
						R.color.home_bottom_text_color_checked) : context
						.getResources().getColor(R.color.light_gray));

		holder.setText(R.id.title, t.getPlace().getTitle());
		holder.setImageResource(R.id.img, t.getPlace().getImgResourceId());
		holder.setText(R.id.address, t.getPlace().getAddress());
		holder.setText(R.id.phone, t.getPlace().getPhone());
		holder.setText(R.id.price, t.getPlace().getPrice());

	}
}
