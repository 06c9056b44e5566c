/*
 * Shows a paged, pull-to-refresh list of scenic spots. initActivity connects an adapter to the
 * XListView and starts a refresh. onRefresh resets to page 1 and onLoadMore advances the page;
 * both hand the handler, the page number and a mode code to HttpUtils.PostScenicList. Results come
 * back as Message objects on the handler, which fills or extends the adapter and ends the list's
 * spinners. The coordinates sent with each request come from the "BAIDUXY" preferences and are
 * read only on refresh.
 */
package com.zendetro.cd.ui.cd;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.ScenicListAdapter;
import com.zendetro.cd.bean.ScenicSpotsEntiy;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class ScenicActivity extends BaseActivity  implements IXListViewRefreshListener,
IXListViewLoadMore{
	private XListView lv;
	private List<ScenicSpotsEntiy> list=new ArrayList<ScenicSpotsEntiy>();
	private CommonUtil commonUtil; 	// 工具类
	private ScenicListAdapter adapter;
	private Page page;
	private String url;
	private SharedPreferences sharedata;
	/**
	 * Coordinate strings sent with every request: baiduX holds the "baidux" preference and baiduY
	 * the "baiduy" one, each an empty string when that key is not stored.
	 */
	private String baiduX,baiduY;
	
	private LocationClient mLocClient;
	private LocationClientOption LocationClientoption;
	private double lat1;
	private double lng1;
	
	private boolean isFirstIn = true;
	private boolean locateSuccessed = false;

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_food);
	}

	@Override
	protected void initViews() {

		((TextView)findViewById(R.id.head_title)).setText("长岛旅游");
		findViewById(R.id.head_back).setOnClickListener(this);
		lv = (XListView)findViewById(R.id.cd_xlistview);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Code 0 replaces the list with a fresh first page. Code 1 appends a further page.
			// Codes 3 (network failure) and 4 (no data) step a page advanced by load-more back,
			// end the load-more spinner and add nothing.
			switch (msg.what) {
			
			case 0://下拉刷新数据
				list=(List<ScenicSpotsEntiy>)msg.obj;
				// Clearing the list the adapter currently holds before swapping in the new one
				// means no rows from earlier pages stay in that data.
				if(adapter.getmDatas().size()!=0)
					adapter.getmDatas().clear();//列表不为空时先清空原有数据

				adapter.setmDatas(list);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());//下拉刷新完毕，设置下拉刷新的时间。
				break;
				
			case 1://上拉加载更多数据
				list=(List<ScenicSpotsEntiy>)msg.obj;
				adapter.addlist(list);
				adapter.notifyDataSetChanged();
				lv.stopLoadMore();
				break;
			case 3:
			case 4://上拉加载完成事件
				page.subpage();
				lv.stopLoadMore();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		
		url=Constans.SCENIC_LIST_URL;
		page=new Page();
		commonUtil = new CommonUtil(mContext);
		adapter=new ScenicListAdapter(mContext);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		lv.startRefresh();

	}
	@Override
	public void onLoadMore() {
		// The counter moves before the request is made. Example: after a refresh the page is 1, so
		// this makes it 2 and requests page 2; a failure code puts it back to 1, so the next pull
		// asks for page 2 again.
		page.addpage();
		
		LogUtil.d("mmm", "2"+baiduX+"x"+baiduY);
		// Mode 1 is the code the handler treats as an append. baiduX and baiduY are the values
		// last read in onRefresh, so this relies on a refresh having run first.
		HttpUtils.PostScenicList(handler, page.getCurrentPage(),url, baiduX, baiduY, 1, commonUtil, lv);
		LogUtil.d("ccc", "onLoadMore");
	}

	@Override
	public void onRefresh() {
		commonUtil.showProgressDialog("正在加载...");
		
		// Preferences are re-read on every refresh, so each pull picks up coordinates stored since
		// the last one.
		sharedata=getSharedPreferences("BAIDUXY", 0);
		baiduX=sharedata.getString("baidux", "");
		baiduY=sharedata.getString("baiduy", "");
		LogUtil.d("mmm", "1"+baiduX+"x"+baiduY);
		

		lv.setRefreshTime(DateUtil.getTimeDescription());//设置更新时间
		// Resetting to page 1 restarts paging, so later onLoadMore calls count up from here. Mode
		// 0 below is the code the handler treats as replacing the list.
		page.setPage(1);
		HttpUtils.PostScenicList(handler, page.getCurrentPage(),url, baiduX, baiduY, 0, commonUtil, lv);
		LogUtil.d("ccc", "onRefresh"+url);
	}
	
}
