/*
 * Shows a paged, pull-to-refresh list of hotel places near coordinates saved in preferences, and
 * opens a detail screen when one is tapped. onRefresh resets the page counter to 1 and onLoadMore
 * advances it. Both post the same HttpUtils request with the current page, the stored coordinates
 * and a mode flag, and replies come back through handler. The handler uses message code 0 for a
 * first page, which replaces the adapter data, 1 for a next page, which is appended, and 3 or 4
 * for a failure, which steps the page counter back. page and lv are created in initViews, and
 * adapter and the listeners in initActivity, before the first request.
 */
package com.zendetro.cd.ui.raiders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.PlaceFishhotelListAdapter;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class AllHotelActivity extends BaseActivity implements
		IXListViewLoadMore, IXListViewRefreshListener {
	private String url;
	private PlaceFishhotelListAdapter adapter;
	private List<Place> list = new ArrayList<Place>();
	private Page page;
	private LocationClient mLocClient;
	private boolean locateSuccessed = false;
	private double lat1;
	private double lng1;
	private String baiduX;
	private String baiduY;
	private SharedPreferences sharedata;
	private XListView lv;
	protected CommonUtil commonUtil;

	/**
	 * Created without a looper argument, so it runs on the thread that built the activity, and the
	 * adapter and list view updates below happen there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 0: refreshed first page
			case 0:
				list = (List<Place>) msg.obj;
				LogUtil.d("ccc", "Canst.REFRESH" + (list.isEmpty() ? "" : list.get(0).getId()));
				// Old rows are cleared before the new data is set, so a refresh replaces the list
				// rather than adding to it.
				if (adapter.getmDatas().size() != 0) {
					adapter.getmDatas().clear();
				}
				adapter.setmDatas(list);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());
				break;
			// 1: next page loaded
			case 1:
				list = (List<Place>) msg.obj;
				adapter.addlist(list);
				adapter.notifyDataSetChanged();
				lv.stopLoadMore();
				break;
			// 3 and 4: request failed
			case 3:
			case 4:
				// Undoes the increment from onLoadMore, so the next load retries the same page: if
				// page 3 fails, the counter returns to 2 and the next scroll asks for 3 again.
				page.subpage();
				lv.stopLoadMore();
				break;
			}

		};
	};

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_all_hotel);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.head_title)).setText("酒店");
		findViewById(R.id.head_back).setOnClickListener(this);
		page = new Page();
		lv = (XListView) findViewById(R.id.cd_xlistview);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Coordinates default to empty strings when none were saved, and they are read only here,
		// so every later request uses these values.
		sharedata = getSharedPreferences("BAIDUXY", 0);
		baiduX = sharedata.getString("baidux", "");
		baiduY = sharedata.getString("baiduy", "");
		LogUtil.d("ccc", "baiduxy" + baiduX + ":" + baiduY);
		commonUtil = new CommonUtil(this);
		url = Constans.YUJIALE_LIST_URL;
		adapter = new PlaceFishhotelListAdapter(AllHotelActivity.this);
		lv.setAdapter(adapter);
		jumpToDetail();
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		lv.startRefresh();
	}

	protected void fillDate() {
		adapter.setmDatas(list);
		lv.setAdapter(adapter);

	}

	@Override
	public void onLoadMore() {
		// Advanced before the request so that it asks for the page after the last one loaded.
		page.addpage();
		HttpUtils.PostHotelList(handler, page.getCurrentPage(), url, baiduX,
				baiduY, "1", 1, commonUtil, lv);
		LogUtil.d("ccc", "onLoadMore");
	}

	@Override
	public void onRefresh() {
		lv.setRefreshTime(DateUtil.getTimeDescription());
		// Reset so that later load-more calls count up again from the first page.
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostHotelList(handler, page.getCurrentPage(), url, baiduX,
				baiduY, "1", 0, commonUtil, lv);
	}

	private void jumpToDetail() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(AllHotelActivity.this,
						PlaceDetailActivity.class);
				Bundle bundle = new Bundle();
				// The item is taken from the parent's adapter so that the position matches the
				// rows the list view itself holds.
				Place place = (Place) parent.getAdapter().getItem(position);
				// The Place is passed serialized under "obj", with "types" set to 2 for the detail
				// screen.
				bundle.putSerializable("obj", place);
				bundle.putInt("types", 2);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		default:
			break;
		}
	}

}
