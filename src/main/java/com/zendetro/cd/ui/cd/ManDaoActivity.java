/*
 * Shows a paged list of places fetched from the server and opens a detail screen when an item is
 * tapped. Each pull-to-refresh or load-more restarts location, adjusts the page counter and posts
 * a request through HttpUtils. Results come back to handler as messages: refresh replaces the
 * adapter's data, load more appends to it, and code 4 undoes the page step. Coordinates start from
 * the "BAIDUXY" preferences and are overwritten whenever a later location fix arrives.
 */
package com.zendetro.cd.ui.cd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.zendetro.cd.adapter.PlaceManDaoListAdapter;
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
 * 慢道列表
 * 
 * */
public class ManDaoActivity extends BaseActivity implements 
IXListViewRefreshListener, IXListViewLoadMore {

	/**
	 * Holds only the most recent batch delivered to handler, not everything shown; the adapter
	 * owns the displayed data.
	 */
	private List<Place> list = new ArrayList<Place>();
    /**
     * Longitude and latitude as strings, sent with every list request; they are empty strings if
     * nothing was stored and no fix has arrived yet.
     */
    private String baiduX,baiduY;
    private String bandurl;
    private Page page;
	private XListView lv;
	private PlaceManDaoListAdapter adapter;
	private LocationClient mLocClient;
	private SharedPreferences sharedata;
	private boolean locateSuccessed = false;  // 判断是否获得定位
	protected CommonUtil commonUtil;
	private double lng1;//经度
	private double lat1;//纬度
	@Override
	protected void initUI() {
		setContentView(R.layout.activity_man_dao);

	}

	@Override
	protected void initViews() {

		TextView mTitle = (TextView) findViewById(R.id.head_title);
		mTitle.setText("漫长岛度假区");
		/**返回建的监听*/
		View backView = findViewById(R.id.head_back);
		backView.setOnClickListener(this);

		lv = (XListView) findViewById(R.id.cd_xlistview);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {

		sharedata = getSharedPreferences("BAIDUXY", 0);   //存放定位的baidu坐标
		baiduX = sharedata.getString("baidux", "");
		baiduY = sharedata.getString("baiduy", "");
		commonUtil = new CommonUtil(this);

		bandurl = Constans.MANDAO_LIST_URL;//请求路径

		page = new Page();

		/**列表处理*/
		adapter = new PlaceManDaoListAdapter(mContext);
		lv.setAdapter(adapter);
		/** 设置监听到具体页面中 */
        jumpToDetail();
		/**实现滑动到顶和底的执行操作*/
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		lv.startRefresh();
	}


	/**加载更多*/
	@Override
	public void onLoadMore() {
		/**定位*/
		locationClient();
        // The page advances before the request is sent; if handler then gets code 4, subpage rolls
        // it back, e.g. page 3 goes to 4 and back to 3.
        page.addpage();
        // Passes 1 where onRefresh passes 0; handler appends results on what 1 and replaces them
        // on what 0.
        HttpUtils.PostManDaoList(handler, page.getCurrentPage(),
				bandurl,baiduX, baiduY, 1, commonUtil,lv);
        LogUtil.d("ccc","onLoadMore");
	}
	/**刷新*/
	@Override
	public void onRefresh() {
		/**定位*/
		locationClient();
		lv.setRefreshTime(DateUtil.getTimeDescription());
		// A refresh restarts from page 1 so the replaced data and the page counter stay aligned.
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostManDaoList(handler, page.getCurrentPage(),
				bandurl,baiduX, baiduY,0,  commonUtil,lv);
		LogUtil.d("ccc","onRefresh"+bandurl);

	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 刷新
				list = (List<Place>) msg.obj;
				LogUtil.d("ccc","Canst.REFRESH"+list.get(0).getId());
				// Clears the current data before setting the new batch, so a refresh shows only
				// the first page.
				if (adapter.getmDatas().size() != 0) {
					adapter.getmDatas().clear();
				}
				adapter.setmDatas(list);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());
				break;
			case 1: // 加载更多
				list = (List<Place>) msg.obj;
				adapter.addlist(list);
				adapter.notifyDataSetChanged();
				lv.stopLoadMore();
				break;
			case 4: // 没有更多数据
				page.subpage();
				lv.stopLoadMore();
				break;
			default:
				break;
			}
		}
	};


	private void jumpToDetail() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it = new Intent(ManDaoActivity.this, ManDaoDetailActivity.class);
				Bundle bundle = new Bundle();
				Place data = (Place) parent.getAdapter().getItem(position);
				bundle.putSerializable("obj", data);
				it.putExtras(bundle);
				ManDaoActivity.this.startActivity(it);

			}
		});
	}
	
	
	/**定位*/
	private void locationClient(){
		// Unregisters the listener and stops the previous client, so repeated refreshes don't
		// leave several clients delivering fixes into the same fields.
		if (mLocClient != null){
			mLocClient.unRegisterLocationListener(locationListener);
			mLocClient.stop();
		}
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型

		// Asks for repeated fixes every 500 ms; the client keeps running until the next restart or
		// onDestroy.
		option.setScanSpan(500);
		mLocClient.setLocOption(option);

		mLocClient.start();
	}

	BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 只接受GPS、网络和离线定位结果
			if (location != null && (61 == location.getLocType()
					|| 161 == location.getLocType()
					|| 66 == location.getLocType())) {
				lat1 = location.getLatitude();
				lng1 = location.getLongitude();
				locateSuccessed = true;

				// Longitude goes into X and latitude into Y, the order in which they are passed to
				// the list request.
				baiduX= String.valueOf(lng1);
				baiduY= String.valueOf(lat1);
				LogUtil.d("mmm",baiduX+"x"+baiduY);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mLocClient != null){  // 停止定位
			mLocClient.stop();
		}
	}

}
