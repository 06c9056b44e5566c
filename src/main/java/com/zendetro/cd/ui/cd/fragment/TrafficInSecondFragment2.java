/*
 * Shows a paged, pull-to-refresh list of tickets whose kind and request URL come from the "key"
 * extra of the host activity's intent. A refresh resets the page to 1 and asks
 * HttpUtils.PostShipList for it with code 0, and the handler then replaces the list. Load-more
 * moves to the next page and asks with code 1, and the handler appends that page. Tapping a ticket
 * opens its detail screen by id.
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
import com.zendetro.cd.adapter.TicketAdapter;
import com.zendetro.cd.bean.Ticket;
import com.zendetro.cd.ui.raiders.TicketShipDetailActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class TrafficInSecondFragment2 extends BaseFragment implements IXListViewLoadMore, IXListViewRefreshListener{

	private List<Ticket> list = new ArrayList<Ticket>();
	private XListView lv;
	private TicketAdapter adapter;
	/**
	 * Page counter shared by refresh, load-more and the handler, which steps it back when a
	 * load-more fails.
	 */
	private Page page;
	protected CommonUtil commonUtil;
	private int type;//1-船票，2-景区门票	
	private String url;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// What 3 (network failure) and 4 (no data) step a page advanced by load-more back.
			case 3:
			case 4:
				page.subpage();
				lv.stopLoadMore();
				break;
			case 1:
				list = (List<Ticket>) msg.obj;
				// Appends the new page to the rows already shown.
				adapter.addlist(list);
				adapter.notifyDataSetChanged();
				lv.stopLoadMore();
				break;
			case 0:
				list = (List<Ticket>) msg.obj;
				if (adapter.getmDatas().size() != 0) {
					adapter.getmDatas().clear();
				}
				adapter.setmDatas(list);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());
				break;
			}
		};

	};

	@Override
	protected int initUI() {
		return R.layout.fragment_order_restaurant;
	}

	@Override
	protected void initViews() {
		// If the extra is missing, type is 0, which matches neither URL case in initActivity.
		type = getActivity().getIntent().getIntExtra("key", 0);
		lv = (XListView) rootView
				.findViewById(R.id.cd_xlistview);
		page = new Page();
	}

	@Override
	protected void initActivity() {

		commonUtil = new CommonUtil(getActivity());
		switch (type) {
		case 1:
			url = Constans.SHIPTICKET_LIST_URL;
			break;
		case 2:
			url = Constans.TICKET_LIST_URL;
			break;
		}
		
		adapter = new TicketAdapter(getActivity(),R.layout.list_ticket_item,type);
		lv.setAdapter(adapter);
		// Registered after the adapter is set, because the click handler reads the adapter's data.
		jumpToDetail();
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		
		// Called last so that the adapter, the click listener and both pull listeners are in place
		// before the first load.
		lv.startRefresh();
	}

	@Override
	public void onLoadMore() {
		// The page advances before the request, e.g. from 1 to 2; if that page comes back as what
		// 3 or 4, the handler steps it back to 1, so the next load-more asks for page 2 again.
		page.addpage();
		HttpUtils.PostShipList(handler, page.getCurrentPage(), url, 1, commonUtil, lv);
		LogUtil.d("ccc", "onLoadMore");
	}

	@Override
	public void onRefresh() {
		lv.setRefreshTime(DateUtil.getTimeDescription());
		// Resets paging so that a later load-more continues from page 2.
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostShipList(handler, page.getCurrentPage(), url, 0, commonUtil, lv);
		LogUtil.d("ccc", "onRefresh"+url);
	}
	
	/**
	 * 点击查看详情
	 */
	protected void jumpToDetail() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Position 0 is the XListView header, so data row n sits at position n+1; taps
				// outside the data range, such as on the header or footer, are ignored.
				int index = position - 1;
				if (index < 0 || index >= adapter.getmDatas().size()) {
					return;
				}
				Ticket ticket=adapter.getmDatas().get(index);
				String ticketId=ticket.getId();
				bundle.putString("ticketId", ticketId);
				pageJumpResultActivity(getActivity(),TicketShipDetailActivity.class,bundle);
			}


		});
	}

}
