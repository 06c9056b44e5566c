/*
 * Lists the user's orders page by page, with pull-to-refresh and load-more, for the order type
 * reported by the host FishingPlaceOrderActivity. The fragment only works inside that activity,
 * since initActivity and both request methods cast getActivity() to it. The user id comes from the
 * LOGINID preferences and is sent with each request. onRefresh resets the Page to 1 and clears the
 * rows before requesting with mode 0, and onLoadMore advances the Page and requests with mode 1.
 * The handler replaces the rows on what 0 and appends them on what 1.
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
import com.zendetro.cd.bean.OrderBean;
import com.zendetro.cd.ui.cd.FishingFriendActivity;
import com.zendetro.cd.ui.my.order.FishingPlaceOrderActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class FishingPlaceHistoryOrderListFragment extends BaseFragment
		implements View.OnClickListener, IXListViewLoadMore,
		IXListViewRefreshListener {
	private List<OrderBean> results;
	private CommonUtil commonUtil;
	private SharedPreferences sharedata;
	private String userId;
	private OrderAdapter adapter;
	private Page page;
	public XListView xListView;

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
		// The type is read once here for the row images, while each request reads it again from
		// the activity.
		adapter = new OrderAdapter(context, R.layout.item_order_fishingplace,
				((FishingPlaceOrderActivity) getActivity()).getType());
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);
		xListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

					}
				});
		xListView.startRefresh();
	}

	class OrderAdapter extends CommonAdapter<OrderBean> {
		private String type;

		public OrderAdapter(Context context, int layoutId, String type) {
			super(context, layoutId);
			this.type = type;
		}

		@Override
		public void convert(ViewHolder holder, final OrderBean t) {
			// Types 1, 2 and 3 each pick a different row image; any other type sets no image.
			if ("1".equals(type)) {
				holder.setBackgroundRes(R.id.item_order_img,
						R.drawable.orderwenquan);
			} else if ("2".equals(type)) {
				holder.setBackgroundRes(R.id.item_order_img,
						R.drawable.orderfishingplace);
			} else if ("3".equals(type)) {
				holder.setBackgroundRes(R.id.item_order_img,
						R.drawable.orderyule);

			}
			holder.setText(R.id.item_restaurant_name, t.getRelaxationName());
			// A status that is not a decimal integer string makes Integer.valueOf throw
			// NumberFormatException. Each status from 0 to 3 sets its own state text; any other
			// value sets neither the text nor the cancel container.
			int status = Integer.valueOf(t.getStatus());

			if (status == 0) {
				holder.setText(R.id.item_restaurant_state, "待确认");
				holder.setVisible(R.id.order_cancle_container, true);
				holder.setOnClickListener(R.id.order_cancel,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
			}
			// Statuses 1 to 3 hide the cancel container, so only an order with status 0 shows it.
			if (1 == status) {
				holder.setText(R.id.item_restaurant_state, "已确认");
				holder.setVisible(R.id.order_cancle_container, false);
			}
			if (2 == status) {
				holder.setText(R.id.item_restaurant_state, "已取消");
				holder.setVisible(R.id.order_cancle_container, false);
			}
			if (3 == status) {
				holder.setText(R.id.item_restaurant_state, "已过期");
				holder.setVisible(R.id.order_cancle_container, false);
			}
			holder.setText(R.id.item_order_name, t.getUserName());
			holder.setText(R.id.item_order_restaurant_num, t.getPeoples());
			holder.setText(R.id.item_order_restaurant_time, t.getReserverTime());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * what 0 replaces the rows and stops the refresh with a time description, and 1 appends a
	 * page. Codes 2 to 4 only stop both indicators and leave the Page counter as it is.
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				results = (List<OrderBean>) msg.obj;
				if (adapter.getmDatas().size() != 0) {
					adapter.clear();
				}
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh(DateUtil.getTimeDescription());
				break;

			case 1:
				results = (List<OrderBean>) msg.obj;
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
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;

			}
		}
	};

	@Override
	public void onLoadMore() {
		// Advanced before the request, so starting from page 1 the first load-more asks for page
		// 2.
		page.addpage();
		HttpUtils.PostOrderListListGson(Constans.ORDER_LIST_URL, handler,
				page.getCurrentPage() + "", "2", userId,
				((FishingPlaceOrderActivity) getActivity()).getType(),
				1, commonUtil, xListView);
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		page.setPage(1);
		// Clearing here empties the list while the request runs; the handler's what 0 clears again
		// only if rows were added in between.
		if (adapter.getmDatas().size() != 0) {
			adapter.clear();
		}
		AppUtil.closeSoftInput(context);
		LogUtil.i(FishingFriendActivity.class, "开始刷新！");
		HttpUtils.PostOrderListListGson(Constans.ORDER_LIST_URL, handler,
				page.getCurrentPage() + "", "2", userId,
				((FishingPlaceOrderActivity) getActivity()).getType(),
				0, commonUtil, xListView);
	}

}
