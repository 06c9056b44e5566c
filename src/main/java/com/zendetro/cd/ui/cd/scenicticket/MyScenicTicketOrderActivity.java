/*
 * Shows the logged-in user's ticket orders as a paged list with pull-to-refresh and load-more.
 * Each onResume re-reads the user id, builds a new adapter and starts a refresh. onRefresh resets
 * the page to 1 and onLoadMore advances it, and both pass page, user id and URL to
 * HttpUtils.PostShopTicketList. Results come back to the handler, where message what 0 replaces
 * the rows, 1 appends them, and 3 or 4 step the page back.
 */
package com.zendetro.cd.ui.cd.scenicticket;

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
import com.zendetro.cd.adapter.TicketOrderAdapter;
import com.zendetro.cd.bean.TicketOrderBeen;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class MyScenicTicketOrderActivity extends BaseActivity implements
		IXListViewRefreshListener,IXListViewLoadMore {

	private XListView lv;
	private List<TicketOrderBeen> orderList = new ArrayList<TicketOrderBeen>();
	private TicketOrderAdapter adapter;
	private Page page;
	private CommonUtil commonUtil;
	private String url;
	private String userId;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
            case 0:
                orderList = (List<TicketOrderBeen>) msg.obj;
                LogUtil.d("ccc", "Canst.REFRESH" + orderList.get(0).getId());
                // Clears the adapter's current list before setmDatas so the rows from earlier
                // pages are dropped on refresh.
                if (adapter.getmDatas().size() != 0) {
                    adapter.getmDatas().clear();
                }
                adapter.setmDatas(orderList);
                adapter.notifyDataSetChanged();
                // On a refresh the header gets the current time description; the append branch
                // below stops the indicators without a time.
                lv.stopRefresh(DateUtil.getTimeDescription());
                break;
            case 1:
                orderList = (List<TicketOrderBeen>) msg.obj;
                adapter.addlist(orderList);
                adapter.notifyDataSetChanged();
                lv.stopRefresh();
                lv.stopLoadMore();
                break;
            case 2:
                // Cases 2, 3 and 4 stop the refresh and load-more indicators; 3 (network failure)
                // and 4 (no data) also step a page advanced by load-more back.
                lv.stopRefresh();
                lv.stopLoadMore();
                break;
            case 3:
                page.subpage();
                lv.stopRefresh();
                lv.stopLoadMore();
                break;
            case 4:
                page.subpage();
                lv.stopRefresh();
                lv.stopLoadMore();
                break;
            default:
                break;
			}

		}

	};

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_food);
	}

	@Override
	protected void initViews() {
		page = new Page();
		LogUtil.d("hhh", "page" + page);
		((TextView) findViewById(R.id.head_title)).setText("门票订单");
		findViewById(R.id.head_back).setOnClickListener(this);
		lv = (XListView) findViewById(R.id.cd_xlistview);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d("hehe", "resume ok");
		// Re-read on every resume, so a different login is used for the next request.
		userId = getSharedPreferences("LOGINID", MODE_PRIVATE).getString("loginId", "");
		url = Constans.SCENICPOT_ORDERLIST_URL;
		commonUtil = new CommonUtil(mContext);
		// A fresh adapter on each resume drops the old rows, and startRefresh then reloads from
		// page 1.
		adapter = new TicketOrderAdapter(mContext);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		lv.startRefresh();
	}

	@Override
	public void onLoadMore() {
		// The page is incremented before the request, and the handler's cases 3 and 4 undo it, so
		// a failed load does not skip a page.
		page.addpage();
		HttpUtils.PostShopTicketList(handler, page.getCurrentPage(), userId, url,
				1, commonUtil, lv);
		LogUtil.d("ccc", "onLoadMore");

	}

	@Override
	public void onRefresh() {
		lv.setRefreshTime(DateUtil.getTimeDescription());
		// Refresh always starts again at page 1, whatever load-more had reached.
		page.setPage(1);
		HttpUtils.PostShopTicketList(handler, page.getCurrentPage(), userId, url,
				0, commonUtil, lv);
		LogUtil.d("ccc", "onRefresh" + url + "useid" + userId);
	}
}
