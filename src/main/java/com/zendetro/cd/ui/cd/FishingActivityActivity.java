/*
 * Shows a paged list of fishing activities in a pull-to-refresh XListView and opens
 * FishingActivityDetailActivity for a tapped row. initActivity wires the adapter and listeners and
 * calls startRefresh. onRefresh resets the page to 1, clears the rows and requests the first page.
 * onLoadMore requests the page after the current one. Replies arrive through the handler: what 0
 * replaces the rows, what 1 advances the shared Page counter and appends, and what 2 to 4 only
 * stop the list's loading indicators.
 */
package com.zendetro.cd.ui.cd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.FishingActivityAdapter;
import com.zendetro.cd.bean.FishingTeachingListBean;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

/**
 * 
 * 钓鱼活动--列表页
 * 
 */
public class FishingActivityActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {

	// 头布局，下拉刷新
	public XListView xListView;

	// 返回结果
	private List<FishingTeachingListBean.Result> results;
	/**
	 * Holds the rows on screen; emptied on refresh, replaced on what 0 and appended to on what 1.
	 */
	private FishingActivityAdapter adapter;
	private CommonUtil commonUtil;
	/**
	 * Keeps the current page number as a string, which is why callers run getCurrentPage through
	 * Integer.parseInt or String.valueOf.
	 */
	private Page page;

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_food);
	}

	@Override
	protected void initViews() {
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText("活动");
		findViewById(R.id.head_back).setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.cd_xlistview);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		page = new Page();

		adapter = new FishingActivityAdapter(this, R.layout.list_fishactivity_item);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);
		
		// item点击事件监听
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				Adapter listAdapter = (Adapter) parent.getAdapter();
				// The row is read back from the list's own adapter by position and passed under
				// "obj", the key the detail screen reads with getSerializableExtra.
				FishingTeachingListBean.Result listItem = (FishingTeachingListBean.Result)listAdapter.getItem(position);
				bundle.putSerializable("obj", listItem);

				Intent intent = new Intent(mContext, FishingActivityDetailActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);

			}
		});

		// Called last so the adapter and both pull listeners are in place before the first load
		// starts.
		xListView.startRefresh(); // 开始刷新

	}

	/** 
	 * i = 1;上拉加载更多
	 */
	@Override
	public void onLoadMore() {
			// The next page is requested, and the page is only advanced once its rows arrive.
		HttpUtils.PostFishingTeachingListGson(Constans.FISHING_ACTIVITY_URL, handler, String.valueOf(Integer.parseInt(page.getCurrentPage()) + 1), 1, commonUtil,xListView);
	}

	/** 
	 * i=0,下拉刷新
	 */
	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());// 设置上次刷新时间
		// Page 1 and an empty adapter make a refresh start over instead of mixing old rows with
		// new ones.
		page.setPage(1);
		if (adapter.getmDatas().size() != 0) {
			adapter.clear();// 刷新之前清空所有
		}
		// 关闭软键盘
		AppUtil.closeSoftInput(this);
		LogUtil.i(FishingFriendActivity.class, "开始刷新！");
		commonUtil.showProgressDialog("正在加载...");
		// Sends the refresh request for page 1 with 0 as the mode argument, where onLoadMore
		// passes 1.
		HttpUtils.PostFishingTeachingListGson(Constans.FISHING_ACTIVITY_URL, handler, String.valueOf(page.getCurrentPage()), 0, commonUtil, xListView);
	}

	/**
	 * Created on the thread that builds the activity, so the adapter and list view are changed on
	 * that thread when replies are handled.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				results = (List<FishingTeachingListBean.Result>) msg.obj;
				// Clears again because rows may have been appended between the refresh request and
				// this reply.
				if (adapter.getmDatas().size() != 0) {
					adapter.clear();// 刷新之前清空所有
				}
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh(DateUtil.getTimeDescription());
				break;
			case 1: // 加载更多
				// The counter moves only here, after rows arrive: with current page "1",
				// onLoadMore asks for "2", and after addpage the next load-more request is
				// computed from the new value.
				page.addpage();
				results = (List<FishingTeachingListBean.Result>) msg.obj;
				adapter.addlist(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh(); // 停止刷新
				xListView.stopLoadMore(); // 停止加载
				break;
			// Cases 2 to 4 leave the rows and the page counter alone, so the next pull asks for
			// the same page again.
			case 2:
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			case 3:
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			case 4:
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			default:
				break;
			}
		};
	};
}
