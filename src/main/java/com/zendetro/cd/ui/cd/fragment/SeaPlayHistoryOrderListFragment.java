/*
 * Lists the logged-in user's sea play orders in a paged pull-to-refresh list. initActivity reads
 * the user id from the "LOGINID" preferences, wires the adapter and listeners, and starts a
 * refresh. onRefresh and onLoadMore send the same HttpUtils request with status "2", a page number
 * and a mode of 0 or 1, and the handler applies the reply. Code 0 replaces the rows, or shows a
 * toast when the list is null, code 1 appends, and codes 2 to 4 only stop the spinners. Item taps
 * have an empty handler.
 */
package com.zendetro.cd.ui.cd.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.zendetro.cd.bean.SeaPlayOrderBean;
import com.zendetro.cd.ui.cd.FishingFriendActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

/**
 * 历史订单列表页面
 */
public class SeaPlayHistoryOrderListFragment extends BaseFragment implements
		View.OnClickListener, IXListViewLoadMore, IXListViewRefreshListener {
	private SeaPlayOrderAdapter adapter;
	public XListView xListView;
	private CommonUtil commonUtil;
	private String userId;
	/**
	 * Starts as an empty list, is replaced by each reply, and is set to null by onRefresh when it
	 * clears the rows.
	 */
	private List<SeaPlayOrderBean> results=new ArrayList<SeaPlayOrderBean>();
	/**
	 * Page number: onRefresh resets it to 1 and onLoadMore advances it before sending each
	 * request.
	 */
	private Page page;
	private SharedPreferences sharedata;

	@Override
	protected int initUI() {
		return R.layout.fragment_order_seaplay;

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
		adapter = new SeaPlayOrderAdapter(context,
				R.layout.item_order_seaplay);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable((IXListViewLoadMore) this);
		xListView.setPullRefreshEnable((IXListViewRefreshListener) this);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		xListView.startRefresh();

	}

	public SeaPlayHistoryOrderListFragment() {
	}

	// 处理订单数据
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				results = (List<SeaPlayOrderBean>) msg.obj;
				// A null refresh reply stops the spinner without a time label; because onRefresh
				// already cleared the rows, the list stays empty.
				if (null==results) {
					commonUtil.shortToast("刷新数据失败！");
					xListView.stopRefresh();
				} else {
					if (adapter.getmDatas().size() != 0) {
						adapter.clear();
					}
					adapter.setmDatas(results);
					adapter.notifyDataSetChanged();
					xListView.stopRefresh(DateUtil.getTimeDescription());
				}
				break;

			case 1:
				results = (List<SeaPlayOrderBean>) msg.obj;
				// The page is not advanced here because onLoadMore already did it before the
				// request.
				adapter.addlist(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			// Codes 2 to 4 carry no rows and only end whichever indicator is running.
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
	 * Binds one sea play order to a row, reading the title and image from its nested seaplay
	 * object.
	 */
	class SeaPlayOrderAdapter extends CommonAdapter<SeaPlayOrderBean> {

		public SeaPlayOrderAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, SeaPlayOrderBean t) {
			holder.setText(R.id.item_restaurant_name, t.getSeaplay().getTitle());
			int status = Integer.valueOf(t.getState());
			// States 1 to 6 each set a label and hide the cancel container; any other value sets
			// no label here.
			if (1 == status) {
				holder.setText(R.id.item_restaurant_state, "未支付");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (2 == status) {
				holder.setText(R.id.item_restaurant_state, "已付款");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (3 == status) {
				holder.setText(R.id.item_restaurant_state, "已换票");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (4 == status) {
				holder.setText(R.id.item_restaurant_state, "已退款");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (5 == status) {
				holder.setText(R.id.item_restaurant_state, "已取消");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			if (6 == status) {
				holder.setText(R.id.item_restaurant_state, "已评论");
				holder.setVisible(R.id.order_cancle_container_food, false);
			}
			
			holder.setText(R.id.item_order_name, t.getCustomer());
			holder.setText(R.id.item_order_restaurant_num, t.getBugnum()+"");
			// The visit time is converted to epoch milliseconds and formatted as a date only, so a
			// visit at 14:30 on a day shows just that day's yyyy-MM-dd.
			holder.setText(R.id.item_order_restaurant_time, DateUtil.longToString(t.getSeaplaytime().getTime(), "yyyy-MM-dd"));
			// An empty or null image path leaves the image view as it is, with no placeholder set.
			if (!TextUtils.isEmpty(t.getSeaplay().getImgPath())) {
				holder.setImageResource(R.id.item_order_restaurant_img, t.getSeaplay().getImgPath());
			}
		}
	}
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onLoadMore() {
		// The page advances before the request, so it counts requests rather than arrivals: after
		// a refresh and two load-mores, the next load-more asks for page 4, whether or not the
		// earlier ones returned rows.
		page.addpage();
		HttpUtils.PostSeaPlayOrderListListGson(
				Constans.HAISHANG_ORDER_LIST_URL, handler, page
						.getCurrentPage() + "", "2", userId, 1,
				commonUtil, xListView);
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		page.setPage(1);
		// Clearing here empties the list while the request is in flight, so a failed refresh shows
		// no old rows.
		if (adapter.getmDatas().size() != 0) {
			results=null;
			adapter.clear();
		}
		AppUtil.closeSoftInput(context);
		LogUtil.i(FishingFriendActivity.class, "开始刷新！");
		// Sends mode 0 with page 1 and the same fixed status "2" that onLoadMore uses.
		HttpUtils.PostSeaPlayOrderListListGson(
				Constans.HAISHANG_ORDER_LIST_URL, handler, page
						.getCurrentPage() + "", "2", userId, 0,
				commonUtil, xListView);

	}

}
