/*
 * Lists the signed-in user's hotel ticket orders, requested with the vifiedOrder type, in the same
 * pull-to-refresh XListView and item layout as the restaurant list. initActivity reads the login
 * id, binds the adapter and registers this fragment for pull-down and pull-up. onRefresh and
 * onLoadMore post through HttpUtils with the shared Page counter and the handler. The handler then
 * replaces or appends rows and stops the spinners. There is no reload in onResume, and row taps do
 * nothing.
 */
package com.zendetro.cd.ui.cd.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.HotelTicketEntitys;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

/**
 * 餐饮历史订单列表  
 * 
 */
public class RestaurantYJLHistoryOrderListFragment extends BaseFragment implements View.OnClickListener,IXListViewLoadMore,IXListViewRefreshListener{
	/**
	 * Last list taken from a message; may be null after a failed refresh.
	 */
	private List<HotelTicketEntitys> results;
	public XListView xListView;
	private RestaurantOrderAdapter adapter;	
	/**
	 * Page counter: 1 after a refresh, raised by load-more, lowered by what 4.
	 */
	private Page page;
	private CommonUtil commonUtil;
	private String userId;
	private SharedPreferences sharedata;
	
	/** 消息处理 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) { 
			switch (msg.what) {
			// 刷新成功
			case 0:
				results = (List<HotelTicketEntitys>) msg.obj;
				// A null reply shows a toast and stops the header; the old rows stay.
				if(results == null){
					commonUtil.shortToast("刷新数据失败！");
					xListView.stopRefresh();
				}else{
					// Clearing before setting means a refresh shows only the new page.
					if(adapter.getmDatas().size()!=0){
						adapter.clear();
					}
					adapter.setmDatas(results);
					adapter.notifyDataSetChanged();
					xListView.stopRefresh(DateUtil.getTimeDescription());
				}
				break;
			// 加载更多成功
			case 1:
				results = (List<HotelTicketEntitys>) msg.obj;
				// Appends to the shown rows, so earlier pages stay above the new ones.
				adapter.addlist(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			case 2:
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			case 3:
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			
			case 4:
				// Takes back the page raised in onLoadMore; for example, 2 returns to 1, so the
				// same page is requested next time.
				page.subpage();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			default:
				break;
			}

		}

	};

	/** 初始化Xml */
	@Override
	protected int initUI() {
		/** 初始化 订单类表布局 */
		return R.layout.fragment_order_restaurant;
	}

	/** 初始化控件 */
	@Override
	protected void initViews() {
		// initActivity dereferences xListView, so this lookup must come first.
		xListView = (XListView) rootView.findViewById(R.id.cd_xlistview);
	}

	/** 初始化Activity */
	@Override
	protected void initActivity() {
		commonUtil = new CommonUtil(context);
		sharedata = context.getSharedPreferences("LOGINID", Context.MODE_PRIVATE);
		// Empty string when no loginId is stored.
		userId = sharedata.getString("loginId", "");
		page = new Page();
		adapter = new RestaurantOrderAdapter(context, R.layout.item_order_restaurant);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);
		
		// Row taps are caught but start nothing.
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		
		xListView.startRefresh();
	}
	

	@Override
	public void onClick(View v) {
	}
	

	@Override
	public void onLoadMore() {
		// Raised before the call, so the request names the next page.
		page.addpage();
		HttpUtils.PostFoodYJLOrderListListGson(Constans.HOTEL_TICKETORDER_LIST_URL, handler,
				page.getCurrentPage()+"","vifiedOrder",userId, 1,commonUtil,xListView);
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		page.setPage(1);
		// Hides the soft keyboard before reloading.
		AppUtil.closeSoftInput(context);
		// Same call as onLoadMore, except page 1 and 0 in place of 1 for the mode argument.
		HttpUtils.PostFoodYJLOrderListListGson(Constans.HOTEL_TICKETORDER_LIST_URL, handler,
				page.getCurrentPage()+"","vifiedOrder",userId, 0,commonUtil,xListView);
	}


	class RestaurantOrderAdapter extends CommonAdapter<HotelTicketEntitys>{

		public RestaurantOrderAdapter(Context context, int layoutId) { 
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, HotelTicketEntitys t) {
			holder.setText(R.id.item_restaurant_name, t.getHotelname());
			
			// Null or non-numeric state text makes Integer.valueOf throw NumberFormatException.
			int state = Integer.valueOf(t.getState());
			
			// Codes 1 to 12 each set a label and hide the cancel container; 0 or any other code
			// sets neither.
			if(1 == state ){//待确定
				holder.setText(R.id.item_restaurant_state, "待确定");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(2 == state ){//待付款
				holder.setText(R.id.item_restaurant_state, "待付款");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(3 == state ){//已过期
				holder.setText(R.id.item_restaurant_state, "已过期");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(4 == state ){//已取消
				holder.setText(R.id.item_restaurant_state, "已取消");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(5 == state ){//已打回
				holder.setText(R.id.item_restaurant_state, "已打回");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(6 == state ){//已付款
				holder.setText(R.id.item_restaurant_state, "已付款");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(7 == state ){//到店付
				holder.setText(R.id.item_restaurant_state, "到店付");
				holder.setVisible(R.id.order_cancle_container_food, false);
				
			}
			if(8 == state ){//已完结
				holder.setText(R.id.item_restaurant_state, "已完结");
				holder.setVisible(R.id.order_cancle_container_food, false);
				
			}
			if(9 == state ){//已评价
				holder.setText(R.id.item_restaurant_state, "已评价");
				holder.setVisible(R.id.order_cancle_container_food, false);
				
			}
			if(10 == state ){//退款审核中
				holder.setText(R.id.item_restaurant_state, "退款审核中");
				holder.setVisible(R.id.order_cancle_container_food, false);
				
			}
			if(11 == state ){//已退款
				holder.setText(R.id.item_restaurant_state, "已退款");
				holder.setVisible(R.id.order_cancle_container_food, false);
				
			}
			if(12 == state ){//退款已拒绝
				holder.setText(R.id.item_restaurant_state, "退款已拒绝");
				holder.setVisible(R.id.order_cancle_container_food, false);
				
			}
			holder.setText(R.id.item_order_name, t.getCustomer());
			// Java evaluates the + chain left to right, so numeric getters are summed before the
			// total becomes text; for example, 2 full, 1 free and 0 half show 3.
			holder.setText(R.id.item_order_restaurant_num, t.getFullTicketNum()+t.getFreeTicketNum()+t.getHalfTicketNum()+""); 
			holder.setText(R.id.item_order_restaurant_time, t.getTimestr());
			
			if(!TextUtils.isEmpty(t.getHotelImg())){
				// Logs the image path at debug level before it is handed to setImageResource.
				Log.d("jjj", "hhhhhttp://www.app-server.example/app/"+t.getHotelImg());
				holder.setImageResource(R.id.item_order_restaurant_img, t.getHotelImg());
			}else{
				// Rows without an image path get the zwtp drawable instead.
				holder.setImageResource(R.id.item_order_restaurant_img, R.drawable.zwtp);
			}
			
		}

	}



}
