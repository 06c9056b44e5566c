/*
 * Shows one local product's detail: its title, a collapsible description, a strip of shops that
 * sell it and an auto-rotating image banner. initViews shows a progress dialog and finds the
 * views. initActivity reads the Place passed as "obj" and, if the device is online, posts its id.
 * The parsed response replaces food, then fillDate fills the views and fillBanner builds the pager
 * and its dots. Between onStart and onStop a single-thread scheduler advances currentItem every 6
 * seconds and posts to handler2, which moves the pager on the main thread. The page-change
 * listener keeps currentItem and the selected dot in step with manual swipes.
 */
package com.zendetro.cd.ui.raiders;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.view.HorizontalListView;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.ShopFoodPlaceAdapter;
import com.zendetro.cd.adapter.ViewPagerAdapter;
import com.zendetro.cd.bean.BannerItem;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.ui.cd.shopmail.ShoppingMailActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特产详情
 *
 */
public class ShopFoodDetailActivity extends BaseActivity {
	private CommonUtil commonUtil;
	private String id = "";
	private String url = "";
	private Place food;
	private TextView titleTv;
	private TextView tvWhereBuy;
	private TextView shortDesTv;
	private TextView longDesTv;
	private Button moreBtn;
	
	//滚动图片
	private InsideViewPager bannerVp;
	private LinearLayout dotLlyt;
	private List<ImageView> dotList;
	private List<BannerItem> bannerList = new ArrayList<BannerItem>();
	private ViewPagerAdapter vpa;
	private ScheduledExecutorService scheduledExecutorService;
	private LinearLayout llContainer;
	//购物
	private TextView tvGoShopmall;

