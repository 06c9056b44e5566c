/*
 * Lists the logged-in user's restaurant orders page by page, with pull-to-refresh and load-more.
 * initActivity reads the user id once from the "LOGINID" preferences. Every request sends that id,
 * the page number as a string and the fixed value "2". onRefresh and onLoadMore call
 * HttpUtils.PostRestaurantOrderListListGson with mode 0 or 1. The handler then replaces the rows,
 * appends rows, or only ends the indicators. The inner adapter fills each row and turns the
 * numeric order state into a label.
 */
package com.zendetro.cd.ui.cd.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.RestaurantOrderBean;
import com.zendetro.cd.ui.cd.FishingFriendActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

/**
 * 餐馆历史订单列表。订单状态：0待支付 1已支付 2已完结 3已取消 4已过期
 * 5已退款 6退款失败 7已评价
 */
public class RestaurantHistoryOrderListFragment extends BaseFragment implements View.OnClickListener, IXListViewLoadMore,
		IXListViewRefreshListener {

	public XListView xListView;
	private RestaurantOrderAdapter adapter;
	private SharedPreferences sharedata;
	private String userId;
	private CommonUtil commonUtil;
	private Page page;
	/**
	 * Last list the handler received; onRefresh sets it to null when it clears the rows.
	 */
	private List<RestaurantOrderBean> results;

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
		sharedata = context.getSharedPreferences("LOGINID", Context.MODE_PRIVATE);
		// If no id was ever stored, the empty string is sent as the user id.
		userId = sharedata.getString("loginId", "");
		page = new Page();
		adapter = new RestaurantOrderAdapter(context, R.layout.item_order_restaurant);
		xListView.setAdapter(adapter);

		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);
		// Taps on a row are accepted but do nothing.
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		xListView.startRefresh();
	}

	// what: 0 refresh, 1 load more, 2/3/4 stop refreshing and loading
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				results = (List<RestaurantOrderBean>) msg.obj;
				// A null list on refresh is treated as a failed refresh: a toast is shown and no
				// rows are set.
				if (results == null) {
					commonUtil.shortToast("刷新数据失败！");
				} else {

					// Old rows are cleared and then replaced by the first page, so a refresh never
					// shows duplicates.
					if (adapter.getmDatas().size() != 0) {
						adapter.clear();
					}
					adapter.setmDatas(results);
					adapter.notifyDataSetChanged();
					xListView.stopRefresh(DateUtil.getTimeDescription());
				}

				break;
			case 1:
				results = (List<RestaurantOrderBean>) msg.obj;
				// Load-more appends the page after the existing rows and ends both the header and
				// the footer indicators.
				adapter.addlist(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			// Cases 2, 3 and 4 carry no data. They end the refresh and load-more indicators, and 4
			// (no data or a refused request) steps a page advanced by load-more back.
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
			}
		}
	};

	@Override
	public void onLoadMore() {
		// Advancing first makes the request ask for the next page, e.g. 2 after 1. Code 4 in the
		// handler steps it back, so the same page is asked for again on the next pull.
		page.addpage();
		// The page number is sent as text, and mode 1 routes the reply to case 1 of the handler.
		HttpUtils.PostRestaurantOrderListListGson(Constans.RESTAUTANT_ORDER_LIST, handler, page.getCurrentPage() + "", "2", userId, 1, commonUtil,
				xListView);
	}

	@Override
	public void onRefresh() {

		xListView.setRefreshTime(DateUtil.getTimeDescription());
		page.setPage(1);

		// Clearing before the request removes stale orders while page 1 loads. Dropping results
		// keeps no reference to the old list.
		if (adapter.getmDatas().size() != 0) {
			results = null;
			adapter.clear();
		}
		// Closes the soft keyboard so it does not cover the list while it refreshes.
		AppUtil.closeSoftInput(context);
		LogUtil.i(FishingFriendActivity.class, "开始刷新！");
		HttpUtils.PostRestaurantOrderListListGson(Constans.RESTAUTANT_ORDER_LIST, handler, page.getCurrentPage() + "", "2", userId, 0, commonUtil,
				xListView);

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Binds each RestaurantOrderBean to an item_order_restaurant row: name, state label, user
	 * name, count and buy time.
	 */
	class RestaurantOrderAdapter extends CommonAdapter<RestaurantOrderBean> {

		public RestaurantOrderAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, RestaurantOrderBean t) {

			holder.setText(R.id.item_restaurant_name, t.getTeambuyName());
			// The state string is parsed with Integer.valueOf, so a non-numeric state throws
			// NumberFormatException. States outside 0 to 7 match no branch, so the reused row
			// keeps its previous state text.
			int status = Integer.valueOf(t.getState());
			// Every state from 0 to 7 hides the cancel container; only the label differs between
			// them.
			if (status == 0) {
				holder.setText(R.id.item_restaurant_state, "待支付");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}

			if (1 == status) {
				holder.setText(R.id.item_restaurant_state, "已支付");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (2 == status) {
				holder.setText(R.id.item_restaurant_state, "已完结");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (3 == status) {
				holder.setText(R.id.item_restaurant_state, "已取消");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (4 == status) {
				holder.setText(R.id.item_restaurant_state, "已过期");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (5 == status) {
				holder.setText(R.id.item_restaurant_state, "已退款");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (6 == status) {
				holder.setText(R.id.item_restaurant_state, "退款失败");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (7 == status) {
				holder.setText(R.id.item_restaurant_state, "已评价");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}

			holder.setText(R.id.item_order_name, t.getUserName());
			// The count is joined to "" so that it is set as text, not used as a resource id.
			holder.setText(R.id.item_order_restaurant_num, t.getNum() + "");
			holder.setText(R.id.item_order_restaurant_time, t.getBuyTime());
		}

	}

}
