/*
 * Shows one fishing place's details and lets the user navigate to it, book it or open its
 * comments. The place id from the intent drives two asynchronous POSTs. The detail response
 * reaches the handler as message 1, which fills the texts and the price, builds the banner and
 * finally reveals the container. The comment response fills the comment list. The navigation start
 * point comes from saved coordinates or from a location client. Tapping the address plans a route
 * from there to the place's coordinates. The booking button and the comment title both read the
 * place's id and name from `result`, so they depend on the detail having loaded.
 */
package com.zendetro.cd.ui.cd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.navi.sdkdemo.BNDemoGuideActivity;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.base.view.NoScrollListView;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.CommentListAdapter;
import com.zendetro.cd.adapter.ViewPagerAdapter;
import com.zendetro.cd.bean.BannerItem;
import com.zendetro.cd.bean.Comment;
import com.zendetro.cd.bean.FishingPlaceDetailBean;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.ui.cd.order.OrderFishingPlaceActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *⚠ 钓场详情
 * */
public class FishingPlaceDetailActivity extends BaseActivity {
	
	private TextView	titleTv, ticketTitleTv, addressTv, phoneTv, contentTitle, shortDesTv, longDesTv;// 导航栏标题
	private InsideViewPager	bannerVp;							// 图片广告位翻页组件
	private LinearLayout	dotLlyt,llContent;									// 广告位下部小点容器
	/**
	 * Rebuilt by fillBanner with one dot per banner image, so dot index i matches page i;
	 * HomePageADChangeListener reads it to move the highlight.
	 */
	private List<ImageView>	dotList;									// 广告位上的小点列表
	private NoScrollListView	lv;									// 评论列表
	private CommentListAdapter	adapter;
	private Button				moreBtn;
	
	private Place			place; 				// 模块对象 准备跳转评论列表
	private CommonUtil		commonUtil;
	private String			id						= "";					// 钓场编号
	/**
	 * Filled from the detail's image list in handler case 1, just before fillBanner builds the
	 * adapter and dots from it.
	 */
	private List<BannerItem>	bannerList			= new ArrayList<BannerItem>();		// 图片广告位列表
	private List<Comment>		commentList			= new ArrayList<Comment>();		// 评论列表
	
	private ViewPagerAdapter	vpa;
	private LinearLayout		container;							// 总布局
	/**
	 * Becomes true from saved coordinates in initActivity or from an accepted location fix; the
	 * address tap does nothing while it is false.
	 */
	private boolean				locateSuccessed		= false;		// 是否定位成功
	/**
	 * Together with lat1, the start node of the route in routeplanToNavi, in bd09ll coordinates.
	 */
	private double				lng1;			// 自己当前位置经度(百度)
	private double				lat1;			// 自己当前位置纬度
	/**
	 * Kept as strings from the detail response and only parsed to doubles when the route is
	 * planned.
	 */
	private String longiTude,latitude;
	private String baidux,baiduy;
	private SharedPreferences sharedata;
	/**
	 * Assigned in the request callback and again in the handler; onClick reads the id, name and
	 * mobile number from it.
	 */
	private FishingPlaceDetailBean.Result result;
	private String commentUrl; // 钓场评论列表接口
	private LocationClient mLocClient;
	
