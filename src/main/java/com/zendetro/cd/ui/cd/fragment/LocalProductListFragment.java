/*
 * Shows a paged, pull-to-refresh list of places fetched from the shop-food list URL. initActivity
 * sets up the adapter and both pull listeners. onRefresh and onLoadMore then pass the handler, the
 * current page number and a mode (0 for refresh, 1 for load more) to HttpUtils.PostShopFoodList.
 * The handler applies each reply to the adapter on the main thread. The page counter is shared:
 * onLoadMore advances it before asking, and the handler steps it back on codes 3 and 4.
 */
package com.zendetro.cd.ui.cd.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.ShopFoodListAdapter;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

/**
 * 地方土特产
 */
public class LocalProductListFragment extends BaseFragment implements IXListViewLoadMore,IXListViewRefreshListener {

	private XListView lv;
	private ShopFoodListAdapter adapter;
	private Page page;
	private String url;
	private CommonUtil commonUtil;
	/**
	 * Holds only the most recent reply, not every row shown; the adapter keeps the full list.
	 */
	private List<Place> placeList=new ArrayList<Place>();
	
	@Override
	protected int initUI() {
		return R.layout.fragment_order_restaurant;
	}

	@Override
	protected void initViews() {
		page=new Page();
		lv=(XListView) rootView.findViewById(R.id.cd_xlistview);
	}

	@Override
	protected void initActivity() {
		url=Constans.SHOPFOOD_LIST_URL;
		LogUtil.d("mmm", url);
		commonUtil=new CommonUtil(context);
		adapter=new ShopFoodListAdapter(context);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		lv.startRefresh();
	}

	
	
	// what: 0 refresh, 1 load more, 3/4 step back the page and stop loading
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				placeList= (List<Place>) msg.obj;
				LogUtil.d("hhh", "Canst.REFRESH"+placeList.get(0).getId());
				// Case 0 replaces all rows with the first page; case 1 below appends the next page
				// after them.
				if (adapter.getmDatas().size() != 0) {
					adapter.getmDatas().clear();
				}
		    	adapter.setmDatas(placeList);
		    	adapter.notifyDataSetChanged();
		    	// Passing the time description stamps the refresh header with when this refresh
		    	// finished.
		    	lv.stopRefresh(DateUtil.getTimeDescription());
				break;
			case 1:
				placeList= (List<Place>) msg.obj;
				adapter.addlist(placeList);
				adapter.notifyDataSetChanged();
				lv.stopLoadMore();
			break;
			// Cases 3 (network failure) and 4 (no data) step a page advanced by load-more back,
			// end the load-more footer and leave the list unchanged.
			case 3:
			case 4:
				page.subpage();
				lv.stopLoadMore();
				break;
			}
		}
		
	};
	

	@Override
	public void onLoadMore() {
		// The counter moves before the request so the request asks for the next page: after page 1
		// it asks for 2, and on reply 3 or 4 it drops back to 1, so the next pull asks for 2
		// again.
		page.addpage();
		HttpUtils.PostShopFoodList(handler, page.getCurrentPage(), url, 1, commonUtil,lv);
		LogUtil.d("ccc", "onLoadMore");
		
	}

	@Override
	public void onRefresh() {
		lv.setRefreshTime(DateUtil.getTimeDescription());
		// A refresh always restarts from page 1, whatever page load-more had reached.
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostShopFoodList(handler, page.getCurrentPage(), url, 0, commonUtil,lv); 
		LogUtil.d("ccc", "onRefresh"+url);
	}
}
