/*
 * Shows nearby places of one category at a time, as markers on a Baidu map or as a list. The first
 * flow is: onStart turns on the location layer and starts locating. The first fix centres the map
 * and stores currentLatLng. On first entry it also clicks the scenic-spot tab. onCheckedChanged
 * then sets type and the marker icon and calls PostHttp, which posts the position to the
 * category's URL. A successful response travels through handler to initResult, which redraws the
 * markers and the list. requestSeq stamps each request so that only the newest response is
 * rendered. Tapping a marker opens an info window, and tapping that window opens a detail screen
 * chosen by type.
 */
package com.zendetro.cd.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.location.BDLocationUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.ViewUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.BaiduListAdapter;
import com.zendetro.cd.bean.AroundBean;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.bean.ScenicSpotsEntiy;
import com.zendetro.cd.ui.cd.FoodPlaceActivity;
import com.zendetro.cd.ui.navigation.AroundDetailActivity;
import com.zendetro.cd.ui.navigation.SubScenicDetailActivity;
import com.zendetro.cd.ui.raiders.PlaceDetailActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AroundFragment extends BaseFragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private TextView titleTv;
	private ImageView backIv, rightIv;
	private PoiSearch mPoiSearch = null;
	private MapView mapView;
	private BaiduMap mBaiduMap = null;
	/**
	 * True until the first location fix arrives; while true, onStart shows the loading dialog and
	 * the location listener auto-selects the scenic-spot tab.
	 */
	private boolean isFirstIn = true;
	/**
	 * Set only by the location listener; PostHttp reads its longitude and latitude, so a request
	 * needs a fix to have arrived first.
	 */
	private LatLng currentLatLng;
	private ListView lv;
	/**
	 * True while the list is shown and the map is hidden.
	 */
	private boolean list_map = false;
	private BaiduListAdapter baiduListAdapter = null;
	private RadioGroup rG;
	private Place place;
	private CommonUtil commonUtil;
	private int type; // 1餐厅，2住宿，3娱乐，4购物，5景点，6泊车，7厕所
	/**
	 * Incremented by each PostHttp call; responses and handler messages carrying an older number
	 * are dropped.
	 */
	private int requestSeq;

	/**
	 * Icon given to markers added next; each tab sets it, parking items may replace it per item,
	 * and onDestroy recycles it.
	 */
	private BitmapDescriptor mIconMaker;
	private MyLocationListener mLocationListener;

	public AroundFragment() {
		super();
	}

	public static AroundFragment newInstance() {
		return new AroundFragment();
	}

	@Override
	protected int initUI() {
		return R.layout.home_around;
	}

	@Override
	protected void initViews() {
		context.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		titleTv = (TextView) rootView.findViewById(R.id.head_title);
		titleTv.setText(R.string.home_around);
		backIv = (ImageView) rootView.findViewById(R.id.head_back);
		backIv.setVisibility(View.INVISIBLE);
		rightIv = (ImageView) rootView.findViewById(R.id.head_right);
		rightIv.setVisibility(View.VISIBLE);
		mapView = (MapView) rootView.findViewById(R.id.mapview);
		lv = (ListView) rootView.findViewById(R.id.list);
		rG = (RadioGroup) rootView.findViewById(R.id.radio_group);
	}

	@Override
	protected void initActivity() {
		place = new Place();
		commonUtil = new CommonUtil(getActivity());
		mLocationListener = new MyLocationListener();
		rightIv.setOnClickListener(this);
		// 初始化搜索模块
		mPoiSearch = PoiSearch.newInstance();
		rG.setOnCheckedChangeListener(this);
		// 地图初始化
		mBaiduMap = mapView.getMap();

		// 设置地图的比例
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(13.5f);
		mBaiduMap.setMapStatus(msu);

		// 隐藏缩放控件
		mapView.showZoomControls(false);

	}

	@Override
	public void onStart() {
		super.onStart();
		// 开启定位
		mBaiduMap.setMyLocationEnabled(true);

		// The listener stops locating after its first fix, so each onStart yields one fresh fix
		// and one map recentre.
		BDLocationUtil.getInstance().startMultiLoc(mLocationListener);
		// The listener dismisses this dialog when the fix arrives.
		if (isFirstIn) {
			commonUtil.showProgressDialog("正在加载...", false);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// 关闭定位
		mBaiduMap.setMyLocationEnabled(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapView != null)
			mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mapView != null)
			mapView.onResume();

	}

	@Override
	public void onDestroy() {
		// The map fields are nulled here; HTTP callbacks, the handler and the location listener
		// check for null and stop, because they can still fire after destruction.
		BDLocationUtil.getInstance().stopLoc();
		if (mIconMaker != null)
			mIconMaker.recycle();
		// 关闭图层定位
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
			mBaiduMap = null;

		}
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}

		mPoiSearch.destroy();
		super.onDestroy();
	}

	private void initResult(List<Place> results) {
		// Clears first so markers from the previously chosen category do not stay on the map.
		mBaiduMap.clear();
		initOverlay(results);
		// A new adapter is built per result set so it gets the current type.
		baiduListAdapter = new BaiduListAdapter(getActivity(),
				R.layout.baidu_listitem, type);
		lv.setAdapter(baiduListAdapter);
		baiduListAdapter.setmDatas(results);

	}

	// 将POI信息显示到地图
	private void initOverlay(List<Place> results) {

		for (final Place item : results) {

			// For parking, carType "1", "2" and "3" pick bus, car and bike icons. Any other value
			// keeps whatever icon was last assigned: the tab's icon, or the previous item's
			// parking icon.
			if (type == 6) { // 泊车
				if ("1".equals(item.getCarType())) {
					mIconMaker = BitmapDescriptorFactory
							.fromResource(R.drawable.around_bus);
				} else if ("2".equals(item.getCarType())) {
					mIconMaker = BitmapDescriptorFactory
							.fromResource(R.drawable.around_car);
				} else if ("3".equals(item.getCarType())) {
					mIconMaker = BitmapDescriptorFactory
							.fromResource(R.drawable.around_bike);
				}
			}

			// The coordinates arrive as strings, so an item with a null or non-numeric latitude
			// or longitude is skipped.
			LatLng latLng;
			try {
				latLng = new LatLng(Double.parseDouble(item.getLatitude()),
						Double.parseDouble(item.getLongitude()));
			} catch (NumberFormatException e) {
				continue;
			} catch (NullPointerException e) {
				continue;
			}
			OverlayOptions overlayOptions = new MarkerOptions()
					.position(latLng)
					.animateType(MarkerOptions.MarkerAnimateType.drop).icon(mIconMaker)
					.zIndex(5).title(item.getName());

			// The Place travels with the marker under "poi" so the marker click listener can
			// recover it.
			Marker marker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
			Bundle bundle = new Bundle();
			bundle.putSerializable("poi", item);
			marker.setExtraInfo(bundle);

		}

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				// 隐藏infowindow
				mBaiduMap.hideInfoWindow();
			}

		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Reads back the Place stored under "poi" when the marker was added.
				final Place item = (Place) marker.getExtraInfo().getSerializable(
						"poi");
				LatLng ll = marker.getPosition();
				TextView tv = new TextView(context);
				tv.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				tv.setBackgroundResource(R.drawable.my_toast_style);
				tv.setTextColor(Color.WHITE);
				tv.setGravity(Gravity.CENTER);
				// Scenic spots are labelled with their scenic name, and every other category with
				// its name.
				if (type == 5) {
					tv.setText(item.getScenicname());
				} else {
					tv.setText(item.getName());
				}
				int padding = (int) ViewUtil.dip2px(context, 5);
				tv.setPadding(padding, padding, padding, padding);
				// The info window is anchored at the marker's position, using the given y offset
				// of -20.
				InfoWindow infoWindow = new InfoWindow(tv, ll, -20);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mBaiduMap.hideInfoWindow();
						// Type 1 copies id into restId before opening the food screen. Types 2, 3
						// and 4 open the same detail screen with "types" 2, 0 and 1 respectively,
						// so that extra does not equal type. Type 5 passes a ScenicSpotsEntiy
						// built from id, pics and coordinates under "key". Types 6 and 7 both open
						// the around-detail screen.
						switch (type) {
							case 1:
								item.setRestId(item.getId());
								Intent intent1 = new Intent(context,FoodPlaceActivity.class);
								intent1.putExtra("obj", item);
								context.startActivity(intent1);
								break;

							case 2:
								Intent intent2 = new Intent(context,PlaceDetailActivity.class);
								Bundle bundle2 = new Bundle();
								bundle2.putSerializable("obj", item);
								bundle2.putInt("types", 2);
								intent2.putExtras(bundle2);
								context.startActivity(intent2);
								break;

							case 3:
								Intent intent3 = new Intent(context,PlaceDetailActivity.class);
								Bundle bundle3 = new Bundle();
								bundle3.putSerializable("obj", item);
								bundle3.putInt("types", 0);
								intent3.putExtras(bundle3);
								context.startActivity(intent3);
								break;

							case 4:
								Intent intent4 = new Intent(context,PlaceDetailActivity.class);
								Bundle bundle4 = new Bundle();
								bundle4.putSerializable("obj", item);
								bundle4.putInt("types", 1);
								intent4.putExtras(bundle4);
								context.startActivity(intent4);
								break;

							case 5:
								ScenicSpotsEntiy scenic = new ScenicSpotsEntiy();
								scenic.setId(item.getId());
								scenic.setPics(item.getPics());
								scenic.setLatitude(item.getLatitude());
								scenic.setLongitude(item.getLongitude());
								Bundle bundle5 = new Bundle();
								bundle5.putSerializable("key", scenic);
								Intent intent5 = new Intent(context, SubScenicDetailActivity.class);
								intent5.putExtras(bundle5);
								context.startActivity(intent5);
								break;

							case 6:
								Bundle bundle6 = new Bundle();
								bundle6.putSerializable("obj", item);
								Intent intent6 = new Intent(context, AroundDetailActivity.class);
								intent6.putExtras(bundle6);
								context.startActivity(intent6);
								break;
							case 7:
								Bundle bundle7 = new Bundle();
								bundle7.putSerializable("obj", item);
								Intent intent7 = new Intent(context, AroundDetailActivity.class);
								intent7.putExtras(bundle7);
								context.startActivity(intent7);
								break;

							}

						}
					});

				mBaiduMap.showInfoWindow(infoWindow);
				return true;
			}
		});
	}

	/**
	 * Posts x as longitude and y as latitude, with row 1000. The type parameter is sent only when
	 * it is non-empty, which is how parking ("6") and toilets ("7") share one URL. Uses a
	 * 30-second timeout.
	 */
	private void PostHttp(String url, String type) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(30000);
		// Example: two quick tab changes send seq 1 and then seq 2, leaving requestSeq at 2. When
		// the first response arrives, its seq of 1 fails the check below, so it is ignored and its
		// dialog handling is skipped.
		final int seq = ++requestSeq;
		RequestParams params = new RequestParams();
		params.put("x", currentLatLng.longitude);
		params.put("y", currentLatLng.latitude);
		params.put("row", 1000);
		if (!"".equals(type)) {
			params.put("type", type);
		}
		System.out.println(url + params.toString());

		asyncHttpClient.post(url, params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
						if (seq != requestSeq)
							return;
						// The fragment has been destroyed, so only the dialog is dismissed.
						if (mBaiduMap == null) {
							commonUtil.dismiss();
							return;
						}
						mBaiduMap.clear();
						commonUtil.shortToast("请求数据失败！");
						commonUtil.dismiss();
					}


					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						if (seq != requestSeq)
							return;
						// The finally block below dismisses the dialog again, so every outcome
						// ends with it closed.
						commonUtil.dismiss();
						if (mBaiduMap == null)
							return;
						System.out.println("=======" + arg2);
						// S000 hands the list to the handler, S111 means nothing nearby, and any
						// other msg is treated as failure. A body that is not JSON is also
						// treated as failure.
						try {
							if ("S000".equals(new JSONObject(arg2).getString(
									"msg"))) {
								Gson gson = new Gson();
								AroundBean aroundBean = gson.fromJson(arg2,
										AroundBean.class);
								List<Place> result = aroundBean.getResult();
								// Sends what=1 and arg1=seq; handler checks seq again because a
								// newer request may start before the message is handled.
								Message message = Message.obtain(handler, 1, seq, 0,
										result);
								message.sendToTarget();
							} else if ("S111".equals(new JSONObject(arg2)
									.getString("msg"))) {
								mBaiduMap.clear();
								commonUtil.shortToast("附近没有相关信息");
							}

							else {
								mBaiduMap.clear();
								commonUtil.shortToast("请求失败!");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mBaiduMap.clear();
							commonUtil.shortToast("请求失败!");
						} finally {
							LogUtil.d("111", "周边列表" + arg2);
							commonUtil.dismiss();
						}
					}
				});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		new LatLngBounds.Builder().include(currentLatLng).build();
		// Empties the old category's list before the new request so stale rows are not shown while
		// loading.
		if (null != baiduListAdapter) {
			baiduListAdapter.clear();
			baiduListAdapter.notifyDataSetChanged();
		}
		// The response callbacks dismiss this dialog.
		commonUtil.showProgressDialog("正在加载...");
		// Each tab sets the icon, type and URL together. Example: the park tab gives icon park,
		// type 6, and AROUND_LIST_URL with type "6".
		switch (checkedId) {
		case R.id.radio_tab_btn_food:
			mIconMaker = BitmapDescriptorFactory
					.fromResource(R.drawable.around_poi_overlay_logo_food);
			type = 1;
			PostHttp(Constans.RESTAURANT_LIST_URL, "");
			break;
		case R.id.around_tab_btn_hotel:
			mIconMaker = BitmapDescriptorFactory
					.fromResource(R.drawable.around_poi_overlay_logo_hotel);
			type = 2;
			PostHttp(Constans.YUJIALE_LIST_URL, "");
			break;
		case R.id.around_tab_btn_relaxation:
			mIconMaker = BitmapDescriptorFactory
					.fromResource(R.drawable.around_poi_overlay_logo_relaxation);
			type = 3;
			PostHttp(Constans.YULE_LIST_URL, "");
			break;
		case R.id.around_tab_btn_scenic_spot:
			mIconMaker = BitmapDescriptorFactory
					.fromResource(R.drawable.around_poi_overlay_logo_scenic_spot);
			type = 5;
			PostHttp(Constans.SCENIC_LIST_URL, "");
			break;
		case R.id.around_tab_btn_park:
			mIconMaker = BitmapDescriptorFactory
					.fromResource(R.drawable.around_poi_overlay_logo_park);
			type = 6;
			PostHttp(Constans.AROUND_LIST_URL, "6");
			break;
		case R.id.around_tab_btn_toilet:
			mIconMaker = BitmapDescriptorFactory
					.fromResource(R.drawable.around_poi_overlay_logo_toilet);
			type = 7;
			PostHttp(Constans.AROUND_LIST_URL, "7");
			break;
		case R.id.around_tab_btn_shopping:
			mIconMaker = BitmapDescriptorFactory
					.fromResource(R.drawable.around_poi_overlay_logo_shop);
			type = 4;
			PostHttp(Constans.SHOPPING_PLACE_LIST_URL, "");
			break;
		}

	}

	/**
	 * The no-argument Handler is bound to the looper of the thread that creates the fragment, and
	 * initResult touches the map and list from that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Skips rendering after onDestroy has nulled the map, or when a newer request has
				// been sent since this one.
				if (mBaiduMap != null && msg.arg1 == requestSeq)
					initResult((List<Place>) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 列表地图切换
		case R.id.head_right:
			// The header icon shows the mode the next tap switches to, and list_map records the
			// mode now shown.
			if (list_map) {
				rightIv.setImageResource(R.drawable.baidulist2);
				mapView.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				list_map = false;
			} else {
				rightIv.setImageResource(R.drawable.baidumap);
				mapView.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				list_map = true;
			}
			break;
		}
	}

	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// mapView is null after onDestroy, so late fixes are ignored.
			if (location == null || mapView == null)
				return;

			commonUtil.dismiss();
			// Direction is fixed at 100; accuracy comes from the fix's radius.
			MyLocationData locData = new MyLocationData.Builder()
					.direction(100).accuracy(location.getRadius())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			currentLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());

			// Recentres on the fix at zoom 14, closer than the initial 13.5.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
					currentLatLng, 14.0f);
			mBaiduMap.animateMapStatus(u);

			// This must come after currentLatLng is set, because performClick fires
			// onCheckedChanged and PostHttp, which read it.
			if (isFirstIn) {
				rG.findViewById(R.id.around_tab_btn_scenic_spot).performClick();
				isFirstIn = false;
			}

			// Stops after one fix; onStart starts it again.
			BDLocationUtil.getInstance().stopLoc();
		}

	}

}
