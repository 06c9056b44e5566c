package com.zendetro.cd.ui.cd.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.ComplaintEneity;
import com.zendetro.cd.ui.cd.FishingFriendActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

/**
 * List of complaint phone contacts with pull-to-refresh and load-more; each row's button dials
 * that row's mobile number.
 */
public class ComplainPhoneListFragment extends BaseFragment implements
		View.OnClickListener, IXListViewLoadMore, IXListViewRefreshListener {
	private List<ComplaintEneity> results;
	private CommonUtil commonUtil;
	private SharedPreferences sharedata;
	private String userId;
	private ComplaintAdapter adapter;
	private Page page;
	public XListView xListView;

	@Override
	protected int initUI() {
		return R.layout.fragment_order_restaurant;
	}

	@Override
	protected void initViews() {
		xListView = (XListView) rootView.findViewById(R.id.cd_xlistview);
		// The layout is shared with the order lists; this screen alone swaps in the complaint
		// background.
		rootView.findViewById(R.id.complain_container).setBackgroundResource(
				R.drawable.zixuntousu_bg);
	}

	@Override
	protected void initActivity() {
		commonUtil = new CommonUtil(context);
		sharedata = context.getSharedPreferences("LOGINID", 0);
		userId = sharedata.getString("loginId", "");
		page = new Page();
		adapter = new ComplaintAdapter(context, R.layout.item_complaint);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);
		// A row has no screen of its own (the order detail screen it opened cannot show a
		// ComplaintEneity); its phone button dials the number.
		// The first load goes through the refresh path, so it always starts from page 1.
		xListView.startRefresh();
	}

	@Override
	public void onResume() {
		// Reloads from page 1 every time the fragment resumes, so the list is rebuilt after
		// returning to this screen.
		xListView.startRefresh();
		super.onResume();
	}

	class ComplaintAdapter extends CommonAdapter<ComplaintEneity> {

		public ComplaintAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, final ComplaintEneity t) {
			holder.setText(R.id.textname, t.getName());
			holder.setText(R.id.textphone, t.getMobile());
			// The listener captures this row's entity, so each button dials its own number even
			// when row views are reused.
			holder.setOnClickListener(R.id.complain_phone, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					commonUtil.callPhoneDialog(t.getMobile());
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// what 0 replaces all rows with a fresh first page, 1 appends a further page, and 2 to
			// 4 end the refresh and load-more indicators; 4 (no data or a refused request) also
			// steps a page advanced by load-more back.
			switch (msg.what) {
			case 0:
				results = (List<ComplaintEneity>) msg.obj;
				if (adapter.getmDatas().size() != 0) {
					adapter.clear();
				}
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh(DateUtil.getTimeDescription());
				break;

			case 1:
				results = (List<ComplaintEneity>) msg.obj;
				adapter.addlist(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			case 2:
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			case 3:
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			case 4:
				page.subpage();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;

			}
		}
	};

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, so getCurrentPage names the page being fetched.
		page.addpage();
		HttpUtils.PostComplainListListGson(Constans.COMPLAIN_LIST_URL, handler,
				page.getCurrentPage(), "1", 1, commonUtil,
				xListView);
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		// Resetting to page 1 makes the next load-more continue after the first page.
		page.setPage(1);
		// Rows are cleared before the request, so old data is not shown while page 1 loads.
		if (adapter.getmDatas().size() != 0) {
			adapter.clear();
		}
		AppUtil.closeSoftInput(context);
		LogUtil.i(FishingFriendActivity.class, "开始刷新！");
		HttpUtils.PostComplainListListGson(Constans.COMPLAIN_LIST_URL, handler,
				page.getCurrentPage() + "", "1", 0, commonUtil,
				xListView);
	}

}
