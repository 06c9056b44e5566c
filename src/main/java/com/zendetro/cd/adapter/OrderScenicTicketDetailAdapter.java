/*
 * Lists the scenic tickets of an order, with each row showing name, goods code, price and the
 * valid, checked and cancelled counts. The order-status string then chooses between a quantity
 * panel (ll_orderyes) and a status panel (ll_orderno) with a label button. Subtract and cancel
 * listeners come from setOnSubNum and setOnCancleNum. They are attached only when a row is
 * inflated, so they must be set before the list first draws, and they identify the ticket through
 * the position tag. The list starts empty, so addlist works without setmDatas, while setmDatas
 * replaces it with the caller's list.
 */
package com.zendetro.cd.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.base.util.LogUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.ScenicTicket;
import com.zendetro.cd.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class OrderScenicTicketDetailAdapter extends BaseAdapter {

	private Activity context;
	private List<ScenicTicket> list;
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

	public OrderScenicTicketDetailAdapter(Activity context) {
		this.context = context;
		list = new ArrayList<ScenicTicket>();
		inflater = LayoutInflater.from(context);
		// 加载图片显示配置
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setmDatas(List<ScenicTicket> mDatas) {
		this.list = mDatas;
	}

	public List<ScenicTicket> getmDatas() {
		return list;
	}

	public void addlist(List<ScenicTicket> mDatas) {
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
		// Row views are looked up once at inflation and the shared subtract and cancel listeners
		// are attached there; recycled rows reuse the holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_scenicticketdetail_item, null);
			vh = new ViewHolder();
			vh.title = (TextView) convertView.findViewById(R.id.orderscenicticket_list_title);
			vh.name = (TextView) convertView.findViewById(R.id.orderscenicticket_list_number);
			vh.price = (TextView) convertView.findViewById(R.id.orderscenicticket_list_price);
			vh.number = (TextView) convertView.findViewById(R.id.orderscenicticket_list_ticketnumber);
			vh.iv_sub = (ImageView) convertView.findViewById(R.id.orderscenicticket_list_cut);
			vh.iv_sub.setOnClickListener(onSubNum);
			vh.bt_cancle = (Button) convertView.findViewById(R.id.bt_order_cancle);
			vh.bt_cancle.setOnClickListener(onCancleNum);
			vh.tv_orderyes = (TextView)convertView.findViewById(R.id.tv_orderitem_yes);
			vh.tv_ordercheck = (TextView)convertView.findViewById(R.id.tv_orderitem_check);
			vh.tv_orderno = (TextView)convertView.findViewById(R.id.tv_orderitem_no);
			
			vh.bt_status = (Button)convertView.findViewById(R.id.bt_orderitem_check);
			vh.ll_orderyes = (LinearLayout)convertView.findViewById(R.id.ll_status_yes);
			vh.ll_orderno = (LinearLayout)convertView.findViewById(R.id.ll_status_no);			
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ScenicTicket item = list.get(position);
		
		//validnum正常数 ； checknum 已检数 ； cancelnum 已退数
		int validnum = item.getValidnum();
		int checknum = item.getChecknum();
		int cancelnum = item.getCancelnum();

		TextUtil.showContent(vh.title, item.getTicketname());
		TextUtil.showContent(vh.name, item.getGoodsCode());
		TextUtil.showContent(vh.price, "¥" + item.getTicketprice());

		// The three counts are written before any status check, so they show even when the status
		// is missing or unknown.
		TextUtil.showContent(vh.tv_orderyes, validnum+"");
		TextUtil.showContent(vh.tv_ordercheck, checknum+"");
		TextUtil.showContent(vh.tv_orderno, cancelnum+"");
		
		LogUtil.d("hehe", "getOrderStatus:"+item.getOrderStatus());
		// With no status, the row hides the label and quantity controls and returns right after
		// the counts are written.
		if(item.getOrderStatus()==null){
			LogUtil.d("mmm","没有状态");
			vh.ll_orderyes.setVisibility(View.GONE);
			vh.ll_orderno.setVisibility(View.GONE);
			return convertView;
		}
		// Status "0" always shows the quantity panel, with the ticket's numbers field driving both
		// the count text and the minus icon.
		if (item.getOrderStatus().equals("0")) {
			LogUtil.d("hehe", "okay0");
			vh.ll_orderyes.setVisibility(View.VISIBLE);
			vh.ll_orderno.setVisibility(View.GONE);
			if (TextUtils.isEmpty(item.getNumbers() + "")) {
				vh.number.setText("0");
			} else {
				vh.number.setText(item.getNumbers() + "");

			}
			// Unlike the hotel list, the floor here is 0: the minus icon turns gray only when
			// numbers is 0.
			if (item.getNumbers() > 0) {
				vh.iv_sub.setImageResource(R.drawable.icon_cut_blue);
			} else {
				vh.iv_sub.setImageResource(R.drawable.icon_cut_gray);
			}
			// Position tags are refreshed on every bind because rows are recycled; the shared
			// listeners read them to know which ticket was tapped.
			vh.iv_sub.setTag(position);
			vh.bt_cancle.setTag(position);
		}else if (item.getOrderStatus().equals("1")) {
			
			// Status "1" swaps in the status panel only when tickets were checked and none remain
			// valid, e.g. valid 0 and checked 2 gives the checked label, while valid 1 and checked
			// 1 keeps the quantity panel.
			if (checknum > 0 && validnum == 0) {
				LogUtil.d("hehe", "okay1");
				vh.ll_orderyes.setVisibility(View.GONE);
				vh.ll_orderno.setVisibility(View.VISIBLE);
				vh.bt_status.setText("已检票");
			} else {
				vh.ll_orderyes.setVisibility(View.VISIBLE);
				vh.ll_orderno.setVisibility(View.GONE);
				if (TextUtils.isEmpty(item.getNumbers() + "")) {
					vh.number.setText("0");
				} else {
					vh.number.setText(item.getNumbers() + "");

				}
				if (item.getNumbers() > 0) {
					vh.iv_sub.setImageResource(R.drawable.icon_cut_blue);
				} else {
					vh.iv_sub.setImageResource(R.drawable.icon_cut_gray);
				}
				vh.iv_sub.setTag(position);
				vh.bt_cancle.setTag(position);
			}
		} else if (item.getOrderStatus().equals("2")) {
			// Status "2" applies the same rule to cancelled tickets, e.g. valid 0 and cancelled 3
			// gives the refunded label; any remaining valid ticket keeps the quantity controls.
			if (cancelnum > 0 && validnum == 0) {
				LogUtil.d("hehe", "okay2");
				vh.ll_orderyes.setVisibility(View.GONE);
				vh.ll_orderno.setVisibility(View.VISIBLE);
				vh.bt_status.setText("已退票");
			} else {
				vh.ll_orderyes.setVisibility(View.VISIBLE);
				vh.ll_orderno.setVisibility(View.GONE);
				if (TextUtils.isEmpty(item.getNumbers() + "")) {
					vh.number.setText("0");
				} else {
					vh.number.setText(item.getNumbers() + "");

				}
				if (item.getNumbers() > 0) {
					vh.iv_sub.setImageResource(R.drawable.icon_cut_blue);
				} else {
					vh.iv_sub.setImageResource(R.drawable.icon_cut_gray);
				}
				vh.iv_sub.setTag(position);
				vh.bt_cancle.setTag(position);
			}
		} else if (item.getOrderStatus().equals("3")) {
			LogUtil.d("hehe", "okay3");
			// Statuses "3" and "4" show only the status panel with a fixed label and set no tags,
			// so these rows offer no quantity controls.
			vh.ll_orderyes.setVisibility(View.GONE);
			vh.ll_orderno.setVisibility(View.VISIBLE);
			vh.bt_status.setText("待审核");
		} else if (item.getOrderStatus().equals("4")) {
			LogUtil.d("hehe", "okay已退单");
			vh.ll_orderyes.setVisibility(View.GONE);
			vh.ll_orderno.setVisibility(View.VISIBLE);
			vh.bt_status.setText("已退票");
		}else if (item.getOrderStatus().equals("6")) {
			LogUtil.d("hehe", "okay已完结");
			// Statuses "6" and "8" hide both panels and leave only the counts; a status not listed
			// here changes neither panel, so a recycled row keeps its previous visibility.
			vh.ll_orderyes.setVisibility(View.GONE);
			vh.ll_orderno.setVisibility(View.GONE);
		} else if (item.getOrderStatus().equals("8")) {
			LogUtil.d("hehe", "okay已过期");
			vh.ll_orderyes.setVisibility(View.GONE);
			vh.ll_orderno.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(item.getRetreatBatchNo())) {
			if (!TextUtils.isEmpty(item.getRemark())) {
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's child views, including both panels and the status button that the
	 * order-status branches toggle.
	 */
	static class ViewHolder {
		public TextView name, price, number;
		private ImageView iv_sub;
		private Button bt_cancle;
		private LinearLayout ll_orderyes,ll_orderno;
		private TextView tv_orderyes,tv_ordercheck,tv_orderno;
		private Button bt_status;
		public TextView title;
	}
}
