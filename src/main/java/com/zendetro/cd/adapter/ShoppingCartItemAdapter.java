/*
 * Binds shopping-cart rows, each showing a product's name, price, quantity, thumbnail and a
 * selection checkbox, and lets the user change the quantity or the selection in place. The caller
 * supplies the list through setmDatas; getView reads each ShoppingCartProducetOrder and writes
 * quantity and selection changes straight back into that same object. Every change calls
 * notifyDataSetChanged where the row's look depends on it, then calls updateUI on the hosting
 * activity, which must be a ShoppingCartActivity.
 */
package com.zendetro.cd.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.cd.R;
import com.zendetro.cd.bean.ShoppingCartProducetOrder;
import com.zendetro.cd.ui.cd.shopmail.ShoppingCartActivity;
import com.zendetro.cd.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 购物车
 * 
 */
public class ShoppingCartItemAdapter extends BaseAdapter {
	private List<ShoppingCartProducetOrder> list;
	private Activity context;
	/**
	 * Scratch value shared by all rows, holding "1" for checked or "0" for unchecked just before
	 * it is written into the tapped item.
	 */
	private String selectType;
	DisplayImageOptions options;
	private LayoutInflater inflater;
	private String isAdd = "1";
	private OnClickListener onAddNum;
	private OnClickListener onSubNum;

	public void setOnAddNum(OnClickListener onAddNum) {
		this.onAddNum = onAddNum;
	}

	public void setOnSubNum(OnClickListener onSubNum) {
		this.onSubNum = onSubNum;
	}

	/**
	 * Keeps the caller's list object itself, so clearDatas and addlist below change the caller's
	 * list too.
	 */
	public void setmDatas(List<ShoppingCartProducetOrder> mDatas) {
		this.list = mDatas;
	}

	/**
	 * Requires setmDatas to have been called with a non-null list first, since the field starts as
	 * null.
	 */
	public void clearDatas() {
		this.list.clear();
	}

	public List<ShoppingCartProducetOrder> getmDatas() {
		return list;
	}

	public void addlist(List<ShoppingCartProducetOrder> mDatas) {
		this.list.addAll(mDatas);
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

	public interface UpdateShoppingCartUI {
		public void updateUI();
	}

	// 获得父Activity 的引用
	public ShoppingCartItemAdapter(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Image options for the universal image loader; the thumbnails in getView are loaded
		// through Picasso.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// New rows are inflated once and their child views cached in a ViewHolder tag; recycled
		// rows reuse that holder and are fully rebound below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_shoppingcart_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.iamge = (ImageView) convertView
					.findViewById(R.id.shoppingCart_list_iv);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.shoppingCart_list_name);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.shoppingCart_list_price);
			viewHolder.number = (TextView) convertView
					.findViewById(R.id.shoppingcart_list_ticketnumber);
			viewHolder.cb_item = (CheckBox) convertView
					.findViewById(R.id.shoppingCart_list_cb);
			viewHolder.iv_add = (ImageView) convertView
					.findViewById(R.id.shoppingcart_list_add);
			viewHolder.iv_add.setOnClickListener(onAddNum);
			viewHolder.iv_sub = (ImageView) convertView
					.findViewById(R.id.shoppingcart_list_cut);
			viewHolder.iv_sub.setOnClickListener(onSubNum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ShoppingCartProducetOrder data = list.get(position);
		TextUtil.showContent(viewHolder.name, data.getSpecialty()
				.getSpecialtyname());
		TextUtil.showContent(viewHolder.price, "¥"
				+ data.getSpecialty().getSell());
		TextUtil.showContent(viewHolder.number, data.getNumber() + "");
		// The thumbnail path from the product is appended to a fixed base URL; a loading image
		// shows meanwhile and a fallback image shows on failure.
		Picasso.with(context).load("http://www.travel-site.example/app/" + data.getSpecialty().getThumbnails())
		.placeholder(R.drawable.loding_c).error(R.drawable.zwtp)
		.into(viewHolder.iamge);
		// Blue minus icon only when the quantity can still drop, e.g. 2 shows blue and 1 shows
		// gray, matching the guard in the subtract listener.
		if (data.getNumber() > 1) {
			viewHolder.iv_sub.setImageResource(R.drawable.icon_cut_blue);
		} else {
			viewHolder.iv_sub.setImageResource(R.drawable.icon_cut_gray);
		}

		// 加数量
		viewHolder.iv_add.setTag(position);
		viewHolder.iv_sub.setTag(position);
		viewHolder.cb_item.setTag(position);
		// Replaces the listener attached at inflation with one bound to this row, so a recycled
		// view never updates the item it showed before.
		viewHolder.iv_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int Number = list.get(position).getNumber();
				Number++;
				list.get(position).setNumber(Number);
				// Redraw so the new count and the minus icon colour appear, then let the activity
				// recompute its totals.
				notifyDataSetChanged();
				((ShoppingCartActivity) context).updateUI();
			}
		});

		// 减数量
		viewHolder.iv_sub.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int Number = list.get(position).getNumber();
				// Quantity never goes below 1: a tap at 1 changes nothing and skips the refresh.
				if (Number > 1) {
					Number--;
					list.get(position).setNumber(Number);
					notifyDataSetChanged();
					((ShoppingCartActivity) context).updateUI();
				}
			}
		});

		// Installed before setChecked below, so when setChecked changes the state, the callback
		// that fires belongs to this row and writes the item's own value back rather than touching
		// the row this view showed before.
		viewHolder.cb_item
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							selectType = "1";
						} else {
							selectType = "0";
						}
						list.get(position).getSpecialty()
								.setSelectType(selectType);
						((ShoppingCartActivity) context).updateUI();
					}
				});

		// Only "0" and "1" are handled; any other value leaves the checkbox as the recycled view
		// had it.
		if ("0".equals(list.get(position).getSpecialty().getSelectType())) {
			viewHolder.cb_item.setChecked(false);
		} else if ("1".equals(list.get(position).getSpecialty()
				.getSelectType())) {
			viewHolder.cb_item.setChecked(true);
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView name, price, number;
		private ImageView iamge, iv_add, iv_sub;
		private CheckBox cb_item;

	}
}
