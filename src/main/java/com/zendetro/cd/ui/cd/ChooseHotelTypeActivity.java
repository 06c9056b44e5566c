/*
 * Shows a hotel's room types in a pull-to-refresh list, lets the user open a full-screen image
 * preview with details for one type, and returns the chosen type to the caller. The launching
 * intent supplies hotelId and the currently selected roomTypeId. initActivity posts hotelId to the
 * room type URL, and the Handler fills the adapter when the response arrives as message 0. A row's
 * thumbnail opens the preview by hiding mainLayout and showing previewRl, and the close icon
 * reverses that swap. Tapping a row's checkbox packs the type's id, name, price and partial
 * payment into a result with code 1 and finishes.
 */
package com.zendetro.cd.ui.cd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.adapter.RoomTypeAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.PreviewAdapter;
import com.zendetro.cd.bean.Image;
import com.zendetro.cd.bean.RestaurantTypeBean;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.List;

import me.maxwin.view.XListView;

public class ChooseHotelTypeActivity extends BaseActivity {
	public XListView xListView;
	private RestauuantListAdapter adapter;
	private CommonUtil commonUtil;
	/**
	 * Set only by the handler; the thumbnail click reads the preview details from it by row
	 * position.
	 */
	private List<RestaurantTypeBean> results;

	private LinearLayout mainLayout;
	private RelativeLayout previewRl;
	private ImageView closeIv;
	private TextView currnum;
	private TextView allnum;
	/**
	 * Zero-based index of the page shown in the preview pager; the counter text displays it plus
	 * one.
	 */
	private int currPos = 0;
	private InsideViewPager previewVp;
	private PreviewAdapter previewAdpter;

	private TextView areaTv;
	private TextView WIFITv;
	private TextView windowTv;
	private TextView backupTv;
	private TextView bedTv;
	private TextView personTv;

	private String hotelId;
	/**
	 * Id of the selected room type; the row whose id equals it gets the checked drawable, and a
	 * checkbox tap overwrites it.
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
		mainLayout = (LinearLayout) findViewById(R.id.main_container);
		previewRl = (RelativeLayout) findViewById(R.id.preview_pic_rl);
		previewVp = (InsideViewPager) findViewById(R.id.preview_pic_iv);
		currnum = (TextView) findViewById(R.id.imge_num);
		allnum = (TextView) findViewById(R.id.imgeall_num);
		closeIv = (ImageView) findViewById(R.id.close_iv);
		closeIv.setOnClickListener(this);
		areaTv = (TextView) findViewById(R.id.type_area_tv);
		WIFITv = (TextView) findViewById(R.id.type_wifi_tv);
		windowTv = (TextView) findViewById(R.id.type_window_tv);
		backupTv = (TextView) findViewById(R.id.type_backup_tv);
		bedTv = (TextView) findViewById(R.id.type_bed_tv);
		personTv = (TextView) findViewById(R.id.type_person_tv);
		AppUtil.closeSoftInput(this);
		// Both ids come from the launching intent; hotelId is what initActivity sends to the
		// server, so initViews has to run before initActivity.
		Bundle bundle = getIntent().getExtras();
		hotelId = bundle.getString("hotelId");
		roomTypeId = bundle.getString("roomTypeId");
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		adapter = new RestauuantListAdapter(this, R.layout.item_choose_hotel_type);
		xListView.setAdapter(adapter);
		commonUtil.showProgressDialog("正在加载数据...");
		// The 0 argument matches the only what code the handler acts on; commonUtil is passed
		// along with the dialog it has just shown.
		HttpUtils.PostHotelRoomTypeListGson(Constans.HOTEL_ORDER_TYPE_URL, hotelId, handler, 0, commonUtil);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Keeps the counter in step with swipes: selecting page index 2 shows "3".
				currPos = arg0;
				currnum.setText((currPos + 1) + "");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		};
		previewVp.addOnPageChangeListener(onPageChangeListener);

	}

	private void initData() {

	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it handles
	 * messages on the main thread's Looper and may touch views. Case 0 carries the room type list
	 * as msg.obj; old rows are cleared before the new list is installed, and stopRefresh ends the
	 * list's refresh state with the current time description.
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

	class RestauuantListAdapter extends RoomTypeAdapter<RestaurantTypeBean> {
		public RestauuantListAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, RestaurantTypeBean t, final int position) {
			final ImageView imgeIv = holder.getView(R.id.food_ac_iv);
			ImageView checkIv = holder.getView(R.id.item_choose_type_checkbox);
			holder.setText(R.id.item_room_name, t.getName());
			holder.setText(R.id.item_room_price, "￥" + t.getPrice() + "元/间");
			if (t.getImageList() != null && t.getImageList().size() != 0) {
				holder.setImageResource(R.id.food_ac_iv, ((Image) t.getImageList().get(0)).getUrl());
			}

			if (t.getId().equals(roomTypeId)) {
				holder.setBackgroundRes(R.id.item_choose_type_checkbox, R.drawable.xuanzegou);
			} else {
				holder.setBackgroundRes(R.id.item_choose_type_checkbox, R.drawable.uncheck);
			}
			imgeIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Fills the preview's detail lines from the tapped type; the window and WiFi
					// flags count as present only when the string is exactly "1", and any other
					// value, including null, shows none.
					RestaurantTypeBean itemBean = results.get(position);
					mainLayout.setVisibility(View.GONE);
					previewRl.setVisibility(View.VISIBLE);
					bedTv.setText("床型：" + itemBean.getBedtype());
					areaTv.setText("房间面积：" + itemBean.getRoomArea() + "平方米");
					if ("1".equals(itemBean.getIsWindows())) {
						windowTv.setText("是否有窗：有");
					} else {
						windowTv.setText("是否有窗：无");
					}
					if ("1".equals(itemBean.getIsWifi())) {
						WIFITv.setText("WiFi：有");
					} else {
						WIFITv.setText("WiFi：无");
					}
					personTv.setText("最多入住人数：" + itemBean.getStayNum());
					backupTv.setText("房型说明：" + itemBean.getBackup());
					// With no image list the pager gets a null adapter and the total reads 0;
					// otherwise the total is the list size, so 4 images show "1" of "4" after the
					// reset below.
					previewAdpter = results.get(position).getImageList() == null ? null
							: new PreviewAdapter(ChooseHotelTypeActivity.this, results.get(position).getImageList());
					previewVp.setAdapter(previewAdpter);
					allnum.setText((results.get(position).getImageList() == null ? 0
							: results.get(position).getImageList().size()) + "");
					// Each opening resets the counter to page one for the newly set adapter.
					currPos = 0;
					currnum.setText((currPos + 1) + "");
				}
			});
			checkIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// roomTypeId is updated before notifyDataSetChanged so the check mark moves to
					// this row; setResult comes before finish so the caller receives code 1 with
					// the four extras.
					roomTypeId = adapter.getmDatas().get(position).getId();
					String roomName = adapter.getmDatas().get(position).getName();
					String price = adapter.getmDatas().get(position).getPrice();
					String partialPay = adapter.getmDatas().get(position).getPartialPay();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("roomTypeId", roomTypeId);
					bundle.putString("roomName", roomName);
					bundle.putString("partialPay", partialPay);
					bundle.putString("price", price);
					intent.putExtras(bundle);
					adapter.notifyDataSetChanged();
					setResult(1, intent);
					finish();
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.close_iv:
			mainLayout.setVisibility(View.VISIBLE);
			previewRl.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
