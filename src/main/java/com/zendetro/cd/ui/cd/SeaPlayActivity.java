/*
 * Shows a paged, pull-to-refresh list of sea trips and opens a detail screen for a tapped item.
 * Refresh resets to page 1 and load-more advances the page; both pass the handler, the page number
 * and a mode code to HttpUtils.PostSeaPlayList. The handler then replaces or extends the adapter's
 * data and stops the list's spinners. Each refresh or load-more also restarts a Baidu
 * LocationClient, whose listener writes the latest fix into baiduX and baiduY. Those fields start
 * out as the values stored in the "BAIDUXY" preferences. onDestroy stops the last location client.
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
import com.zendetro.cd.adapter.SeaPlayAdapter;
import com.zendetro.cd.bean.SeaPlay;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

/**
 * 海上游
 *
 */
public class SeaPlayActivity extends BaseActivity implements IXListViewRefreshListener,
IXListViewLoadMore{
	private XListView lv;
	private List<SeaPlay.SeaPlayItem> list=new ArrayList<SeaPlay.SeaPlayItem>();
	protected CommonUtil commonUtil; 	// 工具类
	private SeaPlayAdapter adapter;
	private Page page;
	private String bandurl;//定义海上游的请求地址
	private SharedPreferences sharedata;
	private String baiduX,baiduY;
	
	private LocationClient mLocClient;
	private double lat1;
	private double lng1;
	/**
	 * Set to true once a GPS, network or offline fix arrives, and never set back to false.
	 */
	private boolean locateSuccessed = false;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_sea_play);
	}

	@Override
	protected void initViews() {
		
		((TextView)findViewById(R.id.head_title)).setText("海上游");
		findViewById(R.id.head_back).setOnClickListener(this);
		lv = (XListView)findViewById(R.id.cd_xlistview);
	}

	
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		sharedata=getSharedPreferences("BAIDUXY", 0);
		baiduX=sharedata.getString("baidux", "");
		baiduY=sharedata.getString("baiduy", "");
		commonUtil = new CommonUtil(this);
		bandurl = Constans.HAISHANG_YOU_LIST_URL;
		page=new Page();
		adapter=new SeaPlayAdapter(mContext);//创建海上游的适配器
		lv.setAdapter(adapter);
		jumpToDetail();
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		lv.startRefresh();
		
	}
	/**
	 * 跳转到海上游的详情页
	 */
	private void jumpToDetail() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SeaPlayActivity.this,SeaPlayDetailActivity.class);
				Bundle bundle =new Bundle();
				// The item is taken from the adapter the list view reports rather than from the
				// adapter field, so that adapter resolves the clicked position. SeaPlayItem must
				// be Serializable to travel to the detail screen under "obj".
				SeaPlay.SeaPlayItem clickitem = (SeaPlay.SeaPlayItem)parent.getAdapter().getItem(position);
				bundle.putSerializable("obj", clickitem);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
		});
		
	}

	@Override
	public void onLoadMore() {
		// Location is restarted before each load-more request. The request passes empty coordinate
		// strings, so any fix is not sent with it.
		locationClient(); //百度定位
		page.addpage();
		// Mode 1 matches the handler's append case. Example: from page 3 this asks for page 4, and
		// a code 3, 4 or 7 reply returns the counter to 3.
		HttpUtils.PostSeaPlayList(handler,page.getCurrentPage(),bandurl,"", "",1, commonUtil, lv);//加载更多的请求逻辑
		LogUtil.d("ccc", "onLoadMore");//在logcat里面展示打印信息
	}
	@Override
	public void onRefresh() {
		locationClient();//百度定位
		lv.setRefreshTime(DateUtil.getTimeDescription());//设置更新时间
		// Page 1 together with mode 0 makes the handler replace the whole list rather than append
		// to it.
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostSeaPlayList(handler,page.getCurrentPage(),bandurl,"", "",0, commonUtil, lv);
		LogUtil.d("ccc", "onRefresh"+bandurl);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 0 replaces the list, 1 appends a page, and 3 (network failure), 4 and 7 (no data)
			// step a page advanced by load-more back and stop the load-more spinner.
			switch (msg.what) {
			
			case 0://下拉刷新数据
				list=(List<SeaPlay.SeaPlayItem>)msg.obj;
				// This case needs a non-empty list, since the log line reads the first item's id.
				LogUtil.d("ccc", "Canst.REFRESH"+list.get(0).getId());
				if(adapter.getmDatas().size()!=0)
					adapter.getmDatas().clear();//列表不为空时先清空原有数据
				adapter.setmDatas(list);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());//下拉刷新完毕，设置下拉刷新的时间。
				break;
				
			case 1://上拉加载更多数据
				list=(List<SeaPlay.SeaPlayItem>)msg.obj;//从msg中获取海上游的list
				adapter.addlist(list);//加载更多的时候，数组往后叠加。
				adapter.notifyDataSetChanged();//通知数据适配器发生了变化
				lv.stopLoadMore();//设置本次上拉加载完成
				break;
			case 3:
			case 4://上拉加载完成事件
			case 7:
				page.subpage();
				lv.stopLoadMore();
				break;
			default:
				break;
			}
		}
	};
	
	
	// 定位请求实例	
		private void locationClient() {
			// Stopping the previous client before creating a new one keeps a single client alive
			// when refresh and load-more repeat. The new client registers the same listener.
			if(mLocClient!=null){
				mLocClient.stop();
			}
			mLocClient = new LocationClient(this); // 声明LocationClient类
			mLocClient.registerLocationListener(locationListener); // 注册监听函数
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			// bd09ll asks the Baidu SDK for latitude and longitude in Baidu's own coordinate
			// system.
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setScanSpan(500);
			mLocClient.setLocOption(option);
			mLocClient.start();
		}
		// 定位结果回调，重写onReceiveLocation方法
		BDLocationListener locationListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null result is ignored, and so is any fix whose type is not GPS, network or
				// offline; either way the previous coordinates stay in place.
				if (location == null)
					return;
				if ( BDLocation.TypeGpsLocation == location.getLocType() || BDLocation.TypeNetWorkLocation == location
						.getLocType() || BDLocation.TypeOffLineLocation == location
					.getLocType()) {
					lat1 = location.getLatitude();
					lng1 = location.getLongitude();
					locateSuccessed = true;
					// Longitude becomes baiduX and latitude baiduY. For example, a fix at latitude
					// 37.9 and longitude 120.7 gives baiduX "120.7" and baiduY "37.9".
					baiduX=lng1+"";
					baiduY=lat1+"";
					LogUtil.d("mmm", baiduX+"x"+baiduY);
				}
			}
		};
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Only the most recently created client is held, so stopping it here ends the location
			// updates started by the last refresh or load-more.
			if(mLocClient!=null){
				mLocClient.stop();	
			}
			
		}
}
