/*
 * Lists places from the entertainment endpoint in a paged pull-to-refresh list and opens a place
 * detail screen on tap. Saved coordinates are read once from the "BAIDUXY" preferences and sent
 * with every request. Refresh resets the page to 1 and passes 0, and handler case 0 replaces the
 * data. Load-more advances the page and passes 1, and case 1 appends. Cases 3 and 4 undo the page
 * step, so the page object is state shared between the two callbacks and the handler.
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
import com.zendetro.cd.adapter.PlaceListAdapter;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

/**
 * 休闲娱乐
 *
 */
public class RecreationActivity extends BaseActivity implements IXListViewRefreshListener,IXListViewLoadMore{
	private XListView lv;
	private PlaceListAdapter adapter;
	protected CommonUtil commonUtil;
	private Page page;
	private List<Place> list = new ArrayList<Place>();
	private String bandurl;
	private LocationClient mLocClient;
	private boolean locateSuccessed=false;
	private String baiduX;
	private String baiduY;
	private SharedPreferences sharedata;
	private double lat1;
	private double lng1;
	@Override
	protected void initUI() {
		setContentView(R.layout.cd_food);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.head_title)).setText("体验项目");
		findViewById(R.id.head_back).setOnClickListener(this);
		lv = (XListView) findViewById(R.id.cd_xlistview);

	}
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// 读取XY坐标

		sharedata = getSharedPreferences("BAIDUXY", 0);
		// Missing keys yield empty strings, and those are sent unchanged as the coordinates.
		baiduX = sharedata.getString("baidux", "");
		baiduY = sharedata.getString("baiduy", "");
		LogUtil.d("ccc","baidu02" + baiduX+baiduY);
		commonUtil = new CommonUtil(this);
		bandurl = Constans.YULE_LIST_URL;
		page = new Page();
		adapter = new PlaceListAdapter(mContext);
		lv.setAdapter(adapter);
		// Item clicks are wired before the listeners and the first refresh, so rows are tappable
		// as soon as they appear.
		jumpToDetail();
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		lv.startRefresh();
	}

	/**
	 * 加载
	 */
	@Override
	public void onLoadMore() {
		
		// 加载xlistvew列表
		page.addpage();
		// Example: after a refresh the page is 1 and the first load-more requests page 2. If case
		// 3 or 4 comes back, subpage returns the page to 1, so the next pull asks for page 2 again
		// instead of skipping it.
		HttpUtils.PostPlaceList(handler,page.getCurrentPage(),bandurl,baiduX,baiduY,1,commonUtil,lv);
	
		LogUtil.d("ccc","onLoadMore");
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// 刷新xlistvew列表
		lv.setRefreshTime(DateUtil.getTimeDescription());
		// Resetting to 1 before the request makes a refresh after several load-mores start again
		// from the first page.
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostPlaceList(handler,page.getCurrentPage(),bandurl,baiduX,baiduY,0,commonUtil,lv);

		LogUtil.d("ccc","onRefresh" + bandurl);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A refresh result replaces everything: the old rows are cleared before the new
				// list is set.
				list = (List<Place>) msg.obj;
				LogUtil.d("ccc",
						"Canst.REFRESH" + list.get(0).getId());
				if (0 != adapter.getmDatas().size())
					adapter.getmDatas().clear();
				adapter.setmDatas(list);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());
				break;
				

			
			case 1:
				list = (List<Place>) msg.obj;

				// A load-more result is appended, so earlier pages stay in the list.
				adapter.addlist(list);
				adapter.notifyDataSetChanged();

				lv.stopLoadMore();
				break;
			// Cases 3 (network failure) and 4 (no data) step a page advanced by load-more back,
			// end the load-more state and leave the data unchanged.
			case 3:
			case 4:
				page.subpage();
				lv.stopLoadMore();
				break;
			}
		}
	};
	/**
     * 跳转到详情
     */
    private void jumpToDetail() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RecreationActivity.this.mContext, PlaceDetailActivity.class);
				Bundle bundle = new Bundle();
				// parent.getAdapter() is the list view's own adapter, which already accounts for
				// the pull header, so position is used without the manual offset.
				Place place = (Place) parent.getAdapter().getItem(position);
				// The whole Place is passed as a Serializable under "obj", and the detail screen
				// reads it back from there.
				bundle.putSerializable("obj", place);
				bundle.putInt("types",0);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
	}
}
