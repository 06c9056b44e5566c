/*
 * Shows a paged, pull-to-refresh list of places fetched from the YUJIALE list URL along with the
 * user's coordinates. Refresh and load-more each restart a location client and post a page request
 * through HttpUtils. The replies come back as messages to handler, which replaces or appends the
 * adapter data and stops the list's spinners. The location listener overwrites the coordinate
 * strings asynchronously, so each request sends the last fix received. Tapping a row opens
 * PlaceDetailActivity with that place.
 */
package com.zendetro.cd.ui.cd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zendetro.base.activity.BaseActivity;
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

public class FishHomeActivity extends BaseActivity implements
		IXListViewRefreshListener, IXListViewLoadMore {
	private XListView lv;
	private PlaceFishhotelListAdapter adapter;

	/**
	 * These start from the intent's "lat" and "long" extras; later the location listener stores
	 * longitude in baiduX and latitude in baiduY.
	 */
	private String baiduX;
	private String baiduY;
	private Page page;
	private String bandurl;
	protected CommonUtil commonUtil;
	private List<Place> list = new ArrayList<Place>();
	private LocationClient mLocClient;
	private double lat1;
	private double lng1;
	private boolean locateSuccessed = false;

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_food);
	}

	@Override
	protected void initViews() {
		TextView tv = (TextView) findViewById(R.id.head_title);
		tv.setText("渔家乐");
		findViewById(R.id.head_back).setOnClickListener(this);
		lv = (XListView) findViewById(R.id.cd_xlistview);

	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		baiduX = getIntent().getStringExtra("lat");
		baiduY = getIntent().getStringExtra("long");
		commonUtil = new CommonUtil(this);
		bandurl = Constans.YUJIALE_LIST_URL;

		page = new Page();
		adapter = new PlaceFishhotelListAdapter(mContext);
		lv.setAdapter(adapter);

		jumpToDetail();

		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		lv.startRefresh();

	}

	@Override
	public void onLoadMore() {
		// The client reports asynchronously, so the request below still sends the coordinates
		// stored before this call.
		locationClient();
		// The page advances before the request, and message 3 or 4 subtracts one again. For
		// example, from page 2 a failed load-more goes back to 2, so the next attempt asks for
		// page 3 again.
		page.addpage();
		HttpUtils.PostHotelList(handler, page.getCurrentPage(), bandurl, baiduX,
				baiduY, "2", 1, commonUtil, lv);
		LogUtil.d("ccc", "onLoadMore");
	}

	@Override
	public void onRefresh() {
		locationClient();
		lv.setRefreshTime(DateUtil.getTimeDescription());
		// A refresh always restarts at page 1. Unlike load-more, it also shows a progress dialog
		// and passes 0 rather than 1 to HttpUtils.
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostHotelList(handler, page.getCurrentPage(), bandurl, baiduX,baiduY,
				"2", 0, commonUtil, lv);
		LogUtil.d("ccc", "onRefresh"+bandurl);

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Case 0 replaces the shown list, case 1 appends a page, and cases 3 (network failure)
			// and 4 (no data) step a page advanced by load-more back and end the load-more spinner.
			switch (msg.what) {
			case 0:
				list = (List<Place>) msg.obj;
			 
				// Reads the first element, so this case expects a non-empty list.
				LogUtil.d("ccc","Canst.REFRESH"+list.get(0).getId());

				if (adapter.getmDatas().size() != 0) {
					adapter.getmDatas().clear();
				}
				adapter.setmDatas(list);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());
				break;

			case 1:
				list = (List<Place>) msg.obj;
				// Appends to the rows already shown instead of replacing them, so earlier pages
				// stay visible.
				adapter.addlist(list);
				adapter.notifyDataSetChanged();
				lv.stopLoadMore();
				break;

			case 3:
			case 4:
				page.subpage();
				lv.stopLoadMore();
				break;
			}
		}
	};

	private void jumpToDetail() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The item is read through parent's adapter rather than the adapter field, which
				// keeps position aligned with any header rows the list view adds.
				Intent intent = new Intent(FishHomeActivity.this,
						PlaceDetailActivity.class);
				Bundle bundle = new Bundle();

				// 点击哪个id就给他返回哪个值
				Place place = (Place) parent.getAdapter().getItem(position);

				// 把数据放进bundle进行传递
				bundle.putSerializable("obj", place);
				bundle.putInt("types", 2);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	private void locationClient() {
		// 定位
		if (mLocClient != null)
			mLocClient.stop();
		// Any earlier client is stopped above, so repeated refreshes keep a single client running;
		// the 500 ms scan span makes it keep reporting until it is stopped.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型

		// 设置定位更新间隔（毫秒）
		int span = 500;
		option.setScanSpan(span);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location, or a fix whose type is not one of the three accepted codes, is
			// ignored and leaves the stored coordinates unchanged.
			if (location == null
					|| (!(61 == location.getLocType()
							|| 161 == location.getLocType() || 66 == location
							.getLocType()))) {
			} else {
				lat1 = location.getLatitude();
				lng1 = location.getLongitude();
				locateSuccessed = true;

				// Stored as strings because PostHotelList takes the coordinates as strings; the
				// next refresh or load-more picks them up.
				baiduX=lng1+"";
				baiduY=lat1+"";
				LogUtil.d("mmm", baiduX+"x"+baiduY);
				
			}

		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the periodic updates that the last client started, so they do not continue after
		// the screen is gone.
		if (mLocClient != null)
			mLocClient.stop();
	}

}