	private List<Place> placeList = new ArrayList<Place>();
	private HorizontalListView placeHlv;
	private boolean isFirstIn = true;

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_food_detail);
	}

	/**
	 * 初始化视图
	 */
	@Override
	protected void initViews() {
		commonUtil = new CommonUtil(mContext);
		// The dialog opens before any request. It is dismissed on the offline branch, in the
		// success finally block, in onFailure and again at the end of fillBanner.
		commonUtil.showProgressDialog("正在加载...");
		findViewById(R.id.head_back).setOnClickListener(this);
		llContainer = ((LinearLayout)findViewById(R.id.food_detail_container));
		bannerVp = (InsideViewPager) findViewById(R.id.vp);
		dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
		
		tvGoShopmall = ((TextView)findViewById(R.id.tv_go_shopping));
		tvGoShopmall.setVisibility(View.VISIBLE);
		tvGoShopmall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pageJumpResultActivity(ShopFoodDetailActivity.this,ShoppingMailActivity.class,null);
			}
		});
		
		shortDesTv = (TextView) findViewById(R.id.scenic_description_short);
		longDesTv = (TextView) findViewById(R.id.scenic_description_long);
		moreBtn = (Button)findViewById(R.id.scenic_more);
		moreBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moreClick();
			}
		});
		placeHlv = (HorizontalListView) findViewById(R.id.hlv_foodplace);
	}
	public void moreClick(){
		// fillDate gives both text views the same text, so this toggle only swaps which one is
		// visible and flips the button label between R.string.min and R.string.more.
		if(shortDesTv.getVisibility() == View.VISIBLE){
			shortDesTv.setVisibility(View.GONE);
			longDesTv.setVisibility(View.VISIBLE);
			moreBtn.setText(mContext.getResources().getString(R.string.min));
		}else{
			shortDesTv.setVisibility(View.VISIBLE);
			longDesTv.setVisibility(View.GONE);
			moreBtn.setText(mContext.getResources().getString(R.string.more));
		}
	}
	
	/**
	 * 请求数据
	 */
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		url = Constans.SHOPFOOD_DETAIL_URL;
		// The caller must pass a Place with an id. Only its id is used before the response
		// replaces the whole object.
		food  = (Place) getIntent().getSerializableExtra("obj");
		// tvWhereBuy has to be found before the request, because fillDate may hide it.
		tvWhereBuy = (TextView) findViewById(R.id.tv_where_eat);
		tvWhereBuy.setText("在哪买");
		if (NetUtil.checkNetWorkStatus(mContext)) {
			requestData();
		} else {
			commonUtil.dismiss();
			NetUtil.setNetwork(mContext);
		}
		// titleTv is assigned after the request is posted. The response callback is delivered
		// later on the main thread, after this method returns, so fillDate still finds it set.
		titleTv = (TextView) findViewById(R.id.head_title);
	}

	private void requestData() {
		RequestParams params = new RequestParams();
		params.put("id", food.getId());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				try {
					JSONObject result = new JSONObject(responseString);
					// Gson builds a fresh Place from the result text, replacing the one from the
					// intent with the full detail including shops and images.
					food = new Gson().fromJson(result.getString("result"),Place.class);
					fillDate();
					// The content container becomes visible only after fillDate returns, so a JSON
					// parse failure leaves it hidden behind the toast.
					llContainer.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					commonUtil.shortToast("网络异常!");
					e.printStackTrace();
				} finally {
					commonUtil.dismiss();
				}
				LogUtil.d("bbb", "特产详情" + responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				commonUtil.shortToast("网络异常2!");
				commonUtil.dismiss();
			}
		});

	}

	/**
	 * 显示数据到控件
	 */
	protected void fillDate() {
		titleTv.setText(food.getName());
		
			shortDesTv.setText(food.getBackup());
			longDesTv.setText(food.getBackup());
			moreBtn.setVisibility(View.VISIBLE);
			shortDesTv.setVisibility(View.VISIBLE);
			longDesTv.setVisibility(View.GONE);
			moreBtn.setText(mContext.getResources().getString(R.string.more));
		
		//显示在哪买
		if(food.getShopList() == null || food.getShopList().size() == 0){
			tvWhereBuy.setVisibility(View.GONE);
			placeHlv.setVisibility(View.GONE);
		}else {
			placeHlv.setAdapter(new ShopFoodPlaceAdapter(mContext, food.getShopList()));
		}
		
		// Each image URL from the response becomes one BannerItem, and the banner pages and dots
		// are counted from bannerList.
		for (int i = 0; i < food.getImgList().size(); i++) {
			BannerItem item = new BannerItem();
			item.setUrl(food.getImgList().get(i).getUrl());
			bannerList.add(item);
		}
		//显示图片
		fillBanner();
	}

	/**
	 * 显示图片
	 */
	private void fillBanner() {
		// 给viewpager复制
		vpa = new ViewPagerAdapter(mContext, bannerList);
		bannerVp.setAdapter(vpa);
		bannerVp.setOnPageChangeListener(new HomePageADChangeListener());

		// 给小圆点设置
		dotList = new ArrayList<ImageView>();
		// Clearing old dots first keeps the dot count equal to bannerList's size when the banner
		// is filled again.
		dotLlyt.removeAllViews();
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView point = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 5, 5, 5);
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.banner_dot_selector);

			// Only the first dot starts selected, matching the pager's initial page 0.
			if (i == 0) {
				point.setSelected(true);
			}
			dotLlyt.addView(point);
			dotList.add(point);
		}
		commonUtil.dismiss();
	}
	

	/**
	 * 自动轮播类
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (bannerVp) {
				if (dotList != null && dotList.size() != 0) {
					// Example: with 3 dots, currentItem cycles 0, 1, 2, 0. Before the data loads
					// dotList is null, so nothing is posted and the banner stays still.
					currentItem = (currentItem + 1) % dotList.size();
					// The pager is moved through handler2 because this runs on the scheduler
					// thread and views may only be changed on the main thread.
					handler2.sendEmptyMessage(1);
				}
			}
		}
	}

	// 当Acitvity显示出来后，每6秒切换一次图片显示
	@Override
	public void onStart() {
		// A new executor is created on each onStart, since one that was shut down in onStop cannot
		// be reused. The first tick comes after 1 second, then one every 6 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6,
				TimeUnit.SECONDS);
		super.onStart();
	}

	/**
	 * 当Activity不可见的时候停止切换
	 */
	@Override
	public void onStop() {
		// 停止图片滚动
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	private int currentItem = 0;

	@SuppressLint("HandlerLeak")
	private Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				bannerVp.setCurrentItem(currentItem);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 轮播zhuangtai
	 * 
	 */
	private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Storing the swiped position means the next automatic step continues from the page
			// the user chose. The matching dot is selected and every other dot is cleared.
			currentItem = position;
			for (int i = 0; i < dotList.size(); i++) {
				if (i == position) {
					dotList.get(i).setSelected(true);
				} else {
					dotList.get(i).setSelected(false);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

	}
}