	/** 详情 ***** ****************************************************/
	Handler							handler				= new Handler() {
		
		// The Handler is created with no looper argument while the activity is built, so this runs
		// on the main thread and may touch views that the network callback only hands over.
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
				// 获取详情
				case 1:
					result = (FishingPlaceDetailBean.Result) msg.obj;
					titleTv.setText(result.getName());
					addressTv.setText(result.getAddress());
					
					// The price row is shown only for a non-empty value; "25" becomes "价格：¥25",
					// and an empty value leaves the row as the layout set it.
					if(result.getReserveTwo()!=null&&!TextUtils.isEmpty(result.getReserveTwo())){
						ticketTitleTv.setVisibility(View.VISIBLE);
						ticketTitleTv.setText("价格："+"¥"+result.getReserveTwo());
					}
					
					phoneTv.setText(result.getMobile());
					longiTude = result.getLongitude();
					latitude = result.getLatitude();
					// Both description views get the same text; they differ only in which one is
					// visible, and moreClick swaps them.
					shortDesTv.setText(result.getBackup());
					longDesTv.setText(result.getBackup());
					
					// Starts in the collapsed state: short text shown, long text hidden, button
					// labelled "more".
					moreBtn.setVisibility(View.VISIBLE);
					shortDesTv.setVisibility(View.VISIBLE);
					longDesTv.setVisibility(View.GONE);
					moreBtn.setText(mContext.getResources().getString(R.string.more));
					
					// One BannerItem per image URL, in response order, which also fixes the order
					// of banner pages and dots.
					for (int i = 0; i < result.getImgList().size(); i++) {
						BannerItem bannerItem = new BannerItem();
						bannerItem.setUrl(result.getImgList().get(i).getUrl());
						bannerList.add(bannerItem);
					}
					
					fillBanner();
					
					// The whole detail layout stays hidden until this point, so a failed or empty
					// response leaves it hidden.
					container.setVisibility(View.VISIBLE);

					break;
				default:
					break;
			}
		}
	};
	
	/**
	 *⚠ 点击更多
	 * */
	public void moreClick() {
		// The visibility of the short view is the only toggle state; each click flips both views
		// and the button label together.
		if (shortDesTv.getVisibility() == View.VISIBLE) {
			shortDesTv.setVisibility(View.GONE);
			longDesTv.setVisibility(View.VISIBLE);
			moreBtn.setText(mContext.getResources().getString(R.string.min));
		} else {
			shortDesTv.setVisibility(View.VISIBLE);
			longDesTv.setVisibility(View.GONE);
			moreBtn.setText(mContext.getResources().getString(R.string.more));
		}
	}
	
	@Override
	protected void initUI() {
		setContentView(R.layout.activity_fishingplace_detail);
	}
	
	@Override
	protected void initViews() {
		commonUtil = new CommonUtil(mContext);
		
		findViewById(R.id.head_back).setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.head_title);	     // 钓场名称
		ticketTitleTv = (TextView) findViewById(R.id.ticket_title);
		addressTv = (TextView) findViewById(R.id.tv_place_address); // 钓场地址
		phoneTv = (TextView) findViewById(R.id.tv_place_phone);	 // 钓场电话
		addressTv.setOnClickListener(this);
		phoneTv.setOnClickListener(this);
		
		shortDesTv = (TextView) findViewById(R.id.scenic_description_short); // 钓场简介
		longDesTv = (TextView) findViewById(R.id.scenic_description_long);
		
		moreBtn = (Button) findViewById(R.id.scenic_more);					// 点击钓场简介是否详细展示
		moreBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moreClick();
			}
		});
		
		contentTitle = (TextView) findViewById(R.id.content_title);	  // 评论（更多）
		llContent = (LinearLayout) findViewById(R.id.ll_content);	  // 评论区域
		contentTitle.setOnClickListener(this);
		
		lv= (NoScrollListView) findViewById(R.id.pl_lv);				  // 评论列表 设置了不滚动
		
		bannerVp = (InsideViewPager) findViewById(R.id.vp);    // 横幅
		dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
		findViewById(R.id.order_fishing_place).setOnClickListener(this);	// 立即预订
		container = (LinearLayout) findViewById(R.id.fishingplace_detail_container);
	}
	
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		commentUrl = Constans.PLACE_COMMENT_URL;
		// Coordinates saved under "BAIDUXY": baidux is used as longitude and baiduy as latitude.
		// Location updates start only when either one is missing.
		sharedata = getSharedPreferences("BAIDUXY", 0);
		baidux = sharedata.getString("baidux", "");
		baiduy = sharedata.getString("baiduy", "");
		Log.d("ddd","baidu坐标"+baidux+ baiduy);
		if (!TextUtils.isEmpty(baidux) && !TextUtils.isEmpty(baiduy)) {
			lng1 = Double.parseDouble(baidux);
			lat1 = Double.parseDouble(baiduy);
			locateSuccessed = true;
		} else {
			locationClient(); // 定位
		}
		// The same "id" extra is read here from the extras bundle and again below through
		// getStringExtra; both values feed the two requests.
		String id = bundle.getString("id");
		if (NetUtil.checkNetWorkStatus(mContext)) {
			// 获取钓场详情    获取评论
			
			String placeId = getIntent().getStringExtra("id");
			LogUtil.d("mmm", "lalalla"+placeId);
			// Asks for comments on this place with page "1" and row "3". It is sent before the
			// detail request, but the two replies may arrive in either order.
			requestCommentData(commentUrl, placeId, "1", "3");
			
			requestData(id);
		} else {
			// Without a network neither request is sent, so the container stays hidden.
			NetUtil.setNetwork(mContext);
		}
	}
	
	/**
	 * Posts the id to the detail URL. Only a msg of "S000" is mapped with Gson and handed to the
	 * handler; "S111" and any other msg only show a toast.
	 */
	private void requestData(String id) {
		
		RequestParams params = new RequestParams();
		params.put("id", id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(Constans.FISHING_PLACE_DETAIL_URL, params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					
					if ("S000".equals(new JSONObject(responseString).getString("msg"))) {
						FishingPlaceDetailBean fishingPlaceDetailBean = new Gson().fromJson(responseString,
																				   FishingPlaceDetailBean.class);
						
						result = fishingPlaceDetailBean.getResult();
						// what = 1 matches the only handled case in handler, which moves the view
						// updates onto the main thread.
						Message msg = Message.obtain(handler, 1, result);
						msg.sendToTarget();
					} else if ("S111".equals(new JSONObject(responseString).getString("msg"))) {
						commonUtil.shortToast("没有数据!");
					} else {
						commonUtil.shortToast("请求失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs for every successful HTTP reply, whether or not its JSON could be read,
					// so the progress dialog is always closed.
					commonUtil.dismiss();
					LogUtil.d("fff", "钓场详情" + responseString);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				commonUtil.shortToast("网络异常!");
				commonUtil.dismiss();
			}
		});
	}
	
	/**
	 *
	 *  请求钓场的评论
	 *
	 * */
	private void requestCommentData(String url, String placeId, String page, String row) {
		// Builds a new client per call. The reply's "result" field is parsed as a JSON array of
		// Comment objects and shown through a fresh adapter.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("objectId", placeId);
		params.put("page", page);
		params.put("row", row);
		LogUtil.d("ccc", "FoodPlaceActivity" + url + ":" + placeId + ":" + page + ":" + row);
		asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int status, Header[] header, String responseString) {
				
				JSONObject jo = null;
				try {
					jo = new JSONObject(responseString);
					
					// If "result" is missing or is not an array, JSONException is caught and the
					// comment area is left as it was.
					JSONArray array = new JSONArray(jo.getString("result"));
					adapter = new CommentListAdapter(mContext, R.layout.spa_comment_item);
					List<Comment> commentlist = new ArrayList<Comment>();
					LogUtil.d("ddd", "array.length()"+array.length());
					// With an empty array the comment area keeps its layout visibility and the
					// list gets no adapter.
					if(array.length()>0){
						llContent.setVisibility(View.VISIBLE);
						for (int i = 0; i < array.length(); i++) {
							Comment comment = new Gson().fromJson(array.getString(i), Comment.class);
							commentlist.add(comment);
							LogUtil.d("hhh", "2commentList.size()"+commentList.size()+comment.getContent());
						}
						LogUtil.d("ddd", "commentList.size()"+commentList.size());
						
						adapter.setmDatas(commentlist);
						lv.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				LogUtil.d("ccc", "FoodPlaceActivity" + responseString);
				commonUtil.dismiss();
			}
			
			@Override
			public void onFailure(int status, Header[] header, String responseString, Throwable throwable) {
				commonUtil.shortToast("网络异常");
			}
		});
	}
	
	/**
	 * @Title: fillBanner
	 * @Description: 填充横幅图片组件
	 */
	private void fillBanner() {
		// Builds the pager from bannerList, then recreates the dots. removeAllViews keeps old dots
		// from piling up if this runs again.
		vpa = new ViewPagerAdapter(mContext, bannerList);
		bannerVp.setAdapter(vpa);
		bannerVp.setOnPageChangeListener(new HomePageADChangeListener());
		// 向广告位下部的小点容器中填充小点
		dotList = new ArrayList<ImageView>();
		dotLlyt.removeAllViews();
		
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView dotIv = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 5, 5, 5);
			dotIv.setLayoutParams(params);
			dotIv.setBackgroundResource(R.drawable.banner_dot_selector);
			// Only the first dot starts selected, matching page 0 shown first.
			if (i == 0) {
				dotIv.setSelected(true);
			}
			dotLlyt.addView(dotIv);
			// 将小点添加到小点列表中
			dotList.add(dotIv);
		}
		
		commonUtil.dismiss();
	}
	
	/**
	 * @ClassName: HomePageADChangeListener
	 * @Description: 广告位翻页事件
	 */
	private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageSelected(int position) {
			
			// Exactly one dot stays selected: with three images and position 2, dots 0 and 1 are
			// cleared and dot 2 is set.
			for (int i = 0; i < dotList.size(); i++) {
				if (i == position) {
					dotList.get(i).setSelected(true);
				} else {
					dotList.get(i).setSelected(false);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			
			case R.id.tv_place_address:
				LogUtil.d("hhh","jumpToMap");
				// Until a location is known, the tap is ignored without any message.
				if (locateSuccessed) {
					jumpToMap();
				}
				break;
			case R.id.tv_place_phone:
				if (!TextUtils.isEmpty(result.getMobile()) && !result.getMobile().equals("")) {
					commonUtil.callPhoneDialog(result.getMobile());
				}
				break;
				
			// ⚠ 立即预订
			case R.id.order_fishing_place:
				Bundle bundle = new Bundle();
				// Passes the place's id and name with type "2" to the booking screen, opened for a
				// result.
				bundle.putString("id", result.getId());
				bundle.putString("name", result.getName());
				bundle.putString("type", "2");// type = 2 钓场
				pageJumpResultActivity(this, OrderFishingPlaceActivity.class, bundle);
				break;
			// ⚠点击评论更多
			case R.id.content_title:
				// The comment screen gets a Place carrying the id, the name and the module code
				// "c008".
				place = new Place();
				place.setId(result.getId());
				place.setName(result.getName());
				place.setModule("c008");
				
				bundle = new Bundle();
				// 6 posts the comment directly: 3 would run the restaurant purchase check and refresh FoodPlaceActivity
				bundle.putInt("type", 6);
				bundle.putSerializable("obj", place);
				Intent intent = new Intent(this, AllCommentActivity.class);// 评论列表
				intent.putExtras(bundle);
				startActivity(intent);
				break;
		}
		
	}


	private void jumpToMap() {
		// Both coordinate strings must be present. The progress dialog opened here is closed by
		// the route listener, or by routeplanToNavi when navigation is not initialised.
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longiTude)) {
			commonUtil.showProgressDialog("正在加载导航。。。。");
			routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL);
		} else {
			LogUtil.d("hhh","lako");
		}
	}
	
	/**
	 * Receives the outcome of launchNavigator. It keeps the start node so it can hand it to the
	 * guide screen.
	 */
	public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {
		
		private BNRoutePlanNode	mBNRoutePlanNode	= null;
		
		public DemoRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}
		
		@Override
		public void onJumpToNavigator() {
			commonUtil.dismiss();
			Intent intent = new Intent(FishingPlaceDetailActivity.this, BNDemoGuideActivity.class);
			Bundle bundle = new Bundle();
			// The guide screen receives the start node under ROUTE_PLAN_NODE.
			bundle.putSerializable(ROUTE_PLAN_NODE, (BNRoutePlanNode) mBNRoutePlanNode);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
		@Override
		public void onRoutePlanFailed() {
			commonUtil.dismiss();
			Toast.makeText(FishingPlaceDetailActivity.this, "算路失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	private NaviParaOption		para;
	
	private void routeplanToNavi(BNRoutePlanNode.CoordinateType coType) {
		// ---------百度地图导航---------
		if (BaiduNaviManager.isNaviInited()) {
			// The start uses the current lng1/lat1, and the end parses the place's strings with
			// longitude first; both nodes use the coordinate type passed in.
			BNRoutePlanNode sNode = new BNRoutePlanNode(lng1, lat1, "我的位置", null, coType);
			BNRoutePlanNode eNode = new BNRoutePlanNode(Double.valueOf(longiTude), Double.valueOf(latitude),
							titleTv.getText().toString(), null, coType);
			if (sNode != null && eNode != null) {
				List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
				list.add(sNode);
				list.add(eNode);
				// The list order is start then end. The listener's callbacks dismiss the dialog
				// and either open guidance or toast a failure.
				BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true,
						new DemoRoutePlanListener(sNode));
			}
			
		} else {
			// If the navigation SDK is not initialised, the dialog is simply closed and no route
			// is attempted.
			commonUtil.dismiss();
		}
	}
	
	public static final String	ROUTE_PLAN_NODE	= "routePlanNode";
	
	@Override
	protected void onDestroy() {
		// mLocClient exists only when locationClient ran, that is when no saved coordinates were
		// found.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(locationListener);
			mLocClient.stop();
		}
		super.onDestroy();
	}
	
	private void locationClient() {
		// The listener is registered before start so that no early fix is missed.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 500 ms scan span asks for repeated fixes. The client keeps running until the screen is
		// destroyed, and each accepted fix overwrites the start point.
		option.setScanSpan(500);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	BDLocationListener	locationListener	= new BDLocationListener() {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only fixes with location type 61, 161 or 66 are accepted; any other fix, or null,
			// leaves the coordinates and locateSuccessed unchanged.
			if (location != null
					&& (61 == location.getLocType() || 161 == location.getLocType() || 66 == location
							.getLocType())) {
				// 定位结果
				lat1 = location.getLatitude();
				lng1 = location.getLongitude();
				locateSuccessed = true;// 定位成功
				para = new NaviParaOption();
			}
		}
	};
}
