/*
 * Lists the logged-in user's hotel orders page by page, showing each order's status label, room,
 * customer, start time and first image, and opens an order's detail screen on tap. initActivity
 * reads the user id from saved preferences, and it is sent with every list request. onRefresh and
 * onResume restart from page 1 and ask for replacement rows, while onLoadMore advances the page
 * and asks for rows to append. The handler applies the result and resets the list's header and
 * footer. A separate helper posts an order status change and refreshes the list when the server
 * answers S000.
 */
package com.zendetro.cd.ui.cd.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.HotelOrderBean;
import com.zendetro.cd.bean.Image;
import com.zendetro.cd.ui.cd.FishingFriendActivity;
import com.zendetro.cd.ui.my.order.HotelOrderDetailActivity;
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

public class HotelOrderListFragment extends BaseFragment implements OnClickListener,IXListViewLoadMore, IXListViewRefreshListener {
	private CommonUtil commonUtil;
	private Page page;
	private HotelOrderAdapter adapter;
	private List<HotelOrderBean> results;
	private SharedPreferences sharedata;
	/**
	 * This is an empty string when no login id has been saved, and it is still sent as is with
	 * every request.
	 */
	private String userId;
	
	public XListView xListView;
	/**
	 * what 0 replaces the rows and what 1 appends a page. Every other listed code (2 to 4)
	 * closes the refresh header and the load-more footer, so the list never stays stuck in a
	 * loading state; 4 (no data or a refused request) also steps a page advanced by load-more
	 * back.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				results = (List<HotelOrderBean>) msg.obj;
				if (adapter.getmDatas().size() != 0) {
					adapter.clear();
				}
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh(DateUtil.getTimeDescription());
				break;
			case 1:
				results = (List<HotelOrderBean>) msg.obj;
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
				page.subpage();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected int initUI() {
		return R.layout.fragment_order_restaurant;
	}

	@Override
	protected void initViews() {
		xListView = (XListView) rootView.findViewById(R.id.cd_xlistview);

	}

	@Override
	protected void initActivity() {
		commonUtil = new CommonUtil(context);
		sharedata = context.getSharedPreferences("LOGINID", 0);
		userId = sharedata.getString("loginId", "");
		page = new Page();
		adapter = new HotelOrderAdapter(context, R.layout.item_order_restaurant);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);
		xListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Rows sit one position after the adapter's data (index = position - 1). A tap
				// that maps outside the data, such as position 0, is ignored instead of reading
				// past the list. For example, position 3 gives index 2, the third order.
				int index = position - 1;
				if (index < 0 || index >= adapter.getmDatas().size()) {
					return;
				}
				bundle.putSerializable("obj", adapter.getmDatas().get(index));
				pageJumpResultActivity(context, HotelOrderDetailActivity.class, bundle);
			}
		});
		// Starts the first load only after the adapter, both listeners and the click handler are
		// in place.
		xListView.startRefresh();
	}

	@Override
	public void onResume() {
		// Reloads in replace mode from the first page, so the page counter matches the rows shown.
		page.setPage(1);
		updateData();
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {

	}
	
	@Override
	public void onLoadMore() {
		// The page is advanced before the request, and the handler's what 4 branch steps it back.
		// For example, page 2 becomes 3, there is no data, and it returns to 2.
		page.addpage();
		HttpUtils.HotelOrderListListGson(Constans.HOTEL_ORDER_lIST_URL, handler,page.getCurrentPage()+"", "1", userId, 1, commonUtil, xListView);
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		page.setPage(1);
		// Rows are cleared before the request is sent, so the list stays empty while page 1 loads
		// rather than showing the previous result.
		if (adapter.getmDatas().size() != 0) {
			adapter.clear();
		}
		AppUtil.closeSoftInput(context);
		LogUtil.i(FishingFriendActivity.class, "开始刷新！");
		// Sends mode 0 where onLoadMore sends 1, which separates a replacement page from an
		// appended one.
		HttpUtils.HotelOrderListListGson(Constans.HOTEL_ORDER_lIST_URL, handler,page.getCurrentPage()+"", "1", userId, 0, commonUtil, xListView);
	}

	/**
	 * Binds one HotelOrderBean per row through CommonAdapter's ViewHolder. convert runs for every
	 * row shown, including recycled views, so every field it sets has to be set on each call.
	 */
	class HotelOrderAdapter extends CommonAdapter<HotelOrderBean>{

