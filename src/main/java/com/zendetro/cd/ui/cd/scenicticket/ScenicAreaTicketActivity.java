/*
 * Lists the bookable tickets of one scenic area, named by the scenicId and scenicName intent
 * extras, with pull-to-refresh and load-more paging. Both requests go through
 * HttpUtils.PostScenicAreaTicketList and are answered on the handler. A refresh zeroes each
 * ticket's count and replaces the rows; load-more appends them. Tapping a row wraps that one
 * ticket in a Scenic and opens OrderScenicAreaTicketActivity for a result, passing the area id and
 * name.
 */
package com.zendetro.cd.ui.cd.scenicticket;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.ScenicTicketAdapter;
import com.zendetro.cd.bean.Scenic;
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
 * 景区门票
 */
public class ScenicAreaTicketActivity extends BaseActivity implements
		IXListViewRefreshListener, IXListViewLoadMore {
	// 标题
	private TextView titleTv;
	/**
	 * Replaced in initActivity by the intent extra, which is null if the caller did not set it.
	 */
	private String scenicId = "";// 景区id
	private String scenicName;// 景区名字
	private XListView lv;
	private Page page;
	private LinearLayout llOrder;

	private User user;

	/**
	 * Holds the page most recently received by the handler.
	 */
	private List<ScenicTicket> scenicTicketList = new ArrayList<ScenicTicket>();
	/**
	 * Reused for every tap; it is cleared first so it holds only the tapped ticket.
	 */
	private List<ScenicTicket> scenicTickets = new ArrayList<ScenicTicket>();
	private ScenicTicketAdapter adapter;
	private CommonUtil commonUtil;
	private String url;
	private String currentDate;
	private String dateOrder;
	private String date;
	private int shopNumbers;
	private float allPrice;
	@SuppressWarnings("unused")
	private TextView tvDate, tvWeek, tvName, tvShopNumbers, tvAllPrice;
	private RelativeLayout rlDate;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				scenicTicketList = (List<ScenicTicket>) msg.obj;
				for (int i = 0; i < scenicTicketList.size(); i++) {
					// Resets each ticket's count to 0, so refreshed rows start with no tickets
					// chosen.
					scenicTicketList.get(i).setTicketNumber(0);
				}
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
			// Only case 0 stops the refresh indicator. Cases 1, 3 and 4 stop load more, and 3
			// (network failure) and 4 (no data) step a page advanced by load-more back.
			case 3:
			// Case 3 falls through to 4, so both roll back the page that load-more advanced.
			case 4:
				page.subpage();
				lv.stopLoadMore();
				break;
			default:
				break;
			}

		}

	};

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
		user = new UserSession(this).getUser();
		url = Constans.SCENICTICKET_LIST_URL;
		commonUtil = new CommonUtil(mContext);
		scenicId = getIntent().getStringExtra("scenicId");
		scenicName = getIntent().getStringExtra("scenicName");
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of the data, so position 1 maps to index 0;
				// position 0 and positions past the last ticket fall outside the bounds check and
				// are ignored.
				int index = position - 1;
				if (index < 0 || index >= adapter.getmDatas().size()) {
					return;
				}
				ScenicTicket scenicTicket = adapter.getmDatas().get(
						index);
				Bundle shopInfoBundle = new Bundle();
				shopInfoBundle.putString("scenicId", scenicId);
				shopInfoBundle.putString("scenicName", scenicName);
				scenicTickets.clear();
				scenicTickets.add(scenicTicket);
				Scenic scenic = new Scenic();
				scenic.setScenicTicketList(scenicTickets);
				// The bundle carries a Scenic whose ticket list holds only the tapped ticket,
				// together with the area id and name.
				shopInfoBundle.putSerializable("obj", scenic);
				pageJumpResultActivity(ScenicAreaTicketActivity.this,
						OrderScenicAreaTicketActivity.class, shopInfoBundle);
			}
		});
		adapter = new ScenicTicketAdapter(mContext);
		adapter.setOnAddNum(this);
		adapter.setOnSubNum(this);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		lv.startRefresh();
	}

	@Override
	public void onResume() {
		// Re-reads the session user each time the screen returns, so a login made elsewhere is
		// picked up.
		user = new UserSession(this).getUser();
		super.onResume();
	}

	@Override
	public void onLoadMore() {
		// Advances the page before requesting it; the handler's cases 3 and 4 step it back if
		// nothing arrives.
		page.addpage();
		HttpUtils.PostScenicAreaTicketList(handler, page.getCurrentPage(),
				url, scenicId, "1", 1, commonUtil, lv);
		LogUtil.d("ccc", "onLoadMore" + url + scenicId);
	}

	@Override
	public void onRefresh() {
		lv.setRefreshTime(DateUtil.getTimeDescription());
		page.setPage(1);
		// Only refresh shows a progress dialog; load-more shows none.
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostScenicAreaTicketList(handler, page.getCurrentPage(),
				url, scenicId, "1", 0, commonUtil, lv);
		LogUtil.d("ccc", "onRefresh" + url + scenicId);
	}
}
