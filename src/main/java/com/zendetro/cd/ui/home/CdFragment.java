/*
 * Shows a home screen with an auto-scrolling banner of up to five items and seven module tiles,
 * both filled from two server POST responses, and keeps a repeating Baidu location fix.
 * initActivity sends both requests and starts location, and onResume sends them again. Each
 * response is parsed into bannerList or moduleList and passed to fillBanner or fillDate. onStart
 * schedules ScrollTask on a background executor, which advances currentItem and posts to handler
 * so the pager moves on the handler's thread. Tile clicks resolve the module's name, and
 * chooseModule starts the matching activity with the coordinates the location listener last
 * stored.
 */
package com.zendetro.cd.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.cd.BaseApplication;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.ViewPagerAdapter;
import com.zendetro.cd.bean.BannerItem;
import com.zendetro.cd.bean.CDModule;
import com.zendetro.cd.ui.cd.FishHomeActivity;
import com.zendetro.cd.ui.cd.ScenicActivity;
import com.zendetro.cd.ui.cd.SeaPlayActivity;
import com.zendetro.cd.ui.cd.SpaActivity;
import com.zendetro.cd.ui.cd.shopmail.ShoppingMailActivity;
import com.zendetro.cd.ui.raiders.AllHotelActivity;
import com.zendetro.cd.ui.raiders.CDTravelTypeListActivity;
import com.zendetro.cd.ui.raiders.RecreationActivity;
import com.zendetro.cd.ui.raiders.ThemeVisitListActivity;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CdFragment extends BaseFragment implements
		View.OnClickListener {
	private String TAG;
	private InsideViewPager bannerVp;
	private ViewPagerAdapter vpa;
	private LinearLayout dotLlyt;
	private View cdBanner;// 轮播图栏

	/**
	 * The seven tiles are bound by position to moduleList entries 0 to 6, in the order ms, hd, sy,
	 * wq, ly, md, gw, both in fillDate and in onClick.
	 */
	private RelativeLayout msRlyt, hdRlyt, syRlyt, wqRlyt, lyRlyt, mdRlyt,
			gwRlyt;// 七个模块按钮
	private TextView msTv, hdTv, syTv, wqTv, lyTv, mdTv, gwTv;
	private ImageView msIv, hdIv, syIv, wqIv, lyIv, mdIv, gwIv;
	private ImageView msIv2, hdIv2, syIv2, wqIv2, lyIv2, mdIv2, gwIv2;

	private LinearLayout xlLlyt, pwLlyt;
	private String bandurl;// 首页轮播图
	private String moduleUrl;// 首页模快

	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * currentItem is written by ScrollTask on the executor thread and by onPageSelected, and read
	 * by handler when it moves the pager.
	 */
	private int currentItem = 0; // 当前图片的索引号

	/**
	 * Holds one indicator per banner item; its size is the modulus for auto-scrolling, and a null
	 * or empty list makes ScrollTask do nothing.
	 */
	private List<ImageView> dotList;
	private List<BannerItem> bannerList;
	private List<CDModule> moduleList;
	protected BaseApplication mContext = BaseApplication.getInstance(); // 应用实例

	// 百度地图相关
	private String baiduX, baiduY;
	/**
	 * The listener sets baiduX to the longitude and baiduY to the latitude as decimal strings;
	 * both stay null until a fix is accepted.
	 */
	private double lng1, lat1;// 你的位置经纬度
	private boolean locateSuccessed = false;
	private LocationClient mLocClient;
	private LocationClientOption LocationClientoption;

	public static CdFragment newInstance() {
		return new CdFragment();
	}

	@Override
	protected int initUI() {
		return R.layout.home_cd;
	}

	@Override
	protected void initViews() {
		cdBanner = rootView.findViewById(R.id.cd_banner);
		msRlyt = (RelativeLayout) rootView.findViewById(R.id.cd_ms);
		msIv = (ImageView) rootView.findViewById(R.id.cd_ms_iv);
		msIv2 = (ImageView) rootView.findViewById(R.id.cd_ms_iv2);
		msTv = (TextView) rootView.findViewById(R.id.cd_ms_tv);
		msRlyt.setOnClickListener(this);

		hdRlyt = (RelativeLayout) rootView.findViewById(R.id.cd_hd);
		hdIv = (ImageView) rootView.findViewById(R.id.cd_hd_iv);
		hdIv2 = (ImageView) rootView.findViewById(R.id.cd_hd_iv2);
		hdTv = (TextView) rootView.findViewById(R.id.cd_hd_tv);
		hdRlyt.setOnClickListener(this);

		syRlyt = (RelativeLayout) rootView.findViewById(R.id.cd_sy);
		syIv = (ImageView) rootView.findViewById(R.id.cd_sy_iv);
		syIv2 = (ImageView) rootView.findViewById(R.id.cd_sy_iv2);
		syTv = (TextView) rootView.findViewById(R.id.cd_sy_tv);
		syRlyt.setOnClickListener(this);

		wqRlyt = (RelativeLayout) rootView.findViewById(R.id.cd_wq);
		wqIv = (ImageView) rootView.findViewById(R.id.cd_wq_iv);
		wqIv2 = (ImageView) rootView.findViewById(R.id.cd_wq_iv2);
		wqTv = (TextView) rootView.findViewById(R.id.cd_wq_tv);
		wqRlyt.setOnClickListener(this);

		lyRlyt = (RelativeLayout) rootView.findViewById(R.id.cd_ly);
		lyIv = (ImageView) rootView.findViewById(R.id.cd_ly_iv);
		lyIv2 = (ImageView) rootView.findViewById(R.id.cd_ly_iv2);
		lyTv = (TextView) rootView.findViewById(R.id.cd_ly_tv);
		lyRlyt.setOnClickListener(this);

		mdRlyt = (RelativeLayout) rootView.findViewById(R.id.cd_md);
		mdIv = (ImageView) rootView.findViewById(R.id.cd_md_iv);
		mdIv2 = (ImageView) rootView.findViewById(R.id.cd_md_iv2);
		mdTv = (TextView) rootView.findViewById(R.id.cd_md_tv);
		mdRlyt.setOnClickListener(this);

		gwRlyt = (RelativeLayout) rootView.findViewById(R.id.cd_gw);
		gwIv = (ImageView) rootView.findViewById(R.id.cd_gw_iv);
		gwIv2 = (ImageView) rootView.findViewById(R.id.cd_gw_iv2);
		gwTv = (TextView) rootView.findViewById(R.id.cd_gw_tv);
		gwRlyt.setOnClickListener(this);

		xlLlyt = (LinearLayout) rootView.findViewById(R.id.cd_xl);
		xlLlyt.setOnClickListener(this);
		pwLlyt = (LinearLayout) rootView.findViewById(R.id.cd_pw);
		pwLlyt.setOnClickListener(this);

		rootView.findViewById(R.id.banner_logo).setVisibility(View.VISIBLE);
		bannerVp = (InsideViewPager) rootView.findViewById(R.id.vp);
		dotLlyt = (LinearLayout) rootView.findViewById(R.id.banner_dot);
	}

	protected void initActivity() {

		TAG = "CdFragment";
		// onResume reuses these two URLs for its reloads.
		bandurl = Constans.SERVER_URL + Constans.EY06 + ""; // 首页轮播图
		moduleUrl = Constans.CDMODULE_LIST_URL;
		// Requests and the progress dialog only start when the network check passes; otherwise
		// NetUtil.setNetwork is called instead. The location client is started in both cases.
		if (NetUtil.checkNetWorkStatus(getActivity())) {
			commonUtil.showProgressDialog("正在加载...");
			PostResult(bandurl, "", 1);// 首页轮播图
			PostModuleResult(moduleUrl);
		} else {
			NetUtil.setNetwork(getActivity());
		}
		// 实例化定位监听
		locationClient();
	}

	// 首页数据重新加载
	@Override
	public void onResume() {
		// Reloads on every resume, with no network check and no new dialog; each successful
		// response rebuilds the banner or the tiles again.
		PostResult(bandurl, "", 1);// 首页轮播图
		PostModuleResult(moduleUrl);// 重新加载模块
		super.onResume();
	}

	/**
	 * Only module 1 has a parse branch; any other value skips straight to the final log line.
	 */
	private void PostResult(String url, String row, final int module) {

		AsyncHttpClient ac = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		if (!"".equals(module)) {
			requestParams.put("module", module);
		}
		ac.post(url, requestParams, new TextHttpResponseHandler() {
					public void onSuccess(int arg0, Header[] arg1, String response) {
						Log.d("111", "轮播图：" + response);
						switch (module) {
						case 1:// 首页轮播图
							bannerList = new ArrayList<BannerItem>();
							JSONArray array;
							try {
								JSONObject json = new JSONObject(
										response);
								array = new JSONArray(
										json.getString("result"));
								// Caps the banner at five items: a result array of 8 yields its
								// first 5, while an array of 3 yields all 3.
								if (array.length() > 5) {
									for (int i = 0; i < 5; i++) {
										// Each array element is read back as a JSON string and
										// mapped by Gson onto a BannerItem.
										BannerItem bandEntiy = new Gson()
												.fromJson(array.getString(i),
														BannerItem.class);
										bannerList.add(bandEntiy);
									}
								} else {
									for (int i = 0; i < array.length(); i++) {
										BannerItem bandEntiy = new Gson()
												.fromJson(array.getString(i),
														BannerItem.class);
										bannerList.add(bandEntiy);
									}
								}
								// The banner and its dots are rebuilt only after the whole array
								// parses. On a JSONException the dialog is dismissed and the previous
								// pager content remains.
								fillBanner();
								commonUtil.dismiss();
							} catch (JSONException e) {
								e.printStackTrace();
								commonUtil.dismiss();
							}
							break;

						default:
							break;
						}

						LogUtil.i(TAG, "轮播图" + response);

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String response, Throwable arg3) {
						// On a network failure a toast is shown and the dialog is closed, leaving
						// the current banner in place.
						commonUtil.shortToast("网络异常");
						commonUtil.dismiss();

					}
				});
	}

	// 模快加载
	private void PostModuleResult(String url) {
		LogUtil.d(TAG, "cd首页url：" + url);
		AsyncHttpClient ac = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		ac.post(url, requestParams, new TextHttpResponseHandler() {
					public void onSuccess(int arg0, Header[] arg1, String response) {
						Log.d("111", "首页图标：" + response);
						// gson解析json
						moduleList = new ArrayList<CDModule>();
						JSONArray array;
						try {
							JSONObject json = new JSONObject(
									response);

							array = new JSONArray(json.getString("result"));
							for (int i = 0; i < array.length(); i++) {
								CDModule md = new Gson().fromJson(
										array.getString(i), CDModule.class);
								moduleList.add(md);
							}
							
							// fillDate reads indices 0 through 6, so the result array must hold at
							// least seven entries in tile order; it runs only after every entry
							// has parsed.
							fillDate();
							commonUtil.dismiss();
						} catch (JSONException e) {

							e.printStackTrace();
							commonUtil.dismiss();
						}

						LogUtil.i(TAG, "模块数据：" + response);

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String response, Throwable arg3) {
						commonUtil.shortToast("网络异常");

					}
				});
	}

	// 填充数据
	protected void fillDate() {
		// 模块1
		Picasso.with(BaseApplication.getInstance())
				.load("http://www.island-travel.example/travel/" + moduleList.get(0).getPreviewpictures())
				.error(R.drawable.zwtp).into(msIv);
		// Each tile gets two images, previewpictures into the first ImageView and smallpic into
		// the second, both as paths appended to the fixed host prefix; a failed load shows the
		// zwtp drawable.
		Picasso.with(BaseApplication.getInstance())
				.load("http://www.island-travel.example/travel/" + moduleList.get(0).getSmallpic())
				.error(R.drawable.zwtp).into(msIv2);
		msTv.setText(moduleList.get(0).getCustomName());
		// 模块2
		Picasso.with(BaseApplication.getInstance())
				.load("http://www.island-travel.example/travel/" + moduleList.get(1).getPreviewpictures())
				.error(R.drawable.zwtp).into(hdIv);
		Picasso.with(BaseApplication.getInstance())
				.load("http://www.island-travel.example/travel/" + moduleList.get(1).getSmallpic())
				.error(R.drawable.zwtp).into(hdIv2);
		hdTv.setText(moduleList.get(1).getCustomName());
		// 模块3
		Picasso.with(BaseApplication.getInstance())
				.load("http://www.island-travel.example/travel/" + moduleList.get(2).getPreviewpictures())
				.error(R.drawable.zwtp).into(syIv);
		Picasso.with(BaseApplication.getInstance())
				.load("http://www.island-travel.example/travel/" + moduleList.get(2).getSmallpic())
				.error(R.drawable.zwtp).into(syIv2);
		syTv.setText(moduleList.get(2).getCustomName());
		// 模块4
		Picasso.with(BaseApplication.getInstance())
				.load("http://www.island-travel.example/travel/" + moduleList.get(3).getPreviewpictures())
				.error(R.drawable.zwtp).into(wqIv);
		Picasso.with(BaseApplication.getInstance())
				.load("http://www.island-travel.example/travel/" + moduleList.get(3).getSmallpic())
				.error(R.drawable.zwtp).into(wqIv2);
		wqTv.setText(moduleList.get(3).getCustomName());
		// 模块5
		Picasso.with(BaseApplication.getInstance())
				.load("http://www.island-travel.example/travel/" + moduleList.get(4).getPreviewpictures())
				.error(R.drawable.zwtp).into(lyIv);
		Picasso.with(BaseApplication.getInstance())
				.load("http://www.island-travel.example/travel/" + moduleList.get(4).getSmallpic())
				.error(R.drawable.zwtp).into(lyIv2);
		lyTv.setText(moduleList.get(4).getCustomName());
		// 模块6
		Picasso.with(BaseApplication.getInstance())
				.load("http://www.island-travel.example/travel/" + moduleList.get(5).getPreviewpictures())
				.error(R.drawable.zwtp).into(mdIv);
		Picasso.with(BaseApplication.getInstance())
				.load("http://www.island-travel.example/travel/" + moduleList.get(5).getSmallpic())
				.error(R.drawable.zwtp).into(mdIv2);
		mdTv.setText(moduleList.get(5).getCustomName());
		// 模块7
		Picasso.with(BaseApplication.getInstance())
				.load("http://www.island-travel.example/travel/" + moduleList.get(6).getPreviewpictures())
				.error(R.drawable.zwtp).into(gwIv);
		Picasso.with(BaseApplication.getInstance())
				.load("http://www.island-travel.example/travel/" + moduleList.get(6).getSmallpic())
				.error(R.drawable.zwtp).into(gwIv2);
		// Index 6 is the last tile; any entries beyond the seventh are not shown.
		gwTv.setText(moduleList.get(6).getCustomName());
	}

	private void fillBanner() {
		// A new adapter is built on each call, so the pager always reflects the latest bannerList.
		vpa = new ViewPagerAdapter(getActivity(), bannerList);
		bannerVp.setAdapter(vpa);

		// This listener keeps currentItem and the selected dot matched to the page on screen.
		bannerVp.setOnPageChangeListener(new HomePageADChangeListener());

		// 首页广告点
		dotList = new ArrayList<ImageView>();
		// Clearing the container first stops repeated loads from onResume from stacking extra
		// dots.
		dotLlyt.removeAllViews();
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView view = new ImageView(mContext);
			// -2 is LayoutParams.WRAP_CONTENT for both width and height.
			LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(
					-2, -2);
			lyParams.setMargins(5, 5, 5, 5);
			view.setLayoutParams(lyParams);
			view.setBackgroundResource(R.drawable.banner_dot_selector);
			if (i == 0) {// 默认选中第一个点
				view.setSelected(true);
			}
			dotLlyt.addView(view);
			dotList.add(view); // 指示器的小圆点集合
		}
	}

	public void onStart() {
		// A new executor is created on each start because the one shut down in onStop cannot take
		// new tasks; the first tick comes after 1 s, then every 6 s.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6,
				TimeUnit.SECONDS);// 六秒切换一次图片
		super.onStart();
	}

	public void onStop() {
		// Shutdown stops future ticks, but a message already queued to handler can still move the
		// pager once.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	private class ScrollTask implements Runnable {
		public void run() {
			// The lock is taken on bannerVp only here.
			synchronized (bannerVp) {
				if (dotList == null || dotList.size() == 0)
					return;
				// Wraps around: with 3 dots and currentItem 2, (2 + 1) % 3 gives 0, so the banner
				// returns to the first image.
				currentItem = (currentItem + 1) % dotList.size();
				handler.sendEmptyMessage(1); // 更新界面
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Runs on the Handler's looper thread, so the pager is changed there and not on
				// the executor thread.
				bannerVp.setCurrentItem(currentItem);
				break;
			}
		}

	};

	/**
	 * Only onPageSelected does any work; the other two callbacks are empty.
	 */
	private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			// A manual swipe updates currentItem, so the next auto-scroll continues from the page
			// the user chose.
			currentItem = arg0;

			// Exactly one dot is selected: with 4 dots and page 2 selected, dot 2 is true and dots
			// 0, 1 and 3 are false.
			for (int i = 0; i < dotList.size(); i++) {
				if (i == arg0) {
					dotList.get(i).setSelected(true);
				} else {
					dotList.get(i).setSelected(false);
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		// moduleList is only set after the first module response arrives; until then, any click
		// calls NetUtil.setNetwork.
		if (moduleList != null) {
			switch (v.getId()) {
			case R.id.cd_ms:
				chooseModule(moduleList.get(0).getCustomName());
				break;
			case R.id.cd_hd:
				chooseModule(moduleList.get(1).getCustomName());
				break;
			case R.id.cd_sy:
				chooseModule(moduleList.get(2).getCustomName());
				break;
			case R.id.cd_wq:
				chooseModule(moduleList.get(3).getCustomName());
				break;
			case R.id.cd_ly:
				chooseModule(moduleList.get(4).getCustomName());
				break;
			case R.id.cd_md:
				chooseModule(moduleList.get(5).getCustomName());
				break;
			case R.id.cd_gw:
				chooseModule(moduleList.get(6).getCustomName());
				break;
			case R.id.cd_xl:
				// This entry opens a fixed activity and does not read moduleList, yet it is still
				// reached only when moduleList is not null.
				startActivity(new Intent(context, ThemeVisitListActivity.class));
				break;

			}
		} else {
			NetUtil.setNetwork(getActivity());
		}

	}
	// 按服务端返回的模块名称跳转
	private void chooseModule(String modlueName){
		Intent intent;
		Bundle bundle=new Bundle();
		// The destination follows the tile's server-supplied name, not its position; a name that
		// matches no case opens nothing.
		switch (modlueName) {
		case "景区":
			bundle = new Bundle();
			// These extras come from the location listener and are null until a fix has been
			// accepted.
			bundle.putString("lat", baiduX);
			bundle.putString("long", baiduY);
			intent = new Intent(context, ScenicActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			LogUtil.d(TAG, "坐标地址" + baiduX + ":" + baiduY);
			break;
		case "购物":
			intent = new Intent(context, ShoppingMailActivity.class);
			startActivity(intent);
			break;
		// The hotel screen gets the empty bundle made above.
		case "酒店":
			intent = new Intent(context,
					AllHotelActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case "海上游":
			bundle.putString("lat", baiduX);
			bundle.putString("long", baiduY);
			intent = new Intent(context,
					SeaPlayActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			LogUtil.d(TAG, "坐标地址" + baiduX + baiduY);
			break;
		case "渔家乐":
			bundle.putString("lat", baiduX);
			bundle.putString("long", baiduY);
			Intent intentft = new Intent(context,
					FishHomeActivity.class);
			intentft.putExtras(bundle);
			// This case starts its activity through context rather than the fragment's own
			// startActivity.
			context.startActivity(intentft);
			break;
		case "体验项目":
			intent = new Intent(context, RecreationActivity.class);
			startActivity(intent);
			break;
		case "温泉":
			startActivity(new Intent(context, SpaActivity.class));
			break;
		case "岛内交通":
			intent = new Intent(context, CDTravelTypeListActivity.class);
			startActivity(intent);
			break;
		}
		
		
	}
	/***************** 百度地图相关 *******************/

	// 实例化定位监听
	private void locationClient() {
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(locationListener);
		LocationClientoption = new LocationClientOption();
		LocationClientoption.setOpenGps(true);
		LocationClientoption.setCoorType("bd09ll");
		// 60000 ms requests a fix every 60 seconds; each accepted fix overwrites the stored
		// coordinates.
		LocationClientoption.setScanSpan(60000);// 定位间隔多长时间一次
		mLocClient.setLocOption(LocationClientoption);
		mLocClient.start();
	}

	// 定位监听
	BDLocationListener locationListener = new BDLocationListener() {
		private String currentAdd;

		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored.
			if (location == null) {
			} else if (61 == location.getLocType()
					|| 161 == location.getLocType()
					|| 66 == location.getLocType()) {
				// Only the three listed location-type codes are accepted; any other result leaves
				// the previous coordinates as they were.
				lat1 = location.getLatitude();
				lng1 = location.getLongitude();
				currentAdd = location.getAddrStr();
				LogUtil.d(TAG, "currentAdd" + currentAdd);
				locateSuccessed = true;
				baiduX = lng1 + "";
				baiduY = lat1 + "";

				// Stores the last accepted fix and address in the BAIDUXY preferences; commit
				// writes them synchronously on the callback's thread.
				SharedPreferences baiduPos = context.getSharedPreferences(
						"BAIDUXY", Context.MODE_PRIVATE);
				SharedPreferences.Editor e = baiduPos.edit();
				e.putString("baidux", baiduX);
				e.putString("baiduy", baiduY);
				e.putString("myaddr", currentAdd);
				e.commit();
				LogUtil.d(TAG, "坐标地址" + baiduX + ":" + baiduY);
			}
		}
	};

	public void onDestroy() {
		super.onDestroy();
		// Stops location updates when the fragment is destroyed, if the client was created.
		if (mLocClient != null)
			mLocClient.stop();
		LocationClientoption.setOpenGps(false);
	}

}
