/*
 * Shows the logged-in user's restaurant ticket orders in a paged pull-to-refresh list and opens an
 * order's detail screen on tap. The user id comes from the "LOGINID" shared preferences. Refresh
 * and load-more both send the same HttpUtils list request, with a mode of 0 or 1 and a page
 * number, and the reply comes back to the handler as a message code. Code 0 replaces the adapter's
 * rows, code 1 appends them and moves the page forward, and codes 2 to 4 only stop the list's
 * spinners. The adapter turns each order's numeric state into a status label and shows either a
 * remote image or a placeholder.
 */
package com.zendetro.cd.ui.cd.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.HotelTicketEntitys;
import com.zendetro.cd.ui.cd.FishingFriendActivity;
import com.zendetro.cd.ui.my.order.RestauantYJLOrderDetailActivity;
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
 * 订单列表页面
 */
public class RestaurantYJLOrderListFragment extends BaseFragment implements
		View.OnClickListener, IXListViewLoadMore, IXListViewRefreshListener {
	private RestaurantOrderAdapter adapter;
	public XListView xListView;
	private CommonUtil commonUtil;
	private String userId;
	/**
	 * Holds the last list delivered to the handler, for either a refresh or a load-more.
	 */
	private List<HotelTicketEntitys> results;
	/**
	 * Page number of the rows on screen: reset to 1 by onRefresh and advanced only when a
	 * load-more page arrives in the handler.
	 */
	private Page page;
	private SharedPreferences sharedata;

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
		// Falls back to an empty string when no login id is stored, and that value is then sent as
		// is with every list request.
		userId = sharedata.getString("loginId", "");
		page = new Page();
		adapter = new RestaurantOrderAdapter(context,
				R.layout.item_order_restaurant);
		xListView.setAdapter(adapter);
		// Registering this fragment for both roles routes pull-up to onLoadMore and pull-down to
		// onRefresh.
		xListView.setPullLoadEnable((IXListViewLoadMore) this);
		xListView.setPullRefreshEnable((IXListViewRefreshListener) this);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Click positions are one ahead of the adapter's data, so position 1 maps to index
				// 0; position 0 and positions past the last row, such as the footer, fall outside
				// the range and are ignored.
				int index = position - 1;
				if (index < 0 || index >= adapter.getmDatas().size()) {
					return;
				}
				bundle.putSerializable("obj", adapter
						.getmDatas().get(index));
				bundle.putString("type", "0");
				pageJumpResultActivity(context,
						RestauantYJLOrderDetailActivity.class, bundle);
			}
		});
		// Starts the first refresh only after the adapter and listeners are set, so the reply has
		// a list to fill.
		xListView.startRefresh();

	}

	// 加载订单列表
	@Override
	public void onResume() {
		// Refreshes from page 1 each time the fragment resumes, so returning to it reloads the
		// first page and drops any pages added by load-more.
		xListView.startRefresh();
		super.onResume();
	}

	public RestaurantYJLOrderListFragment() {
	}

	// 处理订单数据
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				results = (List<HotelTicketEntitys>) msg.obj;
				// A refresh replaces the rows: the old data is cleared first, so the list never
				// shows stale orders mixed with new ones.
				if (adapter.getmDatas().size() != 0) {
					adapter.clear();
				}
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh(DateUtil.getTimeDescription());
				break;
			case 1:
				results = (List<HotelTicketEntitys>) msg.obj;
				// The page moves forward only here, on a successful load-more, so a failed
				// load-more leaves it unchanged and the next attempt asks for the same page again.
				page.addpage();
				adapter.addlist(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			// Codes 2 to 4 carry no rows and only end whichever indicator is running, so the list
			// can be pulled again.
			case 2:
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			case 3:
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			case 4:
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			}
		}
	};

	/**
	 * Binds one order to a row: hotel name, status label, customer, ticket count, time and image.
	 */
	class RestaurantOrderAdapter extends CommonAdapter<HotelTicketEntitys> {

		public RestaurantOrderAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, HotelTicketEntitys t) {
			holder.setText(R.id.item_restaurant_name, t.getHotelname());
			
			
			
			int status = Integer.valueOf(t.getState());
			// Each state from 1 to 12 sets its own label and hides the cancel container; any other
			// value sets no label here.
			if (1 == status) {
				holder.setText(R.id.item_restaurant_state, "待确定");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (2 == status) {
				holder.setText(R.id.item_restaurant_state, "待付款");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (3 == status) {
				holder.setText(R.id.item_restaurant_state, "已过期");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (4 == status) {
				holder.setText(R.id.item_restaurant_state, "已取消");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (5 == status) {
				holder.setText(R.id.item_restaurant_state, "已打回");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (6 == status) {
				holder.setText(R.id.item_restaurant_state, "已付款");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (7 == status) {
				holder.setText(R.id.item_restaurant_state, "到店付");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (8 == status) {
				holder.setText(R.id.item_restaurant_state, "已完结");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (9 == status) {
				holder.setText(R.id.item_restaurant_state, "已评价");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (10 == status) {
				holder.setText(R.id.item_restaurant_state, "退款审核中");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (11 == status) {
				holder.setText(R.id.item_restaurant_state, "已退款");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (12 == status) {
				holder.setText(R.id.item_restaurant_state, "退款已拒绝");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			holder.setText(R.id.item_order_name, t.getCustomer());
			holder.setText(R.id.item_order_restaurant_num, t.getFullTicketNum()
					+ t.getFreeTicketNum() + t.getHalfTicketNum() + "");
			
			holder.setText(R.id.item_order_restaurant_time, t.getTimestr());
			// TextUtils.isEmpty covers both null and "", so either falls back to the zwtp
			// drawable.
			if (!TextUtils.isEmpty(t.getHotelImg())) {
				Log.d("jjj","hhhhhttp://www.app.example/app/"+t.getHotelImg());
				holder.setImageResource(R.id.item_order_restaurant_img,
						t.getHotelImg());
			}else{
				holder.setImageResource(R.id.item_order_restaurant_img,
						R.drawable.zwtp);
			}

		}

	}

	// 请求订单状态置为取消
	private void PostHttp2(String url, String orderId, String status,
			final TextView tv) {
		// Posts the order id and new status, then reports the result by toast; on success it also
		// marks the given TextView as cancelled and reloads the list.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("status", status);
		asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.shortToast("请求失败！");
				commonUtil.dismiss();
			}

			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.i(context, arg2);
				try {
					JSONObject obj = new JSONObject(arg2);
					// Only a "msg" field equal to "S000" counts as success; any other value shows
					// the failure toast.
					if ("S000".equals(obj.getString("msg"))) {
						commonUtil.shortToast("请求成功！");
						tv.setText("已取消");
						// The refresh reloads from page 1, so the updated order state comes from
						// the server.
						xListView.startRefresh();
					} else {
						commonUtil.shortToast("取消失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after both branches and after a JSON parse error, so the progress display
				// is closed in every success-callback path.
				commonUtil.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Sends mode 1 where onRefresh sends 0, with the same fixed "statusOrder" value and user id.
	 */
	@Override
	public void onLoadMore() {
		// Load-more asks for the page after the current one, so the first load-more asks for
		// page 2. The page number advances only when that page arrives.
		HttpUtils.PostFoodYJLOrderListListGson(
				Constans.HOTEL_TICKETORDER_LIST_URL, handler, (Integer.parseInt(page
						.getCurrentPage()) + 1) + "", "statusOrder", userId, 1,
				commonUtil, xListView);
	}

	@Override
	public void onRefresh() {
		// Sets the last-refresh time shown in the header before the request goes out.
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		// Resetting to 1 makes this request fetch the first page and makes the next load-more ask
		// for page 2.
		page.setPage(1);
		AppUtil.closeSoftInput(context);
		LogUtil.i(FishingFriendActivity.class, "开始刷新！");
		HttpUtils.PostFoodYJLOrderListListGson(
				Constans.HOTEL_TICKETORDER_LIST_URL, handler, page
						.getCurrentPage() + "", "statusOrder", userId, 0,
				commonUtil, xListView);

	}

}
