/*
 * Shows the logged-in user's shop-mall orders in a pull-to-refresh list that loads more rows page
 * by page. Each time the screen resumes, it reads the login id from preferences, builds a new
 * adapter and starts a refresh. Refresh resets the page to 1 and load-more advances it. Both call
 * HttpUtils.PostShopMallList with the handler, the page, a mode flag (0 for refresh, 1 for
 * load-more) and the list view. The handler then acts on the message code it receives, replacing
 * or appending rows or winding back the page.
 */
package com.zendetro.cd.ui.my.shopmall;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.ShopProductsOrderAdapter;
import com.zendetro.cd.bean.ShopProduct;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

/**
 * 商城产品订单列表
 */
public class ShopProductsOrderActivity extends BaseActivity implements
		IXListViewRefreshListener, IXListViewLoadMore {

	private ShopProductsOrderAdapter adapter;
	private XListView lv;
	private Page page;// 分页对象
	private CommonUtil commonUtil;
	private User user;
	private List<ShopProduct> orderList = new ArrayList<ShopProduct>();
	private String userId;// 用户id
	private String url;

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_food);
	}

	@Override
	protected void initViews() {
		page = new Page();
		LogUtil.d("hhh", "page" + page);
		((TextView) findViewById(R.id.head_title)).setText("商城订单");
		findViewById(R.id.head_back).setOnClickListener(this);
		lv = (XListView) findViewById(R.id.cd_xlistview);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d("hehe", "resume ok");
		// Read on every resume, so a login made while this screen was paused is used by the next
		// request. It is the empty string when no login id has been stored.
		userId = getSharedPreferences("LOGINID", MODE_PRIVATE).getString("loginId", "");
		LogUtil.d("ccc", userId+"userid");
		url = Constans.SHOPMALL_ORDERLIST_URL;
		commonUtil = new CommonUtil(mContext);
		// A new adapter on each resume drops any rows shown before, so the list is rebuilt from
		// the first page.
		adapter = new ShopProductsOrderAdapter(mContext);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		lv.startRefresh();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request is sent. A reply with code 2, 3 or 4 steps it
		// back, so the next load-more asks for the same page again.
		page.addpage();
		HttpUtils.PostShopMallList(handler, page.getCurrentPage(), userId,
				url, 1, commonUtil, lv);
		LogUtil.d("ccc","onLoadMore");
	}

	@Override
	public void onRefresh() {
		lv.setRefreshTime(DateUtil.getTimeDescription());
		// Resetting to 1 means a load-more after a refresh asks for page 2.
		page.setPage(1);
		HttpUtils.PostShopMallList(handler, page.getCurrentPage(), userId,
				url, 0, commonUtil, lv);
		LogUtil.d("ccc","onRefresh"+url);
	}

	/**
	 * Case 0 replaces the adapter's list and case 1 appends to it. Cases 2 to 4 step a page
	 * advanced by load-more back and stop the refresh and load-more indicators, so every
	 * outcome ends any running indicator.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// 0：刷新，1：加载更多，其余：结束刷新/加载
			switch (msg.what) {
			case 0:
				orderList = (List<ShopProduct>) msg.obj;
				LogUtil.d("ccc", "Canst.REFRESH"+orderList.get(0).getId());
				// The old rows are removed before the new first page is handed to the adapter.
				if (adapter.getmDatas().size() != 0) {
					adapter.getmDatas().clear();
				}
				adapter.setmDatas(orderList);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());
				break;
			case 1:
				orderList = (List<ShopProduct>) msg.obj;
				adapter.addlist(orderList);
				adapter.notifyDataSetChanged();
				lv.stopRefresh();
				lv.stopLoadMore();
				break;
			case 2:
				page.subpage();
				lv.stopRefresh();
				lv.stopLoadMore();
				break;
			case 3:
				page.subpage();
				lv.stopRefresh();
				lv.stopLoadMore();
				break;
			case 4:
				page.subpage();
				lv.stopRefresh();
				lv.stopLoadMore();
				break;
			default:
				break;
			}
		}
	};
}
