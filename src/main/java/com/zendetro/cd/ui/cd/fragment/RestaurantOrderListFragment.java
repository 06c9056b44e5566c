/*
 * Shows the signed-in user's restaurant orders in a pull-to-refresh XListView that pages through
 * server results. initActivity reads the login id from the LOGINID preferences, binds the adapter
 * and registers the fragment for pull-down and pull-up. onRefresh, onLoadMore and upDateUI each
 * post a list request through HttpUtils, passing the shared Page counter and the handler. Replies
 * arrive as handler messages, where rows are replaced or appended and the list's spinners are
 * stopped. onResume reloads page one each time the fragment comes back, and tapping a row opens
 * the order detail screen with that order.
 */
package com.zendetro.cd.ui.cd.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.RestaurantOrderBean;
import com.zendetro.cd.ui.my.order.RestauantOrderDetailActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐饮订单列表
 * 
 */
public class RestaurantOrderListFragment extends BaseFragment implements View.OnClickListener,IXListViewLoadMore,IXListViewRefreshListener{
	/**
	 * Last list taken from a handler message; the adapter holds the rows actually shown.
	 */
	private List<RestaurantOrderBean> results;
	public XListView xListView;
	private RestaurantOrderAdapter adapter;	
	/**
	 * Current page number: set to 1 on refresh, raised before each load-more, lowered again by
	 * what 4.
	 */
	private Page page;
	private CommonUtil commonUtil;
	/**
	 * Read once in initActivity; an empty string when no loginId has been saved.
	 */
	private String userId;
	private SharedPreferences sharedata;
	
