/*
 * Shows a paged, pull-to-refresh list of Place entries fetched by HttpUtils.PostHotelList, sending
 * the coordinates saved under BAIDUXY with each request. onRefresh resets the Page to 1 and
 * requests with mode 0, and onLoadMore advances the Page and requests with mode 1. The shared
 * handler then replaces or appends the adapter's rows and stops the matching indicator. Tapping a
 * row opens PlaceDetailActivity with that Place. initActivity must run after initViews, since it
 * uses the XListView found there.
 */
package com.zendetro.cd.ui.cd.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.location.LocationClient;
import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.PlaceFishhotelListAdapter;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.ui.raiders.PlaceDetailActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class FishingHotelListFragment extends BaseFragment implements
		IXListViewLoadMore, IXListViewRefreshListener {
	private List<Place> list = new ArrayList<Place>();
	private PlaceFishhotelListAdapter adapter;
	private XListView lv;
	private Page page;
	private SharedPreferences sharedata;
	protected CommonUtil commonUtil;
	/**
	 * 百度地图定位
	 */
	private LocationClient mLocClient;
	private boolean locateSuccessed = false;
	private double lat1, lng1;
	private String baiduX, baiduY;
	private String url;

	@Override
	protected int initUI() {
		return R.layout.fragment_order_restaurant;
	}

	@Override
	protected void initViews() {
		page = new Page();
		lv = (XListView) rootView.findViewById(R.id.cd_xlistview);
	}

	@Override
	protected void initActivity() {
		// Both coordinates default to an empty string when nothing was saved, and they are read
		// only here, not before each request.
		sharedata = context.getSharedPreferences("BAIDUXY", 0);
		baiduX = sharedata.getString("baidux", "");
		baiduY = sharedata.getString("baiduy", "");

		commonUtil = new CommonUtil(context);
		url = Constans.YUJIALE_LIST_URL;
		page = new Page();
		adapter = new PlaceFishhotelListAdapter(context);
		lv.setAdapter(adapter);
		jumpToDetail();
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		// Triggers onRefresh, which shows the progress dialog and makes the first request for page
		// 1.
		lv.startRefresh();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// what 0 replaces the rows, 1 appends the next page, and 4 ends load-more; 3 (network
			// failure) and 4 (no data) step a page advanced by load-more back, and 2 changes
			// nothing.
			switch (msg.what) {
			case 0:
				list = (List<Place>) msg.obj;
				LogUtil.d("ccc", "Canst.REFRESH" + list.get(0).getId());
				if (adapter.getmDatas().size() != 0) {
					adapter.getmDatas().clear();
				}
				adapter.setmDatas(list);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());
				break;

			case 1:
				list = (List<Place>) msg.obj;
				adapter.addlist(list);
				adapter.notifyDataSetChanged();
				lv.stopLoadMore();
				break;

			case 2:
				break;

			case 3:
				page.subpage();
				break;
			case 4:
				page.subpage();
				lv.stopLoadMore();
				break;
			}
		}
	};

	// 上拉加载时的设置
	@Override
	public void onLoadMore() {
		page.addpage();
		HttpUtils.PostHotelList(handler, page.getCurrentPage(), url, baiduX,
				baiduY, "2", 1, commonUtil, lv);
		LogUtil.d("ccc", "onLoadMore");
	}

	// 下拉刷新时的设置
	@Override
	public void onRefresh() {
		lv.setRefreshTime(DateUtil.getTimeDescription());
		// Set before the request so getCurrentPage returns 1; after three load-mores have reached
		// page 4, a refresh asks for page 1 again.
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostHotelList(handler, page.getCurrentPage(), url, baiduX,
				baiduY, "2", 0, commonUtil, lv);
		LogUtil.d("ccc", "onRefresh" + url);
	}

	private void jumpToDetail() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, PlaceDetailActivity.class);
				Bundle bundle = new Bundle();
				// Asks the parent's adapter rather than the field, because a ListView with header
				// rows wraps its adapter, and the wrapper maps the clicked position, headers
				// included, to the right Place.
				Place place = (Place) parent.getAdapter().getItem(position);
				bundle.putSerializable("obj", place);
				// The value 2 matches the "2" sent with every list request in this fragment.
				bundle.putInt("types", 2);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
}
