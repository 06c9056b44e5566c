/*
 * Lists the specialty goods of an order. Each row shows a network image, the product name, a
 * price-times-count line and two buttons whose visibility depends on the goods status and
 * evaluation flag. Click listeners supplied through setOnSubNum and setOnCancleNum are attached
 * only when a row is inflated, so they must be set before the list first draws. The listeners
 * locate the product through the position tag on each button. The list starts empty, so addlist
 * works without a prior setmDatas.
 */
package com.zendetro.cd.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.cd.R;
import com.zendetro.cd.bean.ShopProduct;
import com.zendetro.cd.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OrderShopProductsDetailAdapter extends BaseAdapter {
	 
	private Activity context;
	private List<ShopProduct.Specialty> list;
	private LayoutInflater inflater;
	private View.OnClickListener onSubNum;
	private View.OnClickListener onCancleNum;
	private DisplayImageOptions options;

	public void setOnSubNum(View.OnClickListener onSubNum) {
		this.onSubNum = onSubNum;
	}

	public void setOnCancleNum(View.OnClickListener onCancleNum) {
		this.onCancleNum = onCancleNum;
	}

	public OrderShopProductsDetailAdapter(Activity context) {
		this.context = context;
		list = new ArrayList<ShopProduct.Specialty>();
		inflater = LayoutInflater.from(context);
		// 加载图片显示配置
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setmDatas(List<ShopProduct.Specialty> mDatas) {
		this.list = mDatas;
	}

	public List<ShopProduct.Specialty> getmDatas() {
		return list;
	}

	public void addlist(List<ShopProduct.Specialty> mDatas) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_shopproductdetail_item, null);
			vh = new ViewHolder();
			vh.image = (ImageView) convertView.findViewById(R.id.iv_order_img);
			vh.name = (TextView) convertView.findViewById(R.id.tv_order_name);
			vh.price = (TextView) convertView
					.findViewById(R.id.tv_order_price);
			vh.bt_cancle = (Button)convertView.findViewById(R.id.bt_order_cancel);
			// The cancel-named button triggers the listener from setOnCancleNum, and the back
			// button triggers the one from setOnSubNum.
			vh.bt_cancle.setOnClickListener(onCancleNum);
			vh.bt_back = (Button) convertView.findViewById(R.id.bt_order_back);
			vh.bt_back.setOnClickListener(onSubNum);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ShopProduct.Specialty item = list.get(position);

		TextUtil.showContent(vh.name, item.getSpecialtyname());
		// The price line joins unit price and count, e.g. price 12.5 and number 2 give "¥12.5 X
		// 2"; the image below is loaded from the item's imgpath appended to a fixed base path,
		// with a loading placeholder and a fallback drawable on error.
		TextUtil.showContent(vh.price, "¥" + item.getPrice()+" X "+item.getNumber());
		
		// 网络图片
		Picasso.with(context)
				.load("http://www.scenic-service.example/portal/" + item.getImgpath())
				.placeholder(R.drawable.loding_c)
				.error(R.drawable.zwtp)
				.into(vh.image);
					
		// Tags are refreshed on every bind so the shared listeners see the current row's position
		// after recycling.
		vh.bt_cancle.setTag(position);
		vh.bt_back.setTag(position);
		// Visibility is set on every bind so recycled rows never keep a button from the previous
		// item; only goods status "3" shows the back button.
		vh.bt_back.setVisibility("3".equals(item.getGoodsStatus()) ? View.VISIBLE : View.GONE);
		
		// The same status "3" also shows the evaluation button, which reads as already evaluated
		// when the evaluation flag is "1" and as evaluate otherwise; every other status hides it.
		if("3".equals(item.getGoodsStatus())){
			if("1".equals(item.getIsEvaluation())){
				vh.bt_cancle.setVisibility(View.VISIBLE);
				vh.bt_cancle.setText("已评价");
			}else{
				vh.bt_cancle.setVisibility(View.VISIBLE);
				vh.bt_cancle.setText("评价");
			}
		}else{
			vh.bt_cancle.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class ViewHolder {
		public TextView name, price, number;
		public Button bt_cancle, bt_back;
		public ImageView image;
	}
}
