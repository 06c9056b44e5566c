/*
 * Backs the hotel-ticket list of a checkout screen, where each row shows a ticket's title, price
 * and quantity and lets the user change the quantity or tick the ticket for inclusion. Quantity
 * and selection are written straight into the HotelTicket objects of the list the adapter holds.
 * After each change the host OrderHotelFoodActivity is told to recompute totals through
 * upAllPrice. The Activity passed to the constructor must therefore be an OrderHotelFoodActivity,
 * since every row handler casts it. getCount and getItem treat a null list as empty, but
 * clearDatas and addlist need a list set by setmDatas first.
 */
package com.zendetro.cd.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.cd.R;
import com.zendetro.cd.bean.HotelTicketEntity;
import com.zendetro.cd.ui.cd.order.OrderHotelFoodActivity;
import com.zendetro.cd.util.TextUtil;

import java.util.List;

public class HotelTicketAdapter extends BaseAdapter {

	private Activity context;
	private List<HotelTicketEntity.HotelTicket> list;
	private LayoutInflater inflater;
	private View.OnClickListener onAddNum;
	private View.OnClickListener onSubNum;
	private OrderHotelFoodActivity orderHotelFoodActivity;
	/**
	 * Scratch value written by the checkbox handler before it is copied onto the ticket: "1" for
	 * selected, "0" for not selected.
	 */
	private String selectType;

	public void setOnAddNum(View.OnClickListener onAddNum) {
		this.onAddNum = onAddNum;
	}

	public void setOnSubNum(View.OnClickListener onSubNum) {
		this.onSubNum = onSubNum;
	}

	/**
	 * 更新界面 后更新价格和商品折扣价格
	 */
	public interface UpdateShoppingCartUI {

		public void updateUI();
	}

	/**
	 * 更改商品价格和商品折扣总和
	 */
	public interface UpdateAllPrice {

		public void upAllPrice();
	}

	public HotelTicketAdapter(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list reference, so later clearDatas and addlist calls change that same
	 * list.
	 */
	public void setmDatas(List<HotelTicketEntity.HotelTicket> mDatas) {
		this.list = mDatas;
	}

	public void clearDatas() {
		list.clear();
	}

	public List<HotelTicketEntity.HotelTicket> getmDatas() {
		return list;
	}

	public void addlist(List<HotelTicketEntity.HotelTicket> mDatas) {
		list.addAll(mDatas);
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A new row is inflated and its child views cached in a ViewHolder stored as the row's
		// tag; recycled rows take the holder from the tag instead of searching the layout again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hotel_ticket_item, null);
			vh = new ViewHolder();
			vh.name = (TextView) convertView
					.findViewById(R.id.shoppingCart_list_name);
			vh.price = (TextView) convertView
					.findViewById(R.id.shoppingCart_list_price);
			vh.number = (TextView) convertView
					.findViewById(R.id.shoppingcart_list_ticketnumber);
			vh.cb_item = (CheckBox) convertView
					.findViewById(R.id.shoppingCart_list_cb);// 选中与否

			vh.iv_add = (ImageView) convertView
					.findViewById(R.id.shoppingcart_list_add);
			vh.iv_add.setOnClickListener(onAddNum);
			vh.iv_sub = (ImageView) convertView
					.findViewById(R.id.shoppingcart_list_cut);
			vh.iv_sub.setOnClickListener(onSubNum);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final HotelTicketEntity.HotelTicket item = list.get(position);
		TextUtil.showContent(vh.name, item.getTitle());
		TextUtil.showContent(vh.price, "¥" + item.getPrice());

		// A quantity of 0 is treated as unset and raised to 1 in the model itself, so a newly
		// shown ticket already counts as one when upAllPrice totals the list.
		if (item.getNumber() == 0) {
			item.setNumber(1);
			TextUtil.showContent(vh.number, "1");
		} else {
			TextUtil.showContent(vh.number, item.getNumber() + "");
		}

		// 判断-不可点
		if (item.getNumber() > 1) {
			// The minus icon is blue only above 1; at 1 the subtract handler ignores taps, so the
			// gray icon marks the floor.
			vh.iv_sub.setImageResource(R.drawable.icon_cut_blue);
		} else {
			vh.iv_sub.setImageResource(R.drawable.icon_cut_gray);
		}

		vh.iv_add.setTag(position);
		vh.iv_sub.setTag(position);
		vh.cb_item.setTag(position);
		// The old listener is removed before setChecked restores this item's state; otherwise a
		// recycled row's handler would fire and write the wrong row's selectType.
		vh.cb_item.setOnCheckedChangeListener(null);
		vh.cb_item.setChecked("1".equals(item.getSelectType()));
		vh.iv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each handler finds its ticket through the position captured at bind time.
				// notifyDataSetChanged redraws the new count and minus icon, and upAllPrice then
				// refreshes totals, e.g. quantity 2 becomes 3 and the minus stays blue.
				int num = list.get(position).getNumber();
				num++;
				list.get(position).setNumber(num);
				notifyDataSetChanged();
				((OrderHotelFoodActivity) context).upAllPrice();
			}
		});
		vh.iv_sub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int num = list.get(position).getNumber();
				// Quantity never drops below 1: a tap at 1 changes nothing, causes no redraw and
				// no price update; a tap at 2 gives 1 and the icon turns gray.
				if (num > 1) {
					num--;
					list.get(position).setNumber(num);
					notifyDataSetChanged();
					((OrderHotelFoodActivity) context).upAllPrice();
				}
			}
		});

		vh.cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The checked state is stored on the ticket as a string flag, the same one read
				// back by setChecked on the next bind.
				if (isChecked) {
					selectType = "1";
				} else {
					selectType = "0";
				}
				list.get(position).setSelectType(selectType);
				((OrderHotelFoodActivity) context).upAllPrice();
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's child views so getView can rebind a recycled row without calling
	 * findViewById again.
	 */
	static class ViewHolder {
		public TextView name, price, number;
		private ImageView iv_add, iv_sub;
		private CheckBox cb_item;
	}
}
