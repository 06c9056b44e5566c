/*
 * Builds the sea-fishing home screen: an auto-rotating banner with dot indicators, a
 * fishing-information preview image and buttons that lead to sub-screens. initActivity fires three
 * HttpUtils requests whose replies reach handler as messages. The banner reply builds the pager
 * and its dots, and the information reply stores the results and loads the first picture. A
 * scheduled ScrollTask and the page-change listener share currentItem under a lock on the banner
 * pager, and the handler's case 1 applies that index on the UI thread, only between onStart and
 * onStop.
 */
package com.zendetro.cd.ui.cd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.view.HorizontalListView;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.FishingAdAdapter;
import com.zendetro.cd.bean.FishingBannerItem;
import com.zendetro.cd.bean.FishingInformationBean;
import com.zendetro.cd.ui.cd.shopmail.ShoppingMailActivity;
import com.zendetro.cd.util.Canst;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FishingActivity extends BaseActivity {

	private TextView tvmall;
	private LinearLayout llmall;
	private ImageView informationIv, mallIv;
	private InsideViewPager bannerVp;
	private LinearLayout dotLlyt;
	private FishingAdAdapter vpa;
	private TextView friendTv, placeTv, activityTv, teachingTv;
	/**
	 * Stays null until the AD_RESULT message arrives; fillBanner reads its size.
	 */
	private List<FishingBannerItem.Result> bannerList = null;
	private List<ImageView> dotList;
	private HorizontalListView informationHlv;
	/**
	 * Index of the banner page to show next. ScrollTask and the page listener write it and the
	 * handler reads it, each while holding the bannerVp lock.
	 */
	private int currentItem = 0;
	private ScheduledExecutorService scheduledExecutorService;
	private List<com.zendetro.cd.bean.Module> informationList = new ArrayList<com.zendetro.cd.bean.Module>();
	private List<com.zendetro.cd.bean.Module> mallList = new ArrayList<com.zendetro.cd.bean.Module>();
	private String shoppingUrl;
	private List<FishingInformationBean.Result> results;
	private CommonUtil commonUtil;

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_fishing);
	}

	@Override
	protected void initViews() {
		TextView tv = (TextView) findViewById(R.id.head_title);
		tv.setText("海钓");
		findViewById(R.id.head_back).setOnClickListener(this);
		llmall=(LinearLayout) findViewById(R.id.ll_mall);
		tvmall=(TextView)findViewById(R.id.tv_mall);
		// This listener is replaced at the end of initViews when the activity itself is set as the
		// listener, so taps reach onClick's ll_mall case.
		llmall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commonUtil.shortToast("正在建设中");
			}
		});
            
		informationIv = (ImageView) findViewById(R.id.cd_fishing_information_iv); // 钓鱼相关资讯
		mallIv = (ImageView) findViewById(R.id.cd_fishing_mall_iv); // 钓鱼商城
		bannerVp = (InsideViewPager) findViewById(R.id.vp);
		dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
		friendTv = (TextView) findViewById(R.id.fishing_friend); // 钓友
		friendTv.setOnClickListener(this);
		placeTv = (TextView) findViewById(R.id.fishing_place); // 钓点
		placeTv.setOnClickListener(this);
		activityTv = (TextView) findViewById(R.id.fishing_activity); // 活动
		activityTv.setOnClickListener(this);
		teachingTv = (TextView) findViewById(R.id.fishing_teaching); // 教学
		teachingTv.setOnClickListener(this);
		findViewById(R.id.fishing_information_tv).setOnClickListener(this);
		llmall.setOnClickListener(this);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil=new CommonUtil(this);
		shoppingUrl="";
		//加载进度框
		commonUtil.showProgressDialog("正在加载...");

		// Codes AD_RESULT and FISHING_INFORMATION come back as the matching handler cases below.
		// One progress dialog is shown for all three requests.
		HttpUtils.PostADResult(Constans.FISHING_AD_URL, "3", Canst.AD_RESULT, handler,
				commonUtil);

		HttpUtils.PostFishingInformation(Constans.FISHING_INFORMATION_URL,
				Canst.FISHING_INFORMATION, handler, commonUtil);

		HttpUtils.PostFishingShoppingPic(shoppingUrl, handler, commonUtil);
		
		//点击跳转详情（此页仅取第一张图片）
		informationIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Bundle bundle = new Bundle();
				 // results stays null until message FISHING_INFORMATION arrives, and only its
				 // first entry is opened.
				 if (results == null || results.isEmpty()) {
					 return;
				 }
				 FishingInformationBean.Result result = results.get(0);
				 bundle.putSerializable("obj", result);
				 Intent intent=new Intent(mContext,FishingInfomationDetailActivity.class);
				 intent.putExtras(bundle);
				 mContext.startActivity(intent);
				
			}
		});
	}

	/**
	 * Adds three empty Module entries to mallList on each call.
	 */
	private void fillHlv() {

		// 设置列表显示内容
		for (int i = 0; i < 3; i++) {
			com.zendetro.cd.bean.Module infor = new com.zendetro.cd.bean.Module();
			mallList.add(infor);
		}
	}

	// 广告视图的填充
	private void fillBanner() {
		// 设置适配器的数据
		vpa = new FishingAdAdapter(mContext, bannerList);
		bannerVp.setAdapter(vpa);
		// 设置监听事件
		bannerVp.setOnPageChangeListener(new HomePageADChangeListener());
		// 设置图片下的点状图标
		dotList = new ArrayList<ImageView>();
		// Removing earlier dots lets a repeated banner reply rebuild the row without duplicates.
		dotLlyt.removeAllViews();
		// Adds one dot per banner, so dotList's size equals the page count that ScrollTask wraps
		// around.
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 5, 5, 5);
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(R.drawable.banner_dot_selector);
			if (i == 0) {
				// 第一个设置为选中
				imageView.setSelected(true);
			}
			dotLlyt.addView(imageView);
			dotList.add(imageView);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int item;
				// Reads the index under the same lock the scroll task writes it with, then changes
				// the page here on the UI thread, as Android views require.
				synchronized (bannerVp) {
					item = currentItem;
				}
				bannerVp.setCurrentItem(item);
				break;
			case Canst.AD_RESULT:
				bannerList = (List<FishingBannerItem.Result>) msg.obj;
				fillBanner();
				break;
			case Canst.FISHING_INFORMATION:
				results = (List<FishingInformationBean.Result>) msg.obj;
				
				// Uses the first picture of the first result, so this case relies on a non-empty
				// list whose first entry has at least one picture.
				ImageLoader.getInstance().displayImage("http://www.scenic-guide.example/app/"+ results.get(0).getPics().get(0).getUrl(), informationIv);
				break;
			}
		}

	};

	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (bannerVp) {
				// Until the banner reply has built the dots there is nothing to rotate, and the
				// modulo below would divide by zero. With three dots, the index then steps 0, 1,
				// 2, 0.
				if (dotList == null || dotList.size() == 0) {
					return;
				}
				// 当自动滚动时
				currentItem = (currentItem + 1) % dotList.size();
				// The page change is posted to handler because this code runs on the scheduler
				// thread, not the UI thread.
				handler.sendEmptyMessage(1);
			}
		}
	}

	private class HomePageADChangeListener implements
			ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
			// 滚动状态改变
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// 正在滚动
		}

		public void onPageSelected(int position) {
			// 当某页显示完全时
			synchronized (bannerVp) {
				// Syncing the index with a swiped page makes the next automatic step continue from
				// where the user left off.
				currentItem = position;
			}
			// Exactly one dot, the one at position, ends up selected.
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
	public void onStart() {
		// A new executor is made on each start because onStop shuts the previous one down, and a
		// shut-down executor accepts no new tasks. The first step runs after 1 second, then every
		// 6 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Stops further scroll steps while the screen is not visible.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click, before the cases below.
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.fishing_friend:
			intent = new Intent(mContext, FishingFriendActivity.class);
			startActivity(intent);
			break;
		case R.id.fishing_place:
			intent = new Intent(mContext, FishingPlaceActivity.class);
			startActivity(intent);
			break;
		case R.id.fishing_activity:
			intent = new Intent(mContext, FishingActivityActivity.class);
			startActivity(intent);
			break;
		case R.id.fishing_teaching:
			intent = new Intent(mContext, FishingTeachingActivity.class);
			startActivity(intent);
			break;
		case R.id.fishing_information_tv:
			pageJumpResultActivity(this, FishingInformationActivity.class,
					null);
			break;
			
		case R.id.ll_mall:
			pageJumpResultActivity(this, ShoppingMailActivity.class,
					null);
		}
	}
}
