/*
 * Shows restaurants as a paged list and opens FoodPlaceActivity for a tapped row. initActivity
 * reads coordinates once from the "BAIDUXY" preferences. Each HttpUtils.PostRestaurantList request
 * sends them with the page number and a mode (0 for refresh, 1 for load more). The handler
 * replaces or appends rows, or ends indicators for the other codes. onLoadMore advances the page
 * counter, and the handler steps it back on code 3. The inner adapter binds each Place's image,
 * name, address and distance.
 */
package com.zendetro.cd.ui.cd.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.location.LocationClient;
import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Image;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.ui.cd.FoodPlaceActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

/**
 * 餐饮美食，列表
 * 
 */
public class RestaurantListFragment extends BaseFragment implements IXListViewLoadMore, IXListViewRefreshListener {

	private RestaurantListAdapter adapter;
	private Page page;
	private XListView xListView;
	private String url;
	/**
	 * Both coordinates are empty strings when none were stored, and they are sent as they are.
	 */
	private String baiduX;
	private String baiduY;
	private CommonUtil commonUtil;
	private List<Place> foodList = new ArrayList<Place>();
	private SharedPreferences sharedata;

	@Override
	protected int initUI() {
		return R.layout.fragment_order_restaurant;
	}

	@Override
	protected void initViews() {
		page = new Page();
		xListView = (XListView) rootView.findViewById(R.id.cd_xlistview);
	}

	@Override
	protected void initActivity() {
		url = Constans.RESTAURANT_LIST_URL;
		commonUtil = new CommonUtil(context);
		adapter = new RestaurantListAdapter(context, R.layout.list_eatplace_item);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);

		sharedata = context.getSharedPreferences("BAIDUXY", Context.MODE_PRIVATE);
		baiduX = sharedata.getString("baidux", "");
		baiduY = sharedata.getString("baiduy", "");
		LogUtil.d("ccc", "baiduxy" + baiduX + ":" + baiduY);
		xListView.startRefresh();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// List positions are one ahead of the adapter data, because the first position
				// belongs to the list's header: position 3 maps to index 2. Taps on the header or
				// footer fall outside the data and are ignored.
				int index = position - 1;
				if (index < 0 || index >= adapter.getmDatas().size()) {
					return;
				}
				Place item = (Place) adapter.getmDatas().get(index);
				// The place's id is copied into restId before the Place is passed to
				// FoodPlaceActivity under the extra "obj".
				item.setRestId(item.getId());
				Intent intent=new Intent(context,FoodPlaceActivity.class);
				intent.putExtra("obj", item);
				context.startActivity(intent);

				
			}
		});
	}

	// what: 0 refresh, 1 load more, 2 stop refreshing and loading, 3 step back the page, 4 stop loading
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				foodList = (List<Place>) msg.obj;
				LogUtil.d("ccc", "Canst.REFRESH" + foodList.get(0).getId());
				// Refresh replaces all rows with the first page, while case 1 appends after them.
				if (adapter.getmDatas().size() != 0) {
					adapter.getmDatas().clear();
				}
				adapter.setmDatas(foodList);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh(DateUtil.getTimeDescription());
				break;
			case 1:
				foodList = (List<Place>) msg.obj;
				adapter.addlist(foodList);
				adapter.notifyDataSetChanged();
				xListView.stopLoadMore();
				break;
			// Case 2 ends both indicators, case 3 (a failed load-more) steps the advanced page
			// back, and case 4 ends only the load-more footer.
			case 2:
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			case 3:
				page.subpage();
				break;
			case 4:
				xListView.stopLoadMore();
				break;
			}
		}
	};

	@Override
	public void onLoadMore() {
		// The page advances before the request: after page 1 it asks for 2. If the reply is code
		// 3, the handler steps the page back to 1.
		page.addpage();
		HttpUtils.PostRestaurantList(handler, page.getCurrentPage(), url, baiduX, baiduY, 1, commonUtil, xListView);
		LogUtil.d("ccc", "onLoadMore");
	}

	private boolean locateSuccessed = false;
	private LocationClient mLocClient;
	/**
	 * True until the first refresh has run, which lets that first refresh skip the progress
	 * dialog.
	 */
	private boolean isFirst = true;

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		page.setPage(1);
		// Only refreshes after the first one show the progress dialog. The first one flips isFirst
		// without showing it.
		if (isFirst == false) {
			commonUtil.showProgressDialog("正在加载...");
		} else {
			isFirst = false;
		}
		// Mode 0 sends the reply to case 0, which replaces the rows.
		HttpUtils.PostRestaurantList(handler, page.getCurrentPage(), url, baiduX, baiduY, 0, commonUtil, xListView);
		LogUtil.d("ccc", "餐馆onRefresh" + url);
	}

	class RestaurantListAdapter extends CommonAdapter<Place> {

		public RestaurantListAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, Place t) {
			// A place with no images gets the zwtp placeholder drawable. Otherwise the URL of its
			// first image is given to the holder.
			if (t.getImgList() == null || t.getImgList().size() == 0) {

				holder.setImageResource(R.id.img, R.drawable.zwtp);
			} else {
				holder.setImageResource(R.id.img, ((Image) t.getImgList().get(0)).getUrl());
			}

			holder.setText(R.id.title, t.getName());
			holder.setText(R.id.address, t.getAddress());
			// The distance view is hidden when no distance is given. Otherwise it is shown again
			// (rows are recycled) with the number before "k" and " km".
			if (TextUtils.isEmpty(t.getDistance())) {
				holder.getConvertView().findViewById(R.id.distance).setVisibility(View.GONE);
			} else {
				String distance = t.getDistance();
				// The distance must contain "k". The text before it is kept and " km" is added, so
				// "1.2km" becomes "1.2 km". Without a "k", indexOf returns -1 and substring
				// throws.
				String num = distance.substring(0, distance.indexOf("k"));
				num = num + " km";
				holder.getConvertView().findViewById(R.id.distance).setVisibility(View.VISIBLE);
				holder.setText(R.id.distance, num);
			}

		}

	}
}
