/*
 * Loads one spa place passed in the intent as "obj", then replaces it with the server's full
 * record to fill the title, phone, address and an image banner with dot indicators. It also loads
 * the first three comments into a list and starts a location client whose listener records a
 * device fix. The address click opens the traffic screen only when the place has coordinates and a
 * fix has arrived. The content title and ticket clicks forward the place to the comment list, the
 * login screen or the order screen.
 */
package com.zendetro.cd.ui.cd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.navi.NaviParaOption;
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
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.cd.order.OrderFishingPlaceActivity;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.ui.raiders.TrafficActivity;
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

public class SpaDetailActivity extends BaseActivity{
	
	private TextView titleTv,contentTV,phoneTV,addressTV,contentTitle;
	private InsideViewPager bannerVp;
	/**
	 * Starts empty; fillDate appends one item per image URL of the place.
	 */
	private List<BannerItem> bannerList = new ArrayList<BannerItem>();
	private ViewPagerAdapter vpa;
	private LinearLayout dotLlyt;
	private List<ImageView> dotList;

	private List<Comment> commentList = new ArrayList<Comment>();
	
	private String commentUrl;
	private CommonUtil commonUtil;
	private CommentListAdapter adapter;
	private NoScrollListView lv;
	private Place place;
	private User user;
	private Button ticketBtn;
	private String spaUrl="";
	
	
	
	@Override
	protected void initUI() {
		setContentView(R.layout.cd_spa_detail);
	}

	@Override
	protected void initViews() {
		commonUtil = new CommonUtil(mContext);
		commonUtil.showProgressDialog("正在加载...");
		// The intent place is read here and again in initActivity; until the detail response
		// arrives, only its id is used.
		place = (Place) getIntent().getSerializableExtra("obj");
		titleTv = (TextView) findViewById(R.id.head_title);
		contentTV = (TextView) findViewById(R.id.spa_content);
		contentTitle = (TextView) findViewById(R.id.content_title);
		contentTitle.setOnClickListener(this);
		phoneTV = (TextView) findViewById(R.id.spa_phone);
		addressTV = (TextView) findViewById(R.id.spa_address);
		addressTV.setOnClickListener(this);
		findViewById(R.id.head_back).setOnClickListener(this);
		bannerVp = (InsideViewPager) findViewById(R.id.vp);
		dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
		lv = (NoScrollListView) findViewById(R.id.pl_lv);
		ticketBtn = (Button) findViewById(R.id.ticket);
		ticketBtn.setOnClickListener(this);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Read once at start, so the id checked in onClick reflects the session as it was when the
		// screen opened.
		user = new UserSession(this).getUser();
		spaUrl=Constans.SPA_DETAIL_URL;
		commentUrl = Constans.PLACE_COMMENT_URL;
		place = (Place) getIntent().getSerializableExtra("obj");
		
		if (NetUtil.checkNetWorkStatus(mContext)) {
			// Page "1" with row "3" asks for the first three comments of this place.
			requestCommentData(commentUrl, place.getId(), "1",  "3");
			requestData(spaUrl);
		} else {
			commonUtil.dismiss();
			NetUtil.setNetwork(mContext);
		}
		// Location is started even without a network, so a fix can still be recorded.
		locationClient();
	}
	
