/*
 * Shows a paged, pull-to-refresh list of tickets whose title and request url are chosen by the int
 * "key" extra, and opens the detail screen for a tapped row. onRefresh resets the page to 1 and
 * onLoadMore advances it, each passing the page, url, a mode flag and the handler to
 * HttpUtils.PostShipList. Results come back as messages on that handler: what 0 replaces the
 * adapter's rows, what 1 appends to them, and what 3 or 4 steps the page counter back.
 */
package com.zendetro.cd.ui.raiders;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.TicketAdapter;
import com.zendetro.cd.bean.Ticket;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class TicketListActivity extends BaseActivity implements
		IXListViewLoadMore, IXListViewRefreshListener {

	// 名字　如，交通、门票等
	private TextView titleTv;

	// 其他工具下各类列表listview
	private XListView lv;
	// 适配器
	private TicketAdapter adapter;

	private List<Ticket> list = new ArrayList<Ticket>();

	// 网络请求地址
	private String url;
	// 根据传过来的type识别当前是哪个页面
	private int type;

	/**
	 * Current page counter shared by onRefresh, onLoadMore and the handler's error branch.
	 */
	private Page page;

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_food);
	}

	@Override
	protected void initViews() {
		type = getIntent().getIntExtra("key", 0);
		titleTv = (TextView) findViewById(R.id.head_title);
		findViewById(R.id.head_back).setOnClickListener(this);
		lv = (XListView) findViewById(R.id.cd_xlistview);

		page = new Page();
	}
	protected CommonUtil commonUtil;
	
	
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		// Types 1 and 2 pick the title and list url; any other value leaves url null and the title
		// as the layout sets it.
		switch (type) {
		case 1:
			titleTv.setText("交通");
			url = Constans.SHIPTICKET_LIST_URL;
			break;
		case 2:
			titleTv.setText("门票");
			url = Constans.TICKET_LIST_URL;
			break;

		default:
			break;
		}
		adapter = new TicketAdapter(mContext, R.layout.list_ticket_item, type);
		lv.setAdapter(adapter);
		jumpToDetail();
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		lv.startRefresh();
		
	}

	protected void jumpToDetail() {

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				// 列表带有下拉刷新头，位置需减一
				int index = position - 1;
				// Rejects taps on the refresh header and the load-more footer: with 10 rows,
				// position 0 gives index -1 and position 11 gives index 10, both outside the data.
				if (index < 0 || index >= adapter.getmDatas().size()) {
					return;
				}
				Ticket ticket = (Ticket) adapter.getmDatas().get(index);
				String ticketId = ticket.getId();
				bundle.putString("ticketId", ticketId);
				// 订票界面按列表类型显示（1 交通带班次，2 门票）
				bundle.putInt("type", type);
				pageJumpResultActivity(mContext, TicketDetailActivity.class,
						bundle);
			}
		});
	}
	/**
	 * Created as a field on the UI thread, so handleMessage runs there and may update the adapter
	 * and list view.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 刷新数据、
				list = (List<Ticket>) msg.obj;
				// A refresh discards the rows already shown before installing the new page.
				if (adapter.getmDatas().size() != 0) {
					adapter.getmDatas().clear();
				}
				adapter.setmDatas(list);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());
				break;
			case 1: // 加载更多数据
				list = (List<Ticket>) msg.obj;
				adapter.addlist(list);
				adapter.notifyDataSetChanged();
				lv.stopLoadMore();
				break;
			// An error steps back the page and ends the load-more footer. The refresh header is stopped only on case 0.
			case 3:
			case 4:// 加载错误数据
				page.subpage();
				lv.stopLoadMore();
				break;
			}
		}
	};

	

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; if an error message arrives, the handler's
		// subpage call undoes this step.
		page.addpage();
		// Passes mode 1, the same value the handler uses for its append case.
		HttpUtils.PostShipList(handler,
				page.getCurrentPage(), url, 1, commonUtil, lv);
		LogUtil.d("ccc", "onLoadMore");
	}

	@Override
	public void onRefresh() {
		lv.setRefreshTime(DateUtil.getTimeDescription());
		// Refresh always restarts from page 1 and passes mode 0, the value of the handler's
		// replace case.
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载。。。");
		HttpUtils.PostShipList(handler,
				page.getCurrentPage(), url, 0, commonUtil, lv);
		LogUtil.d("ccc", "onRefresh" + url);
	}

}
