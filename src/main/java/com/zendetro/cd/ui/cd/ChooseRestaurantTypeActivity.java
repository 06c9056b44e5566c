/*
 * Lists a restaurant's room types and returns the one the user taps to the caller. The launching
 * intent supplies restaurantId, which is posted to the room type URL, and the current roomTypeId,
 * which decides which row shows the check mark. The Handler installs the response list on message
 * 0. A row tap sets result code 1 with the type's id and name, then finishes.
 */
package com.zendetro.cd.ui.cd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.RestaurantTypeBean;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.List;

import me.maxwin.view.XListView;

public class ChooseRestaurantTypeActivity extends BaseActivity {
	public XListView xListView;
	private RestauuantListAdapter adapter;
	private CommonUtil commonUtil;
	private List<RestaurantTypeBean> results;

	private String restaurantId;
	/**
	 * Selected type; the row whose id equals it is drawn checked, and a null value leaves every
	 * row unchecked.
	 */
	private String roomTypeId;

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_food);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.head_title)).setText("类型");
		findViewById(R.id.head_back).setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.cd_xlistview);
		AppUtil.closeSoftInput(this);
		Bundle bundle = getIntent().getExtras();
		restaurantId = bundle.getString("restaurantId");
		roomTypeId = bundle.getString("roomTypeId");
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		adapter = new RestauuantListAdapter(this, R.layout.item_choose_type);
		xListView.setAdapter(adapter);
		commonUtil.showProgressDialog("正在加载数据...");
		HttpUtils.PostRestaurantRoomTypeListGson(Constans.RESTAURANT_ROOM_TYPE_URL, restaurantId, handler, 0,
				commonUtil);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list's header occupies position 0
				int index = position - 1;
				// Positions outside the data, such as the header at 0 or any row past the last
				// item, are ignored; tapping position 3 selects item index 2.
				if (index < 0 || index >= adapter.getmDatas().size()) {
					return;
				}
				roomTypeId = adapter.getmDatas().get(index).getId();
				String roomName = adapter.getmDatas().get(index).getName();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("roomTypeId", roomTypeId);
				bundle.putString("roomName", roomName);
				intent.putExtras(bundle);
				// Redraws with the new roomTypeId before finishing; the caller receives roomTypeId
				// and roomName under result code 1.
				adapter.notifyDataSetChanged();
				setResult(1, intent);
				finish();
			}
		});
	}

	private void initData() {

	}

	/**
	 * Runs on the main thread's Looper; message 0 replaces any previous rows with the list in
	 * msg.obj and ends the pull-to-refresh state.
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				results = (List<RestaurantTypeBean>) msg.obj;
				if (adapter.getmDatas().size() != 0) {
					adapter.clear();
				}
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh(DateUtil.getTimeDescription());
				break;
			default:
				break;
			}

		}

	};

	class RestauuantListAdapter extends CommonAdapter<RestaurantTypeBean> {
		public RestauuantListAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, RestaurantTypeBean t) {
			holder.setText(R.id.item_room_name, t.getName());

			if (t.getId().equals(roomTypeId)) {
				holder.setBackgroundRes(R.id.item_choose_type_checkbox, R.drawable.xuanzegou);
			} else {
				holder.setBackgroundRes(R.id.item_choose_type_checkbox, R.drawable.uncheck);
			}

		}
	}
}
