/*
 * Shows either traffic entries or tickets in a pull-to-refresh, load-more XListView backed by
 * TrafficInAdapter, chosen by the int extra "key" on the host activity's intent. initViews reads
 * that type, and initActivity turns it into the list URL, sets up the adapter, the click handling
 * and the list listeners, then starts a refresh. Refresh and load-more post through
 * HttpUtils.PostTrafficInList with the shared Page cursor and the handler. The handler replaces
 * the data, appends a page, or steps the page back. A tap passes the entry's id, content and note
 * to TrafficInDetailActivity.
 */
package com.zendetro.cd.ui.cd.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.TrafficInAdapter;
import com.zendetro.cd.bean.TrafficInBeen;
import com.zendetro.cd.ui.raiders.TrafficInDetailActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class TrafficInFirstFragment extends BaseFragment implements IXListViewLoadMore,IXListViewRefreshListener {
	protected CommonUtil commonUtil;

	
	private TrafficInAdapter adapter;

	private Page page;
	
	private XListView lv;

	private String url;
	/**
	 * 1 selects the traffic list URL and 2 the ticket list URL; it is 0 when the extra is absent.
	 */
	private int type ;
	@Override
	protected int initUI() {
		return R.layout.fragment_order_restaurant;
	}

	@Override
	protected void initViews() {
		page = new Page();
		// Read here and used in initActivity to choose the URL, so this must run first.
		type = getActivity().getIntent().getIntExtra("key", 0);

		lv = (XListView) rootView.findViewById(R.id.cd_xlistview);

		
	}

	@Override
	protected void initActivity() {
		commonUtil = new CommonUtil(getActivity());

		switch (type) {
		case 1:
			url = Constans.TRAFFICIN_LIST_URL;
			
			break;
		case 2:
			url = Constans.TICKET_LIST_URL;
			
			break;
		// Any other type leaves url null, and refresh and load-more then send that null.
		default:
			break;
		}
		
		adapter = new TrafficInAdapter(getActivity(), R.layout.list_trafficin_item);
		lv.setAdapter(adapter);
		jumpToDetail();
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		lv.startRefresh();
		
	}

	@Override
	public void onLoadMore() {
		// Advances from page n to n+1 before the request, and handler cases 3 and 4 step it back
		// when nothing arrives.
		page.addpage();
		HttpUtils.PostTrafficInList(handler, page.getCurrentPage(), url, 1, commonUtil,lv);
		LogUtil.d("ccc", "onLoadMore");
	}

	@Override
	public void onRefresh() {
		lv.setRefreshTime(DateUtil.getTimeDescription());  
		// Refresh restarts at page 1 and shows the progress dialog, which load-more does not.
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostTrafficInList(handler, page.getCurrentPage(), url, 0, commonUtil,lv);
		LogUtil.d("ccc", "onRefresh"+url);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
             switch(msg.what){
             // what 0 replaces the list, 1 appends a page, and 3 (network failure) and 4 (no data)
             // step a page advanced by load-more back and stop the load-more footer.
             case 0:
            	 list = (List<TrafficInBeen>) msg.obj;
            	
				// The adapter's current list is cleared in place before the new first page
				// replaces it.
				if (adapter.getmDatas().size()!=0) {
					adapter.getmDatas().clear();
				}
				adapter.setmDatas(list);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription()); 
            	 break;
             case 1:
            	 list = (List<TrafficInBeen>) msg.obj;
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
	
	/**
	 * Holds the most recent list delivered by the handler, for both a replaced and an appended
	 * page.
	 */
	private List<TrafficInBeen> list = new ArrayList<TrafficInBeen>();

	protected void jumpToDetail() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Position 0 is the list header, so position 1 maps to item 0, and header or
				// footer clicks return early.
				int index = position - 1;
				if (index < 0 || index >= adapter.getmDatas().size()) {
					return;
				}
				TrafficInBeen been = adapter.getmDatas().get(index);
				String trafficId = been.getId();
				String notes = been.getContent();
				String beizhu = been.getNote();
				// The entry's content is stored under "notes" and its note under "beizhu", not
				// under their own field names.
				bundle.putString("id",trafficId);
				bundle.putString("notes",notes);
				bundle.putString("beizhu",beizhu);
				pageJumpResultActivity(getActivity(), TrafficInDetailActivity.class, bundle);
			}
		});
		
	}

}
