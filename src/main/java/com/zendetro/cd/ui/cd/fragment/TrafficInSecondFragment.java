/*
 * Shows a pull-to-refresh list of travel categories and sends each tap on a row to either a
 * sub-list or a web page. initViews finds the XListView and makes a Page. initActivity then builds
 * the adapter, wires up clicks and starts a refresh. onRefresh posts a request through HttpUtils
 * with result code 0, and the handler swaps the returned list into the adapter and ends the
 * refresh.
 */
package com.zendetro.cd.ui.cd.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.TravelType;
import com.zendetro.cd.ui.cd.WebviewActivity;
import com.zendetro.cd.ui.raiders.CDTravelTypeListActivity2;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class TrafficInSecondFragment extends BaseFragment implements IXListViewLoadMore, IXListViewRefreshListener{

	private List<TravelType> list = new ArrayList<TravelType>();
	private XListView lv;
	private TravelTypeAdapter adapter;
	private Page page;
	protected CommonUtil commonUtil;
	private int type;// 1-船票，2-景区门票	
	/**
	 * Set from type in initActivity; a type other than 1 or 2 leaves it null.
	 */
	private String url;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				lv.stopLoadMore();
				break;
			case 0:
				list = (List<TravelType>) msg.obj;
				// The old rows are dropped before the new list is installed, so a refresh replaces
				// the shown list instead of adding to it.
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
		lv = (XListView) rootView
				.findViewById(R.id.cd_xlistview);
		page = new Page();
	}

	/**
	 * Needs lv from initViews, so initViews must run first; the adapter is attached before
	 * startRefresh so the first results have somewhere to go.
	 */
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
		adapter = new TravelTypeAdapter(getActivity(),R.layout.visit_theme_list_item);
		lv.setAdapter(adapter);
		lv.setPullRefreshEnable(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// XListView puts its header at position 0, so tapping the first data row gives
				// position 1 and index 0; header and footer taps fall outside the range and are
				// ignored.
				int index = position - 1;
				if (index < 0 || index >= adapter.getmDatas().size()) {
					return;
				}
				TravelType travelType = adapter.getmDatas().get(index);
				String haveson = travelType.getHaveSon();
				// A haveSon of "1" opens the sub-category list for this id, and "0" shows the
				// item's content in a web view; any other value does nothing.
				if ("1".equals(haveson)) {
					Bundle bundle=new Bundle();
					bundle.putString("id", travelType.getId());
					bundle.putString("name", travelType.getName());
					pageJumpResultActivity(getActivity(),CDTravelTypeListActivity2.class,bundle);
				}else if ("0".equals(haveson)) {
					Bundle bundle=new Bundle();
					bundle.putString("title", travelType.getName());
					bundle.putString("content", travelType.getContent());
					pageJumpResultActivity(getActivity(),WebviewActivity.class,bundle);
				}
			}
		});
		lv.startRefresh();
	}

	@Override
	public void onLoadMore() {
		page.addpage();
	}

	@Override
	public void onRefresh() {
		commonUtil.showProgressDialog("正在加载...");
		// Code 0 marks the reply as a full refresh, which matches case 0 in the handler.
		HttpUtils.PostTravelTypeList(handler,
				com.zendetro.cd.util.Constans.CDTRAVELTYPELIST,
				0, commonUtil, lv);
	}

	class TravelTypeAdapter extends
			CommonAdapter<TravelType> {

		public TravelTypeAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		/**
		 * Each row shows the name and the picture path of its TravelType.
		 */
		@Override
		public void convert(ViewHolder holder, TravelType t) {
			holder.setText(R.id.title, t.getName());
			holder.setImageResource(R.id.img, t.getPicpath());
		}
	}

}
