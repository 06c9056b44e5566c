/*
 * Shows a paged list of contacts, each with a name and a mobile number, where the phone button
 * offers to call that number. initActivity wires the adapter and listeners and calls startRefresh,
 * and onResume calls it again each time the fragment resumes. onRefresh clears the rows and resets
 * the page, onLoadMore advances it, and both post through HttpUtils with this fragment's handler.
 * The handler replaces or appends rows and closes the list's header and footer.
 */
package com.zendetro.cd.ui.cd.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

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

public class InformationPhoneListFragment extends BaseFragment implements OnClickListener,IXListViewLoadMore, IXListViewRefreshListener {
	private CommonUtil commonUtil;
	private Page page;
	private ComplaintAdapter adapter;
	private List<ComplaintEneity> results;
	private SharedPreferences sharedata;
	private String userId;
	
	public XListView xListView;
	/**
	 * what 0 replaces the rows and what 1 appends a page. Codes 2 to 4 close the refresh header
	 * and the load-more footer; 4 (no data or a refused request) also steps a page advanced by
	 * load-more back.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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
			default:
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
		xListView = (XListView) rootView.findViewById(R.id.cd_xlistview);
		// The order list layout is reused here, with a different background on its
		// complain_container.
		rootView.findViewById(R.id.complain_container).setBackgroundResource(R.drawable.zixuntousu_bg);
		

	}

	@Override
	protected void initActivity() {
		commonUtil = new CommonUtil(context);
		page = new Page();
		adapter = new ComplaintAdapter(context, R.layout.item_complaint);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);
		xListView.startRefresh();
	}

	@Override
	public void onResume() {
		xListView.startRefresh();
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {

	}
	
	@Override
	public void onLoadMore() {
		// The page is advanced before the request, and the handler's what 4 branch steps it back.
		// For example, page 2 becomes 3, there is no data, and it returns to 2.
		page.addpage();
		HttpUtils.PostComplainListListGson(Constans.COMPLAIN_LIST_URL, handler, page.getCurrentPage(), "2", 1, commonUtil, xListView);
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		page.setPage(1);
		// Clearing before the request means the list is empty while page 1 loads, even though the
		// handler's replace branch would also clear it.
		if (adapter.getmDatas().size() != 0) {
			adapter.clear();
		}
		AppUtil.closeSoftInput(context);
		LogUtil.i(FishingFriendActivity.class, "开始刷新！");
		// Sends mode 0 where onLoadMore sends 1, which tells a replacement page apart from an
		// appended one.
		HttpUtils.PostComplainListListGson(Constans.COMPLAIN_LIST_URL, handler,page.getCurrentPage()+"", "2", 0, commonUtil, xListView);
	}

	/**
	 * Binds one ComplaintEneity per row: its name, its mobile number and a call action on
	 * complain_phone.
	 */
	class ComplaintAdapter extends CommonAdapter<ComplaintEneity>{

		public ComplaintAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, final ComplaintEneity t) {
			holder.setText(R.id.textname, t.getName());
			holder.setText(R.id.textphone, t.getMobile());
			// The listener is set again on every bind and captures this row's t (hence final). A
			// recycled view therefore always dials the number it currently displays.
			holder.setOnClickListener(R.id.complain_phone, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					commonUtil.callPhoneDialog(t.getMobile());
				}
			});
		}
		
	}

	
}
