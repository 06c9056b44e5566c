/*
 * Shows a pull-to-refresh, paged list of shopping places and opens a place's detail screen when a
 * row is tapped. Each refresh or load-more first restarts the location client, then posts a page
 * request with the coordinates held at that moment. Results come back to handler, which replaces
 * the adapter's rows (case 0) or appends them (case 1) and closes the matching list indicator.
 * locationListener overwrites baiduX and baiduY whenever a fix of an accepted type arrives, so
 * later requests use the new position. page is shared by onRefresh, onLoadMore and the error
 * branch, which reset, advance and step it back.
 */
package com.zendetro.cd.ui.raiders;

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
import com.zendetro.cd.adapter.PlaceShopListAdapter;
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
 * 
 * @ClassName: ShoppingActivity
 * @Description: 购物列表
 *
 */
public class ShoppingActivity extends BaseActivity implements IXListViewRefreshListener, IXListViewLoadMore{
	//适配
	private PlaceShopListAdapter adapter;
	private XListView lv;
	protected CommonUtil commonUtil;
	//bean
	private List<Place> list= new ArrayList<Place>();
	private String url ;
	/** 百度Postion */
	private String baiduX;
	private String baiduY;
	// 当前纬度
	private double lat1;
	// 当前经度
	private double lng1;
	// 百度定位获取当前位置是否成功标识
	private boolean locateSuccessed = false;
	/**
	 * Page number last requested: onRefresh resets it to 1, onLoadMore advances it, and an error
	 * reply steps it back one.
	 */
	private Page page;
	// 百度定位客户端
	private LocationClient mLocClient;

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_food);
		
	}

	@Override
	protected void initViews() {
		TextView title = (TextView) findViewById(R.id.head_title);
		title.setText("购物");
		findViewById(R.id.head_back).setOnClickListener(this);
		lv = (XListView) findViewById(R.id.cd_xlistview);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Starting coordinates come from the launching intent's "lat" and "long" extras and are
		// sent as they are until a location fix replaces them.
		baiduX = getIntent().getStringExtra("lat");
		baiduY = getIntent().getStringExtra("long");
		commonUtil = new CommonUtil(this);
		url	=	Constans.SHOP_LIST_URL;
		page = new Page();
		adapter	=	new PlaceShopListAdapter(mContext);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		lv.startRefresh();
	}

	@Override
	public void onLoadMore() {
		// The location client is restarted, but the request below reads baiduX and baiduY as they
		// are now; a fix delivered to locationListener only changes them for later requests.
		locationClient();
		// Example: after a refresh page is 1, so this asks for page 2; if the reply is an error,
		// handler steps it back to 1 and the next pull asks for 2 again.
		page.addpage();
		HttpUtils.PostPlaceList(handler, page.getCurrentPage(),url, baiduX,
				baiduY, 1, commonUtil, lv);
		LogUtil.d("ccc", "onLoadMore");
	}

	@Override
	public void onRefresh() {
		locationClient();
		lv.setRefreshTime(DateUtil.getTimeDescription());
		// Refresh always restarts from page 1; the trailing 0 in the request below, like the 1 in
		// onLoadMore, matches the handler's refresh and load-more cases.
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载。。。");
		HttpUtils.PostPlaceList(handler, page.getCurrentPage(),url, baiduX,
				baiduY, 0, commonUtil, lv);
		LogUtil.d("ccc", "onRefresh" + url);
	}

	/**
	 * 分发
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 刷新
			case 0:
				// The first id is logged only when the list is non-empty, so get(0) is never
				// called on an empty reply; old rows are cleared before the new list is set.
				list = (List<Place>) msg.obj;
				if (!list.isEmpty())
					LogUtil.d("ccc", "Canst.REFRESH" + list.get(0).getId());
				if (adapter.getmDatas().size() != 0) {
					adapter.getmDatas().clear();
				}
				adapter.setmDatas(list);
				// 跳转详情
				jumpToDetail();
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());

				break;
			// 加载更多
			case 1:
				list = (List<Place>) msg.obj;
				adapter.addlist(list);
				// 跳转详情
				jumpToDetail();
				adapter.notifyDataSetChanged();
				lv.stopLoadMore();
				break;
			// 出错
			case 3:
			case 4:
				// An error closes the load-more footer and steps a page advanced by load-more
				// back. The refresh header and the rows stay as they were.
				page.subpage();
				lv.stopLoadMore();
				break;
			}
		};
	};

	/**
	 * 设置条目点击跳转详情
	 */
	private void jumpToDetail() {
		// 设置适配器
		if (lv.getAdapter() == null)
			lv.setAdapter(adapter);
		// 条目点击事件
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(mContext, PlaceDetailActivity.class);
				Bundle bundle = new Bundle();
				// The item is read through the adapter the list itself reports, so position is
				// looked up the way the list counts its rows; the Place travels as the
				// serializable "obj" extra with "types" set to 1.
				Place place = (Place) parent.getAdapter().getItem(position);
				bundle.putSerializable("obj", place);
				bundle.putInt("types", 1);
				it.putExtras(bundle);
				startActivity(it);
			}
		});
	}

	/**
	 * 百度位置获取
	 */
	private void locationClient() {
		// 激活定位客户端
		if (mLocClient != null)
			mLocClient.stop();
		// Any previous client was stopped just above, so repeated refreshes never leave more than
		// one client running.
		mLocClient = new LocationClient(this);
		// 注册定位监听
		mLocClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		// 打开gps
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// Asks for a repeated fix every 500 ms while the client runs; onDestroy stops it.
		option.setScanSpan(500);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 百度位置监听器
	 */
	BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only a non-null location whose type is one of the three accepted codes updates the
			// coordinates; any other result leaves the previous values in place.
			if (location != null
					&& (61 == location.getLocType() || 161 == location.getLocType()
							|| 66 == location.getLocType())) {
				lat1 = location.getLatitude();
				lng1 = location.getLongitude();
				locateSuccessed = true;
				baiduX = lng1 + "";
				baiduY = lat1 + "";
				LogUtil.d("mmm", baiduX + "x" + baiduY);
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The client is null only when no refresh or load-more ever ran; otherwise updates are
		// stopped once the screen is destroyed.
		if (mLocClient != null)
			mLocClient.stop();
	}
}
