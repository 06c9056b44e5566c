/*
 * Lists supplier shops, showing each supplier's name on a row that also holds a store link and
 * three picture-and-price slots. The list starts empty and can be replaced, cleared or extended by
 * the caller. getView binds only the supplier name from getIySpecialtySupplier; the other slots
 * keep what the layout provides. The store link and the three pictures of every row report clicks
 * to this adapter's onClick.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.cd.R;
import com.zendetro.cd.bean.ShoppingCartSupplierproduct;
import com.zendetro.cd.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 供货商店铺
 * 
 */
public class ShoppingStoreAdapter extends BaseAdapter implements OnClickListener {
	private List<ShoppingCartSupplierproduct> list;
	private Activity context;
	DisplayImageOptions options;
	private LayoutInflater inflater;
	private String isAdd = "1";
	public interface UpdateShoppingCartUI {
		public void updateUI();
	}
	// 获得父Activity 的引用
	public ShoppingStoreAdapter(Activity context) {
		this.context=context;
		// Starting with an empty list lets clearDatas and addlist work before any setmDatas call.
		list=new ArrayList<ShoppingCartSupplierproduct>();
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Stores the caller's list object, so later clearDatas or addlist calls change the caller's
	 * list as well.
	 */
	public void setmDatas(List<ShoppingCartSupplierproduct> mDatas) {
		this.list = mDatas;
	}

	public void clearDatas() {
		this.list.clear();
	}

	public List<ShoppingCartSupplierproduct> getmDatas() {
		return list;
	}

	public void addlist(List<ShoppingCartSupplierproduct> mDatas) {
		this.list.addAll(mDatas);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Position must lie inside the list; only a null list is guarded here.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation, view lookup and click wiring happen only once per new row view; recycled rows
		// reuse the holder stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shopping_store_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.shopping_store_name);
			viewHolder.intStore = (TextView) convertView.findViewById(R.id.shopping_store_int);
			viewHolder.prive1 = (TextView) convertView.findViewById(R.id.shopping_store_price1);
			viewHolder.pic1 = (ImageView) convertView.findViewById(R.id.shopping_store_pic1);
			viewHolder.prive2= (TextView) convertView.findViewById(R.id.shopping_store_price2);
			viewHolder.pic2 = (ImageView) convertView.findViewById(R.id.shopping_store_pic2);
			viewHolder.prive3= (TextView) convertView.findViewById(R.id.shopping_store_price3);
			viewHolder.pic3 = (ImageView) convertView.findViewById(R.id.shopping_store_pic3);
			// All four clickable views share this adapter as their listener, so onClick has to
			// tell them apart by view id.
			viewHolder.intStore.setOnClickListener(this);
			viewHolder.pic1.setOnClickListener(this);
			viewHolder.pic2.setOnClickListener(this);
			viewHolder.pic3.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Throws if the supplier object of the item is null, since its name is read without a
		// check.
		TextUtil.showContent(viewHolder.name, list.get(position).getIySpecialtySupplier().getSuppliername());
		return convertView;
	}
	@Override
	public void onClick(View v) {
		// Dispatch on the id of the clicked view, which is one of the four ids wired in getView.
		switch (v.getId()) {
		default:
			return;
		}
	}

	static class ViewHolder {
		public TextView name, intStore,prive1,prive2,prive3;
		public ImageView pic1,pic2,pic3;
	}

}
