/*
 * Lists ticket orders with the ticket name, total, date, contact, counts of valid, checked and
 * cancelled tickets, and a status label, and opens the order detail screen when a row is tapped.
 * The data starts as an empty list; setmDatas replaces it and addlist extends it, and neither
 * notifies the list view. getView reuses rows through a ViewHolder and maps the order status code
 * to a fixed label on the status button. It also sets a click listener that opens the detail
 * screen only when a status is present and shows a toast otherwise.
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
import com.zendetro.cd.bean.TicketOrderBeen;
import com.zendetro.cd.ui.cd.scenicticket.MyScenicTicketOrderDetailActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class TicketOrderAdapter extends BaseAdapter {
	private List<TicketOrderBeen> list;
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * Used for the toast that appears when a tapped order has no status.
	 */
	private CommonUtil commonUtil;
	DisplayImageOptions options;
	
	public TicketOrderAdapter(Activity context){
			list = new ArrayList<TicketOrderBeen>();
			this.context = context;
			inflater = LayoutInflater.from(context);
			commonUtil = new CommonUtil(context);
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	/**
	 * Keeps the given list reference, so a later addlist appends into that same list.
	 */
	public void setmDatas(List<TicketOrderBeen> mDatas){
		this.list = mDatas;
	}

	public List<TicketOrderBeen> getmDatas() {
		return list;
	}

	public void addlist(List<TicketOrderBeen> mDatas){
		list.addAll(mDatas);
	}
	
	@Override
	public int getCount() {
		// A null list means zero rows.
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
		// All nine child views are cached in the tag on first inflation, and later binds reuse
		// them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_ticketorder_item, null);
			vh = new ViewHolder();
			vh.tvAllprices = (TextView)convertView.findViewById(R.id.order_allprices);
			vh.tvTicketName = (TextView)convertView.findViewById(R.id.order_ticketname);
			vh.tvDate = (TextView)convertView.findViewById(R.id.order_date);
			vh.tvName = (TextView)convertView.findViewById(R.id.order_name);
			vh.tvPhone = (TextView)convertView.findViewById(R.id.order_telephone); 
			vh.btStatus = (Button)convertView.findViewById(R.id.bt_order_status);
			vh.tvYes = (TextView)convertView.findViewById(R.id.tv_order_yes);
			vh.tvCheck = (TextView)convertView.findViewById(R.id.tv_order_check);
			vh.tvNo = (TextView)convertView.findViewById(R.id.tv_order_no);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder)convertView.getTag();
		}

		final TicketOrderBeen item = list.get(position);
		TextUtil.showContent(vh.tvTicketName, item.getDetail());
		// The currency sign is put in front of the raw price text; for example an order price of
		// "120" shows as "¥120".
		TextUtil.showContent(vh.tvAllprices, "¥"+item.getOrderPrice());
		TextUtil.showContent(vh.tvDate, item.getOccDate());
		TextUtil.showContent(vh.tvName, item.getLinkName());
		TextUtil.showContent(vh.tvPhone, item.getTelphone());
		TextUtil.showContent(vh.tvYes, item.getValidnum());
		TextUtil.showContent(vh.tvCheck, item.getChecknum());
		TextUtil.showContent(vh.tvNo, item.getCancelnum());

		// A missing status is only logged, and the button text is not set for this row.
		if(item.getOrderStatus()==null){
			LogUtil.d("mmm", "没有状态");
		}else{
			LogUtil.d("mmm", "订单状态"+item.getOrderStatus());
			// Status codes are compared as strings in a fixed chain, and codes -2 to 10 and 15 to
			// 19 each get a label; codes 7 and 16 share the same refund-failed label, and codes
			// outside these ranges set no text.
			if(item.getOrderStatus().equals("-2")){
				vh.btStatus.setText("未支付");
			}else if(item.getOrderStatus().equals("-1")){
				vh.btStatus.setText("未出票");
			}else if(item.getOrderStatus().equals("0")){
				vh.btStatus.setText("未检票");
			}else if(item.getOrderStatus().equals("1")){
				vh.btStatus.setText("已检票");
			}else if(item.getOrderStatus().equals("2")){
				vh.btStatus.setText("已退票");
			}else if(item.getOrderStatus().equals("3")){
				vh.btStatus.setText("待审核");
			}else if(item.getOrderStatus().equals("4")){
				vh.btStatus.setText("已退单");
			}else if(item.getOrderStatus().equals("5")){
				vh.btStatus.setText("核销中");
			}else if(item.getOrderStatus().equals("6")){
				vh.btStatus.setText("已完结");
			}else if(item.getOrderStatus().equals("7")){
				vh.btStatus.setText("退票失败");
			}else if(item.getOrderStatus().equals("8")){
				vh.btStatus.setText("已过期");
			}else if(item.getOrderStatus().equals("15")){
				vh.btStatus.setText("已支付");
			}else if(item.getOrderStatus().equals("16")){
				vh.btStatus.setText("退票失败");
			}else if(item.getOrderStatus().equals("17")){
				vh.btStatus.setText("已退款");
			}else if(item.getOrderStatus().equals("18")){
				vh.btStatus.setText("退款失败");
			}else if(item.getOrderStatus().equals("9")){
				vh.btStatus.setText("已评价");
			}else if(item.getOrderStatus().equals("10")){
				vh.btStatus.setText("已取消");
			}else if(item.getOrderStatus().equals("19")){
				vh.btStatus.setText("部分检票");
			}
		}
		
		// The listener is set again on every bind, so a recycled row acts on the order it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An order without a status cannot be opened, and the user sees a toast instead.
				if(item.getOrderStatus()==null){
					commonUtil.shortToast("票务异常");
				}else{
					Bundle bundle = new Bundle();
					// The whole order is sent as a Serializable under "obj" for the detail screen
					// to read back.
					bundle.putSerializable("obj", item);
					Intent intent = new Intent(context,MyScenicTicketOrderDetailActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
					}	
			}
		});
		
		
		
		
		return convertView;
	}

	
	static class ViewHolder { 
		public TextView tvAllprices,tvTicketName,tvDate,tvName,tvPhone,tvYes,tvCheck,tvNo;
		public Button btStatus;
	}

}
