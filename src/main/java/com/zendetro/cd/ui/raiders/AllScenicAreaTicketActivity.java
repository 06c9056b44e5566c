/*
 * Shows scenic-area tickets in a list that loads page by page, with pull to refresh and load more,
 * through HttpUtils.PostScenicAreaTicketList. initActivity wires the adapter and list listeners
 * and starts the first refresh. onRefresh resets the page to 1 and passes code 0; onLoadMore
 * advances the page and passes code 1, and the handler applies each reply to the adapter's rows.
 * The page counter is shared: load-more raises it before its request, and the handler lowers it
 * again on codes 3 and 4. Tapping a row sends that ticket as "obj" to the order screen.
 */
package com.zendetro.cd.ui.raiders;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.ScenicTicketAdapter;
import com.zendetro.cd.bean.ScenicTicket;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

/**
 * 功能：全部门票
 * 
 */
public class AllScenicAreaTicketActivity extends BaseActivity implements IXListViewRefreshListener,IXListViewLoadMore{
	private XListView lv;
	private User user;
	private TextView titleTv;
	/**
	 * Holds only the last page the handler received. The rows shown live in the adapter.
	 */
	private List<ScenicTicket> scenicTicketList = new ArrayList<ScenicTicket>();
	private ScenicTicketAdapter adapter;
	private String url;
	private CommonUtil commonUtil;
	/**
	 * Current page number, sent with each request.
	 */
	private Page page;
	private LinearLayout llOrder;
	private int shopNumbers;
	private TextView tvShopNumbers,tvName;
	private ArrayList<String> arrs = new ArrayList<String>();

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_scenicareaticket);
	}

	@Override
	protected void initViews() {
		page = new Page();
		titleTv = (TextView) findViewById(R.id.head_title);
		titleTv.setText("门票预订");
		findViewById(R.id.head_back).setOnClickListener(this);
		lv = (XListView) findViewById(R.id.cd_xlistview);
	}
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// The user is read here and read again in onResume, so a login made on another screen is
		// picked up on return.
		user = new UserSession(this).getUser();
		url = Constans.SCENICTICKET_LIST_URL;
		commonUtil = new CommonUtil(mContext);
		adapter = new ScenicTicketAdapter(mContext);
		adapter.setOnAddNum(this);
		adapter.setOnSubNum(this);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		// Runs after the list and its listeners are set up, so the first load goes through
		// onRefresh.
		lv.startRefresh();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// position is offset by one for the list header
				int index = position - 1;
				// The guard also skips the footer. With 10 rows, position 0 (header) gives index
				// -1 and position 11 (footer) gives index 10, and both return.
				if (index < 0 || index >= adapter.getmDatas().size()) {
					return;
				}
				ScenicTicket scenicTicket = adapter.getmDatas().get(
						index);
				Bundle bundle = new Bundle();
				bundle.putSerializable("obj", scenicTicket);
				pageJumpResultActivity(AllScenicAreaTicketActivity.this, AllOrderScenicAreaTicketActivity.class, bundle);
			}
		});
	}

	@Override
	public void onResume() {
		user=new UserSession(this).getUser();
		super.onResume();
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// what 0 brings a refreshed first page that replaces the rows, 1 brings a page
			// appended after them, and 3 (network failure) and 4 (no data) step a page advanced
			// by load-more back and close the load-more footer.
			switch (msg.what) {
			case 0:
				scenicTicketList = (List<ScenicTicket>) msg.obj;
				for (int i = 0; i < scenicTicketList.size(); i++) {
					// A refresh starts every ticket's chosen count at zero.
					scenicTicketList.get(i).setTicketNumber(0);
				}
				if (!scenicTicketList.isEmpty()) {
					LogUtil.d("ccc", "Canst.REFRESH"+ scenicTicketList.get(0).getId());
				}
				// Old rows are cleared before the new first page is installed.
				if (adapter.getmDatas().size() != 0) {
					adapter.getmDatas().clear();
				}
				adapter.setmDatas(scenicTicketList);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());
				break;
			case 1:
				scenicTicketList = (List<ScenicTicket>) msg.obj;
				adapter.addlist(scenicTicketList);
				adapter.notifyDataSetChanged();
				lv.stopLoadMore();
				break;
			case 3:
			case 4:
				// With the page at 2, a load-more requests page 3. If that fails or comes back
				// empty, the counter goes back to 2, so the next pull asks for page 3 again.
				page.subpage();
				lv.stopLoadMore();
				break;
			}
		}
	};

	@Override
	public void onLoadMore() {
		// The page is advanced before the request because the request reads getCurrentPage.
		page.addpage();
		HttpUtils.PostScenicAreaTicketList(handler, page.getCurrentPage(), url,
				"", "0", 1, commonUtil, lv);
		LogUtil.d("ccc", "onLoadMore" + url);
	}

	@Override
	public void onRefresh() {
		lv.setRefreshTime(DateUtil.getTimeDescription());
		// Back to page 1, so a later load-more continues from page 2.
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostScenicAreaTicketList(handler, page.getCurrentPage(), url,
				"", "0", 0, commonUtil, lv);
		LogUtil.d("ccc", "onRefresh" + url);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first. Then the back button closes this screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		
		default:
			break;
		}
	}
  //订单确认界面数量加载
	public interface UpdateUI{
		public void updateItem(String num);
	}
}
