/*
 * Shows a pull-to-refresh, paged list of theme tours. onRefresh resets page to 1 and onLoadMore
 * advances it before each request, and the reply reaches handler. There the rows are replaced
 * (case 0) or appended (case 1) and the matching indicator is closed, while an error steps page
 * back one. Rows have no tap handler and no location is sent.
 */
package com.zendetro.cd.ui.raiders;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.ThemeVisitListAdapter;
import com.zendetro.cd.bean.ThemeVisit;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

@SuppressLint("ClickableViewAccessibility")
public class ThemeVisitListActivity  extends BaseActivity implements IXListViewRefreshListener,IXListViewLoadMore{

	//适配
	private ThemeVisitListAdapter adapter;
	private XListView lv;
	protected CommonUtil commonUtil;
	//bean
	private List<ThemeVisit> list = new ArrayList<ThemeVisit>();
	private String url;
	private Page page;

	@Override
	protected void initUI() {
		setContentView(R.layout.theme_visit_list);
	}

	@Override
	protected void initViews() {
		page = new Page();
		TextView title = (TextView) findViewById(R.id.head_title);
		title.setText(R.string.raiders_xl);
		findViewById(R.id.head_back).setOnClickListener(this);
		lv = (XListView) findViewById(R.id.lv);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		url	=	Constans.THEMEVISIT_LIST_URL;
		adapter	=	new ThemeVisitListAdapter(mContext);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		lv.startRefresh();
	}
	
	@Override
	public void onLoadMore() {
		page.addpage();
		HttpUtils.PostRecommended(handler, page.getCurrentPage(),url, 1, commonUtil, lv);
		LogUtil.d("ccc", "onLoadMore");
	}

	@Override
	public void onRefresh() {
		lv.setRefreshTime(DateUtil.getTimeDescription());
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载...");
		// The URL constant is passed directly here, while onLoadMore uses the url field; both hold
		// the same value, set in initActivity.
		HttpUtils.PostRecommended(handler, page.getCurrentPage(),Constans.THEMEVISIT_LIST_URL, 0,commonUtil, lv);
		LogUtil.d("ccc", "onRefresh");
		
	}
	
	/**
	 * 分发
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 刷新
			case 0:
				list = (List<ThemeVisit>) msg.obj;
				// The ternary keeps an empty reply from calling get(0).
				LogUtil.d("ccc", "Canst.REFRESH" + (list.isEmpty() ? "" : list.get(0).getId()));
				if(adapter.getmDatas().size() != 0){
					adapter.getmDatas().clear();
				}
				adapter.setmDatas(list);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());
				
				break;
			// 加载更多
			case 1:
				list = (List<ThemeVisit>) msg.obj;
				// Appends the next page after the rows already shown; the adapter data is not
				// cleared here.
				adapter.addlist(list);
				adapter.notifyDataSetChanged();
				lv.stopLoadMore();
				break;
			// 出错
			case 3:
			case 4:
				// Stepping the counter back makes the next load-more ask for the same page again,
				// e.g. 3 goes back to 2, and the next pull requests 3.
				page.subpage();
				lv.stopLoadMore();
				break;
			}
		};
	};
}
