/*
 * Lists specialty product orders in the ticket order row layout, showing order code, amount paid,
 * purchase time, contact and phone, plus a status label on the button. Data comes in through
 * setmDatas or addlist. getView caches the row views in a ViewHolder tag and rebinds them for each
 * position. Tapping a row opens ShopProductsOrderDetailActivity with the order as a Serializable
 * extra, or shows a toast when the order has no status.
 */
package com.zendetro.cd.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zendetro.base.util.LogUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.ShopProduct;
import com.zendetro.cd.ui.my.shopmall.ShopProductsOrderDetailActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 特产订单列表适配器
 */
public class ShopProductsOrderAdapter extends BaseAdapter {
	private Activity context;
	private List<ShopProduct> list;
	private LayoutInflater inflater;
	DisplayImageOptions options;

	/**
	 * Used only to show the toast for orders without a status.
	 */
	private CommonUtil commonUtil;

	public ShopProductsOrderAdapter(Activity c) {
		this.context = c;
		this.list = new ArrayList<ShopProduct>();
		inflater = LayoutInflater.from(this.context);
		commonUtil = new CommonUtil(context);
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Keeps the caller's list itself, not a copy, so addlist appends into it.
	 */
	public void setmDatas(List<ShopProduct> mDatas) {
		this.list = mDatas;
	}

	public List<ShopProduct> getmDatas() {
		return list;
	}

	public void addlist(List<ShopProduct> m) {
		this.list.addAll(m);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Inflating with a null parent drops the layout root's layout parameters, which the
			// lint suppression above allows.
			convertView = inflater.inflate(R.layout.list_ticketorder_item, null);
			vh = new ViewHolder();

			vh.tvAllprices = (TextView) convertView.findViewById(R.id.order_allprices);
			vh.tvTicketName = (TextView) convertView.findViewById(R.id.order_ticketname);
			vh.tvDate = (TextView) convertView.findViewById(R.id.order_date);

			vh.tvName = (TextView) convertView.findViewById(R.id.order_name);
			vh.tvPhone = (TextView) convertView.findViewById(R.id.order_telephone);

			vh.btStatus = (Button) convertView.findViewById(R.id.bt_order_status);

			// The three action containers are hidden only when a row is inflated. Nothing shows
			// them again, so reused rows keep them hidden too.
			convertView.findViewById(R.id.ll_order_yes).setVisibility(View.GONE);
			convertView.findViewById(R.id.ll_order_check).setVisibility(View.GONE);
			convertView.findViewById(R.id.ll_order_no).setVisibility(View.GONE);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final ShopProduct item = list.get(position);
		TextUtil.showContent(vh.tvTicketName, "订单编号：" + item.getOrderCode());
		TextUtil.showContent(vh.tvAllprices, "¥" + item.getActualpayment());
		TextUtil.showContent(vh.tvDate, item.getBuytime());
		TextUtil.showContent(vh.tvName, item.getContacts());
		TextUtil.showContent(vh.tvPhone, item.getPhone());

		// A null status only logs and leaves the button text as it was. Strings other than "0" to
		// "9" likewise set no text.
		if (item.getGoodsStatus() == null) {
			LogUtil.d("mmm","没有状态");
		} else {
			LogUtil.d("mmm", "订单状态" + item.getGoodsStatus());
			if (item.getGoodsStatus().equals("0")) {
				vh.btStatus.setText("待支付");
			} else if (item.getGoodsStatus().equals("1")) {
				vh.btStatus.setText("待发货");
			} else if (item.getGoodsStatus().equals("2")) {
				vh.btStatus.setText("待收货");
			} else if (item.getGoodsStatus().equals("3")) {
				vh.btStatus.setText("已收货");
			} else if (item.getGoodsStatus().equals("4")) {
				vh.btStatus.setText("已取消");
			} else if (item.getGoodsStatus().equals("5")) {
				vh.btStatus.setText("已过期");
			} else if (item.getGoodsStatus().equals("6")) {
				vh.btStatus.setText("退款审核中");
			} else if (item.getGoodsStatus().equals("7")) {
				vh.btStatus.setText("退款中");
			} else if (item.getGoodsStatus().equals("8")) {
				vh.btStatus.setText("已退款");
			} else if (item.getGoodsStatus().equals("9")) {
				vh.btStatus.setText("退款已拒绝");
			}
		}

		// The listener is set again on every bind, so it captures this position's item rather than
		// the one the recycled row showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.getGoodsStatus() == null) {
					commonUtil.shortToast("票务异常");
				} else {
					Bundle b = new Bundle();
					// The detail screen receives the order under the key "obj".
					b.putSerializable("obj", item);
					Intent intent = new Intent(context, ShopProductsOrderDetailActivity.class);
					intent.putExtras(b);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public TextView tvAllprices;// 总价
		public TextView tvTicketName;// 名称
		public TextView tvDate;// 日期

		public TextView tvName;// 姓名
		public TextView tvPhone;// 电话

		public TextView tvYes;
		public TextView tvNo;
		public TextView tvCheck;

		public Button btStatus;// 订单状态
	}
}
