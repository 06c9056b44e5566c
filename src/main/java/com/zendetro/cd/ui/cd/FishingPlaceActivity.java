/*
 * Lists fishing places page by page with pull-to-refresh and load-more, and opens the place detail
 * screen with the tapped place's id. Unlike the information list, load-more advances the page
 * before requesting it, so handler codes 2 to 4 step it back. Mode 0 responses replace the list
 * and mode 1 responses append to it.
 */
package com.zendetro.cd.ui.cd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.FishingPlaceAdapter;
import com.zendetro.cd.bean.FishingPlaceListBean;
import com.zendetro.cd.bean.Food;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class FishingPlaceActivity extends BaseActivity implements IXListViewLoadMore,IXListViewRefreshListener{
	public XListView xListView;
	private CommonUtil commonUtil;
	private FishingPlaceAdapter adapter;
	private List<FishingPlaceListBean.Result> results;
	/**
	 * Tracks the page last requested; advanced before each load-more and rolled back on a failure
	 * code.
	 */
	private Page page;

	private List<Food> foodList = new ArrayList<Food>();
	
	@Override
	protected void initUI() {
		setContentView(R.layout.cd_food);
	}

	@Override
	protected void initViews() {
		((TextView)findViewById(R.id.head_title)).setText("钓场");
		findViewById(R.id.head_back).setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.cd_xlistview);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		page = new Page();
		adapter = new FishingPlaceAdapter(this,R.layout.list_fishactivity_item);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// position counts the list header, hence the offset
				int index = position - 1;
				if (index < 0 || index >= adapter.getmDatas().size()) {
					return;
				}
				// Only the place id is passed on, under the key "id".
				bundle.putString("id", adapter.getmDatas().get(index).getId());
				pageJumpResultActivity(FishingPlaceActivity.this, FishingPlaceDetailActivity.class, bundle);
			}
		});
		xListView.startRefresh();
	}
	@Override
	public void onLoadMore() {
		// Advancing first means the requested page equals the stored one; from page 2 this asks
		// for page 3.
		page.addpage();
		HttpUtils.PostFishingPlaceListGson(Constans.FISHING_PLACE_URL, handler,page.getCurrentPage()+"",1,commonUtil,xListView);
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		page.setPage(1);
		if(adapter.getmDatas().size()!=0){
			adapter.clear();
		}
		AppUtil.closeSoftInput(FishingPlaceActivity.this);// 关闭软键盘
		LogUtil.i(FishingPlaceActivity.class, "开始刷新！");
		commonUtil.showProgressDialog("正在加载...");
		// Mode 0 marks this as a full reload, so handler case 0 handles the answer.
		HttpUtils.PostFishingPlaceListGson(Constans.FISHING_PLACE_URL, handler,page.getCurrentPage()+"",0,commonUtil,xListView);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Replaces every row with the freshly loaded first page.
			case 0:
				results = (List<FishingPlaceListBean.Result>) msg.obj;
				if(adapter.getmDatas().size()!=0){
					adapter.clear();
				}
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh(DateUtil.getTimeDescription());// 停止刷新动画，刷新完毕
				break;
			// Appends the new rows; the page was already advanced in onLoadMore, so it is not
			// touched here.
			case 1:
				results = (List<FishingPlaceListBean.Result>) msg.obj;
				adapter.addlist(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			case 2:
				// Steps the page back so a later load-more requests the same page again; after a
				// failed request for page 3 the counter returns to 2 and the next pull asks for 3
				// again.
				page.subpage();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			case 3:
				page.subpage();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;	
				
			case 4:
				page.subpage();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;	
			default:
				break;
			}
		};
	};
}
