/*
 * Shows a paged, pull-to-refresh list of places fetched from the server, and opens a detail screen
 * for a tapped row. initActivity reads saved coordinates, wires the adapter and listeners, then
 * starts a refresh. onRefresh resets to page 1 and onLoadMore advances the page; both post through
 * HttpUtils with this fragment's handler, which then replaces or appends the adapter rows and
 * closes the list's header or footer. The page counter is shared by the two request paths and the
 * handler, which steps it back when a load-more brings nothing.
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
import android.widget.AdapterView.OnItemClickListener;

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

public class HotelListFragment extends BaseFragment implements
		IXListViewLoadMore, IXListViewRefreshListener{

	private XListView lv;
	protected CommonUtil commonUtil;
	private List<Place> list=new ArrayList<Place>();
	private PlaceFishhotelListAdapter adapter;
	private SharedPreferences sharedata;
	private boolean locateSuccessed = false;
	@Override
	protected int initUI() {
		return R.layout.fragment_order_restaurant;
	}
	
	/**
	 * Read once in initActivity and sent unchanged with every list request. Both are empty strings
	 * when nothing was saved under the baidux and baiduy keys.
	 */
	private String baiduX;
	private String baiduY;
	private LocationClient mLocClient;
	private double lat1;
	private double lng1;

	@Override
	protected void initViews() {
		page=new Page();
		lv = (XListView) rootView.findViewById(R.id.cd_xlistview);
	}
	@Override
	protected void initActivity() {
		sharedata = context.getSharedPreferences("BAIDUXY", 0);
		baiduX = sharedata.getString("baidux", "");
		baiduY = sharedata.getString("baiduy", "");
		LogUtil.d("ccc","baiduxy"+(baiduX+":"+baiduY));
		commonUtil=new CommonUtil(context);
		url=Constans.YUJIALE_LIST_URL;
		adapter=new PlaceFishhotelListAdapter(context);
		lv.setAdapter(adapter);
		jumpToDetail();
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		// Comes after the adapter and both listener registrations, so the refresh it starts finds
		// them in place.
		lv.startRefresh();
	}
	private void jumpToDetail() {
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, PlaceDetailActivity.class);
				Bundle bundle = new Bundle();
				// The row is read through the list's own adapter at the raw click position, not
				// from the list field, and travels to the detail screen together with a types
				// value of 2.
				Place obj = (Place) parent.getAdapter().getItem(position);
				bundle.putSerializable("obj", obj);
				bundle.putInt("types", 2);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
	}
	private String url;
	private Page page;
	/**
	 * Result messages: what 0 replaces the list (refresh), what 1 appends a page (load more), and
	 * what 3 (network failure) and 4 (no data) step a page advanced by load-more back and close
	 * the load-more footer.
	 */
	@SuppressLint("HandlerLeak") Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				list=(List<Place>) msg.obj;
				// Guards the log line, since get(0) on an empty page would throw.
				if (!list.isEmpty()) {
					LogUtil.d("ccc", "Canst.REFRESH"+list.get(0).getId());
				}
				// Old rows are emptied before the new page is set, so a refresh never leaves the
				// previous rows mixed in with the new ones.
				if (adapter.getmDatas().size()!=0) {
					adapter.getmDatas().clear();
				}
				adapter.setmDatas(list);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());
				break;
			case 1:
				list=(List<Place>) msg.obj;
				adapter.addlist(list);
				adapter.notifyDataSetChanged();
				lv.stopLoadMore();
				break;
			case 3:
			case 4:
				// Undoes the increment made in onLoadMore. For example, page 2 becomes 3, the
				// server has nothing, and the counter goes back to 2, so the next pull asks for
				// page 3 again.
				page.subpage();
				lv.stopLoadMore();
				break;

			default:
				break;
			}
		};
	};
	protected void fillDate() {
		adapter.setmDatas(list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,
						PlaceDetailActivity.class);
				Bundle bundle = new Bundle();
				Place obj = (Place) parent.getAdapter().getItem(position);
				bundle.putSerializable("obj", obj);
				bundle.putInt("types", 2);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	@Override
	public void onLoadMore() {
		// The page is advanced before the request so that it asks for the next page. The mode flag
		// 1 here is the counterpart of the 0 that onRefresh sends.
		page.addpage();
		HttpUtils.PostHotelList(handler, page.getCurrentPage(), url,baiduX,baiduY,"1",1, commonUtil, lv);
		LogUtil.d("ccc", "onLoadMore");
	}

	@Override
	public void onRefresh() {
		lv.setRefreshTime(DateUtil.getTimeDescription());
		// Resets to page 1 so a later load-more continues from page 2. The progress dialog's
		// commonUtil is handed to the request along with the list view.
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostHotelList(handler, page.getCurrentPage(), url, baiduX,baiduY,"1",0, commonUtil, lv);
	}

}
