/*
 * Shows a pull-to-refresh list of travel types for the category id passed in the launching intent,
 * and opens a web page screen for the tapped entry. initActivity uses the list view found in
 * initViews, so it must run after initViews. initActivity then builds the adapter and starts the
 * first refresh. onRefresh posts the request through HttpUtils with this activity's handler, and
 * handler case 0 replaces the adapter data with the returned list. Only pull-to-refresh is
 * enabled, so no page number is ever sent.
 */
package com.zendetro.cd.ui.raiders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.TravelType;
import com.zendetro.cd.ui.cd.WebviewActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

/**
 *  旅游类型列表
 */
@SuppressLint("ClickableViewAccessibility")
public class CDTravelTypeListActivity2 extends BaseActivity implements IXListViewRefreshListener {
	private XListView lv;
	private TravelTypeAdapter adapter;
	protected CommonUtil commonUtil;	
	private String url;
	private Page page;
	private String id;
	private List<TravelType> list = new ArrayList<TravelType>();
	@Override
	protected void initUI() {
		setContentView(R.layout.theme_visit_list);
	}

	@Override
	protected void initViews() {
		page = new Page();
		TextView tv = (TextView) findViewById(R.id.head_title);
		// getExtras() must not be null: the caller has to supply both the "name" and "id" extras
		// or this screen fails on start.
		String name = getIntent().getExtras().getString("name");
		tv.setText(name);
		findViewById(R.id.head_back).setOnClickListener(this);
		lv = (XListView) findViewById(R.id.lv);
		// This id is the only parameter that distinguishes one travel category's list from another
		// on each refresh.
		id = getIntent().getExtras().getString("id");
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		url = Constans.CDTRAVELTYPELIST;
		adapter = new TravelTypeAdapter(mContext, R.layout.visit_theme_list_item);
		lv.setAdapter(adapter);	
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有下拉头，位置需减1
				int index = position - 1;
				// After the header offset, a tap on the header gives index -1 and anything past
				// the data end is out of range, so both are ignored. For example, position 3 opens
				// item 2.
				if (index < 0 || index >= adapter.getmDatas().size()) {
					return;
				}
				TravelType t = adapter.getmDatas().get(index);
				Bundle bundle = new Bundle();
				bundle.putString("title", t.getName());
				bundle.putString("content", t.getContent());
				// The WebView screen receives the entry's content through the bundle, so no extra
				// request is made for the detail.
				pageJumpResultActivity(mContext,WebviewActivity.class,bundle);
			}
		});
		// Registering this activity as the refresh listener must come before startRefresh so that
		// the initial load is handled by onRefresh.
		lv.setPullRefreshEnable(this);
		lv.startRefresh();
		
	}
	class TravelTypeAdapter extends CommonAdapter<TravelType>{

		public TravelTypeAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder helper, TravelType item) {
			helper.setText(R.id.title, item.getName());
			helper.setImageResource(R.id.img, item.getPicpath());
		}
		
	}
	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// 刷新xlistvew列表
		lv.setRefreshTime(DateUtil.getTimeDescription());

		commonUtil.showProgressDialog("正在加载...");
		// The progress dialog shown above and the list view are passed along with the category id.
		// The outcome comes back as a Message on handler.
		HttpUtils.PostTravelTypeList2(handler,Constans.CDTRAVELTYPELIST2,id, 0,commonUtil,lv);
		LogUtil.d("ccc","onRefresh");
	}


	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread and may update the adapter and list directly.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// msg.obj must hold a List<TravelType>. The old rows are cleared before the
					// new list is set, so a refresh replaces the list rather than appending to it.
					list = (List<TravelType>) msg.obj;
					LogUtil.d("ccc","Canst.REFRESH"+list.get(0).getId());
					if(0!=adapter.getmDatas().size())adapter.getmDatas().clear();
					adapter.setmDatas(list);
					adapter.notifyDataSetChanged();
					lv.stopRefresh(DateUtil.getTimeDescription());
					break;
				// Case 4 only ends the footer's loading state and leaves the shown data as it is.
				case 4:
					lv.stopLoadMore();
					break;
			}
		}
	};
}