	/**
	 * Repeats the initial comment request with the same page and row, rebuilding the comment list.
	 */
	public void updateComment() {
		requestCommentData(commentUrl, place.getId(), "1",  "3");
	}
	/**
	 * 申请温泉信息
	 * @param spaUrl
	 */
	private void requestData(String spaUrl) {
		RequestParams rp = new RequestParams();
		LogUtil.d("bbb", "SpaActivity:place.getId():"+place.getId()+"place.getRestId():"+place.getRestId());
		// The place id is the only parameter sent.
		rp.put("id", place.getId());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(spaUrl, rp, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int paramInt, Header[] paramArrayOfHeader,
					String responseString) {
				JSONObject obj;
				try {
					obj = new JSONObject(responseString);
					// Swaps the intent place for the server's version; later clicks and the map
					// jump use this object.
					place = new Gson().fromJson(obj.getString("result"), Place.class);
					fillDate();
					LogUtil.d("bbb", "SpaActivity:请求place成功");
				} catch (JSONException e) {
					commonUtil.shortToast("网络异常!");
					LogUtil.d("bbb", "SpaActivity:请求place失败");
					e.printStackTrace();
				}finally{
					// Closes the dialog opened in initViews, whether or not parsing succeeded.
					commonUtil.dismiss();
				}
				LogUtil.e("bbb", "SpaActivity:"+responseString);
			}
			@Override
			public void onFailure(int paramInt, Header[] paramArrayOfHeader,
					String paramString, Throwable paramThrowable) {
				commonUtil.shortToast("网络异常!");
				commonUtil.dismiss();
			}
		});
	}
	
	protected void fillDate() {		
		titleTv.setText(place.getName());
		phoneTV.setText(place.getMobile());
		addressTV.setText(place.getAddress());
		// The coordinates are kept as strings and checked for emptiness in jumpToMap before use.
		latitude = place.getLatitude();
		longiTude = place.getLongitude();
		// Copies only each image's URL into a new BannerItem so the shared ViewPagerAdapter can
		// show the place's pictures.
		for (int i = 0; i < place.getImgList().size(); i++) {
			BannerItem item = new BannerItem();
			item.setUrl(place.getImgList().get(i).getUrl());		
			bannerList.add(item);
		}
		fillBanner();
	}


	private void requestCommentData(String url, String placeId, String page,
			String row) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The comment endpoint is keyed by objectId, here the place id.
		params.put("objectId", placeId);
		params.put("page", page);
		params.put("row", row);

		asyncHttpClient.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int paramInt, Header[] paramArrayOfHeader,
					String responseString) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseString);
					JSONArray jsonArray = new JSONArray(
							jsonObject.getString("result"));
					// A new adapter is made for each response, so the list shows only the latest
					// page rather than adding to it.
					adapter = new CommentListAdapter(mContext,
							R.layout.spa_comment_item);
					List<Comment> commentlist = new ArrayList<Comment>();
					LogUtil.d("ddd", "array.length()"+jsonArray.length());
					for (int i = 0; i < jsonArray.length(); i++) {
						Comment comment = new Gson().fromJson(
								jsonArray.getString(i), Comment.class);
						commentlist.add(comment);
						LogUtil.d("hhh", "2commentList.size()"+commentList.size()+comment.getContent());
					}
					LogUtil.d("ddd", "commentList.size()"+commentList.size());
					adapter.setmDatas(commentlist);
					lv.setAdapter(adapter);
					// The dialog is closed here only after the list is bound.
					commonUtil.dismiss();
				} catch (JSONException e) {
					commonUtil.shortToast("网络异常");
					e.printStackTrace();
				}
				
				LogUtil.d("ccc", "FoodPlaceActivity" + responseString);
			}

			@Override
			public void onFailure(int paramInt, Header[] paramArrayOfHeader,
					String paramString, Throwable paramThrowable) {
				commonUtil.shortToast("网络异常");
			}
		});

	}
	
	private void fillBanner() {
		
		vpa = new ViewPagerAdapter(mContext, bannerList);
		bannerVp.setAdapter(vpa);
		bannerVp.setOnPageChangeListener(new HomePageADChangeListener());
		dotList = new ArrayList<ImageView>();
		// Clears any earlier dots so the count matches the current banner list.
		dotLlyt.removeAllViews();
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mLayoutParams.setMargins(5, 5, 5, 5);
			imageView.setLayoutParams(mLayoutParams);
			imageView.setBackgroundResource(R.drawable.banner_dot_selector);
			if (i == 0) {
				imageView.setSelected(true);
			}
			dotLlyt.addView(imageView);
			dotList.add(imageView);
		}

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle bundle;
		switch (v.getId()) {
		case R.id.content_title:
			// When the user id equals "0", the place is sent with module "c007" and type 7 to the
			// full comment screen; any other id shows a toast and opens login.
			if("0".equals(user.getId())){
				place.setModule("c007");
				bundle = new Bundle();
				bundle.putInt("type", 7);
				bundle.putSerializable("obj", place);
				Intent intent = new Intent(this, AllCommentActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				commonUtil.shortToast("请先登录");
				pageJumpResultActivity(this, LoginActivity.class, null);
			}
			
			break;
		case R.id.ticket:
			bundle = new Bundle();
			
			// The order screen gets the place id, name and type "3" as strings.
			bundle.putString("id", place.getId());
			bundle.putString("name", place.getName());
			bundle.putString("type", "3");
			pageJumpResultActivity(this, OrderFishingPlaceActivity.class,bundle);
			break;
		case R.id.spa_address:	
			LogUtil.d("hhh", "jumpToMap");
			jumpToMap();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Filled from the place in fillDate; both empty or null means no coordinates were given.
	 */
	private String latitude;	//纬度
	private String longiTude;	//经度
	private void jumpToMap() {
		LogUtil.d("hhh", "点击");
		
		// Without destination coordinates there is nothing to pass on, so a toast is shown.
		if(TextUtils.isEmpty(latitude)||TextUtils.isEmpty(longiTude)){//未能获取到地址信息
			LogUtil.d("hhh", "lako");
			commonUtil.shortToast("未能获取地址信息");
		}else{
			// Until the listener has reported a fix, the click only logs and shows nothing.
			if(!locateSuccessed){
				LogUtil.d("hhh", "suko");
			}else{
				Bundle bb = new Bundle();
				bb.putString("latitude", latitude);
				bb.putString("longtitude", longiTude);
				pageJumpResultActivity(this, TrafficActivity.class, bb);
			}
		}
	}
	
	private LocationClient mLocClient;
	private double lat1;
	private double lng1;
	private NaviParaOption para;
	/**
	 * Set by the location listener and never reset, so once a fix has arrived, address clicks keep
	 * opening the traffic screen.
	 */
	private boolean locateSuccessed =false;
	private boolean locationFlag = false;//导航算路标志
	private void  locationClient(){
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Asks for bd09ll coordinates, with GPS on and a scan span of 500.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(500);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	BDLocationListener locationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only these three location types count as a fix; any other type, or a null location,
			// leaves locateSuccessed unchanged.
			if (location != null && (61 == location.getLocType()|| 161 == location.getLocType() || 66 == location.getLocType())) {
				lat1 = location.getLatitude();
				lng1 = location.getLongitude();
				locateSuccessed = true;
				para = new NaviParaOption();
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The client exists only if initActivity ran, so the null check guards a stop before
		// start.
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}
	
	
	private class HomePageADChangeListener implements
			ViewPager.OnPageChangeListener {
		/**
		 * Selects only the dot at the new position and clears the rest; this screen has no
		 * auto-scroll, so no index is kept.
		 */
		public void onPageSelected(int position) {
			for (int i = 0; i < dotList.size(); i++) {
				if (i == position) {
					dotList.get(i).setSelected(true);
				} else {
					dotList.get(i).setSelected(false);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}
}