		public HotelOrderAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, HotelOrderBean t) {
			holder.setImageResource(R.id.item_order_img, R.drawable.hotel_img);
			holder.setText(R.id.item_restaurant_name, t.getHotelName());
			// The status arrives as a string, and Integer.valueOf throws NumberFormatException for
			// a non-numeric value. Each status from 1 to 14 sets its own label and hides the
			// cancel container. Any other number leaves the label and the container as the
			// recycled view last had them.
			int status = Integer.valueOf(t.getStatus());
			if(1==status){
				holder.setText(R.id.item_restaurant_state, "待确定");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(2==status){
				holder.setText(R.id.item_restaurant_state, "待付款");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(3==status){
				holder.setText(R.id.item_restaurant_state, "已过期");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(4==status){
				holder.setText(R.id.item_restaurant_state, "已取消");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(5==status){
				holder.setText(R.id.item_restaurant_state, "已打回");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(6==status){
				holder.setText(R.id.item_restaurant_state, "已付定金");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(7==status){
				holder.setText(R.id.item_restaurant_state, "待审核");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(8==status){
				holder.setText(R.id.item_restaurant_state, "已付款");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(9==status){
				holder.setText(R.id.item_restaurant_state, "到店付");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(10==status){
				holder.setText(R.id.item_restaurant_state, "已完结");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(11==status){
				holder.setText(R.id.item_restaurant_state, "已评价");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(12==status){
				holder.setText(R.id.item_restaurant_state, "退款审核中");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(13==status){
				holder.setText(R.id.item_restaurant_state, "已退款");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if(14==status){
				holder.setText(R.id.item_restaurant_state, "退款已拒绝");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			holder.setText(R.id.item_order_restaurant_num, t.getRoomNumber());
			holder.setText(R.id.item_order_name, t.getCustomer());
			holder.setText(R.id.item_order_restaurant_time, t.getStartTime());
			// Falls back to the hotel_img drawable when the image list is null or empty; otherwise
			// it loads the first image's URL. Both branches set the view, so a recycled row never
			// keeps another order's picture.
			if (t.getImgList()!=null&&t.getImgList().size()!=0) {
				holder.setImageResource(R.id.item_order_restaurant_img, ((Image) t.getImgList().get(0)).getUrl());
				LogUtil.d("mmm", "url"+((Image) t.getImgList().get(0)).getUrl());
			} else {
				holder.setImageResource(R.id.item_order_restaurant_img, R.drawable.hotel_img);
			}
		}
		
	}
	//取消订单
		private void PostHttp2(String url,String orderId,String status){
			// Sends orderId and status as form parameters. The text response is parsed as JSON,
			// and a msg of S000 counts as success.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("orderId", orderId);
			params.put("status", status);
			client.post(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					commonUtil.shortToast("请求失败！");
					commonUtil.dismiss();
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					LogUtil.i(context, arg2);
					JSONObject josnObj;
					try {
						josnObj = new JSONObject(arg2);
						String msg2 =josnObj.getString("msg");
							// On success the list restarts a refresh so the changed status shows.
							// Any other msg only shows a failure toast.
							if ("S000".equals(msg2)) {
								commonUtil.dismiss();
								commonUtil.shortToast("取消成功！");
								xListView.startRefresh();
							}else {
								commonUtil.shortToast("取消失败!");
							}
					} catch (JSONException e) {
						// A body that is not JSON or has no msg field ends here, with no toast.
						e.printStackTrace();
						
					}
					// Runs after every success response, parsed or not, so the dialog is closed on
					// each path; on the S000 path dismiss is called twice.
					commonUtil.dismiss();
				}
			});
		}
		/**
		 * Requests the current page in replace mode (0) without touching the page counter or the
		 * refresh header. Callers set the page first, as onResume does.
		 */
		public void updateData() {
			HttpUtils.HotelOrderListListGson(Constans.HOTEL_ORDER_lIST_URL, handler,page.getCurrentPage()+"", "1", userId, 0, commonUtil, xListView);
		}
}