	/** 消息处理 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) { 
			// what 0 replaces the list after a refresh, 1 appends a loaded page, and 2 to 4 stop
			// the pull header and footer so the spinners never stay on; 4 (no data or a refused
			// request) also steps a page advanced by load-more back.
			switch (msg.what) {
			// 刷新成功
			case 0:
				// The cast is unchecked, so obj must be a List of RestaurantOrderBean or a
				// ClassCastException is thrown.
				results = (List<RestaurantOrderBean>) msg.obj;
				// Clearing first means a refresh shows only the new page instead of adding it to
				// the old rows.
				if(adapter.getmDatas().size()!=0){
					adapter.clear();
				}
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				// Passing the time description lets the header show when this refresh finished;
				// the other cases stop it without one.
				xListView.stopRefresh(DateUtil.getTimeDescription());
				break;
			// 加载更多成功
			case 1:
				results = (List<RestaurantOrderBean>) msg.obj;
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
				// Example: on page 3 a pull-up raises the counter to 4; a what 4 reply brings it
				// back to 3, so the next pull-up asks for page 4 again.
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
		// initActivity dereferences xListView, so this lookup has to have run first.
		xListView = (XListView) rootView.findViewById(R.id.cd_xlistview);
	}

	/** 初始化Activity */
	@Override
	protected void initActivity() {
		commonUtil = new CommonUtil(context);
		sharedata = context.getSharedPreferences("LOGINID", Context.MODE_PRIVATE);
		userId = sharedata.getString("loginId", "");
		page = new Page();
		adapter = new RestaurantOrderAdapter(context, R.layout.item_order_restaurant);
		xListView.setAdapter(adapter);
		// The fragment itself receives onLoadMore and onRefresh from the list.
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 减 1 跳过列表头
				int index = position - 1;
				// Rejects taps on rows outside the data, such as the header at position 0, which
				// gives index -1; position 1 maps to the first order.
				if (index < 0 || index >= adapter.getmDatas().size()) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("obj", adapter.getmDatas().get(index));
				// The detail screen gets the bean under obj and the string 0 under type.
				bundle.putString("type", "0");
				pageJumpResultActivity(context, RestauantOrderDetailActivity.class, bundle);
			}
		});
		
		xListView.startRefresh();
	}
	

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads page one on every resume, so returning from another screen shows the current
		// list.
		upDateUI();
	}

	/** 取消订单 */
	private void PostHttp2(String url, final String orderId, final String status, final TextView tv) {
		// A new client is made for each call; the handler below runs when the POST finishes.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("status", status);
		
		asyncHttpClient.post(url, params, new TextHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				commonUtil.shortToast("请求失败！");
				commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String str) {
				LogUtil.i(context, str);
				try {
					JSONObject jsonObject = new JSONObject(str);
					// Only a msg of S000 counts as success; any other value, or a reply with no
					// msg (getString throws), shows the failure toast.
					if ("S000".equals(jsonObject.getString("msg"))) {
						commonUtil.shortToast("请求成功！");
						// Marks the passed row view as cancelled at once, then reloads from page
						// one.
						tv.setText("已取消");
						xListView.startRefresh();
					}else {
						commonUtil.shortToast("取消失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					commonUtil.shortToast("取消失败!");
				}
				// Runs after success, refusal and parse error alike; a network failure dismisses
				// in onFailure instead.
				commonUtil.dismiss();
			}
			
		});
	}


	@Override
	public void onLoadMore() {
		// The page rises before the request is sent; a what 4 reply undoes it.
		page.addpage();
		HttpUtils.PostRestaurantOrderListListGson(Constans.RESTAUTANT_ORDER_LIST, handler,
				page.getCurrentPage()+"","1",userId, 1,commonUtil,xListView);
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		page.setPage(1);
		// Same call as onLoadMore, except page 1 and 0 in place of 1 for the mode argument.
		HttpUtils.PostRestaurantOrderListListGson(Constans.RESTAUTANT_ORDER_LIST, handler,
				page.getCurrentPage()+"","1",userId, 0,commonUtil,xListView);
	}

	/** 更新 */
	private void upDateUI() {
		String state = "1";
		page.setPage(1);
		// Sends page 1 as a literal; setPage above keeps the counter in step, so load-more then
		// continues at page 2.
		HttpUtils.PostRestaurantOrderListListGson(Constans.RESTAUTANT_ORDER_LIST, handler,
				1+"",state,userId, 0,commonUtil,xListView);
		
	}
	
	class RestaurantOrderAdapter extends CommonAdapter<RestaurantOrderBean>{

		public RestaurantOrderAdapter(Context context, int layoutId) { 
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, RestaurantOrderBean t) {
			holder.setText(R.id.item_restaurant_name, t.getTeambuyName());
			// Null or non-numeric state text makes Integer.valueOf throw NumberFormatException.
			int state = Integer.valueOf(t.getState());
			
			// Codes 0 to 7 each set a label and hide the cancel container; any other code sets
			// neither.
			if(0 == state ){//待支付 0     
				holder.setText(R.id.item_restaurant_state, "待支付");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(1 == state ){//已支付
				holder.setText(R.id.item_restaurant_state, "已支付");
				holder.setVisible(R.id.order_cancle_container_food, false);
				
			}
			if(2 == state ){//已完结
				holder.setText(R.id.item_restaurant_state, "已完结");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(3 == state ){//已取消
				holder.setText(R.id.item_restaurant_state, "已取消");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(4 == state ){//已过期
				holder.setText(R.id.item_restaurant_state, "已过期");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(5 == state ){//已退款
				holder.setText(R.id.item_restaurant_state, "已退款");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(6 == state ){//退款失败
				holder.setText(R.id.item_restaurant_state, "退款失败");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(7 == state ){//已评价
				holder.setText(R.id.item_restaurant_state, "已评价");
				holder.setVisible(R.id.order_cancle_container_food, false);
				
			}
			
			holder.setText(R.id.item_order_name, t.getUserName());
			holder.setText(R.id.item_order_restaurant_num, t.getNum()+"");
			holder.setText(R.id.item_order_restaurant_time, t.getBuyTime());
			
			// With no image path, the image view is not set here.
			if(!TextUtils.isEmpty(t.getImgPath())){
				holder.setImageResource(R.id.item_order_restaurant_img, t.getImgPath());
			}
			//缺少图像的加载图片
			
		}

	}



}
