/*
 * Builds the mall home screen. It shows an auto-rotating banner of ads and a list of recommended
 * stores, and has two image buttons that open product lists. Both loads are started in
 * initActivity, and their replies arrive on the handler under Canst codes. The banner reply builds
 * the pager and one indicator dot per ad. A background scheduled task advances currentItem and
 * posts message 1, so the page change happens on the main thread. Manual swipes update currentItem
 * through the page listener, so auto-scrolling carries on from the page the user chose.
 */
package com.zendetro.cd.ui.cd.shopmail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.FishingAdAdapter;
import com.zendetro.cd.adapter.ShopRecommendListAdapter;
import com.zendetro.cd.bean.FishingBannerItem;
import com.zendetro.cd.bean.ShoppingCenterJson;
import com.zendetro.cd.ui.cd.ShoppingListActivity;
import com.zendetro.cd.util.Canst;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("InflateParams")
public class ShoppingMailActivity extends BaseActivity {

	private InsideViewPager vp;
	private LinearLayout dotLlyt;
	private FishingAdAdapter vpa;
	private List<FishingBannerItem.Result> bannerList = null;
	private List<ImageView> dotList;
	private CommonUtil commonUtil;
	private ListView gvList;
	private ImageView ivTejia,ivTuijian;

	private LinearLayout container;
	
	private ShopRecommendListAdapter adapter;
	private ScheduledExecutorService scheduledExecutorService;
	private int currentItem = 0;
	private List<ShoppingCenterJson.DianPu> results;
	private List<ShoppingCenterJson.DianPu> shopRecommendList = new ArrayList<ShoppingCenterJson.DianPu>();//推荐店铺
	private List<ShoppingCenterJson.DianPu> result = new ArrayList<ShoppingCenterJson.DianPu>();//推荐店铺
	@Override
	protected void initUI() {
		setContentView(R.layout.activity_shopping);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.head_title)).setText("商城");
		findViewById(R.id.head_back).setOnClickListener(this);

		vp = (InsideViewPager) findViewById(R.id.vp);
		dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);

		ivTejia = (ImageView) findViewById(R.id.iv_shopping_tejia);
		ivTuijian = (ImageView) findViewById(R.id.iv_shopping_tuijian);
		ivTejia.setOnClickListener(this);
		ivTuijian.setOnClickListener(this);

		container = (LinearLayout) findViewById(R.id.shopping_container);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(ShoppingMailActivity.this);
		commonUtil.showProgressDialog("正在加载...");
		gvList = (ListView) findViewById(R.id.shopping_lv);
		adapter = new ShopRecommendListAdapter(mContext, R.layout.shopping_store_item);
		// The codes AD_RESULT and SHOP_RECOMMEND route each reply to the matching handler case.
		HttpUtils.PostADResult(Constans.FISHING_AD_URL, "5",
				Canst.AD_RESULT, handler, commonUtil);
		HttpUtils.PostShopRecommendedList(Constans.SHOPPING_MAIL_STORE,
				Canst.SHOP_RECOMMEND, handler, commonUtil);
	}
	
	/**
	 * Sets the list to the full height of its rows so that it shows every store at once inside the
	 * surrounding container. For example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 =
	 * 304. The cast requires the list's layout params to be MarginLayoutParams.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is inflated fresh with no recycled view and measured unconstrained, just to
			// read its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10); // 四周间距10
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	// 显示自动广告条数据
	private void fillBanner() {
		
				// Must run only after case AD_RESULT has set bannerList. Old dots are removed
				// first so that refilling does not duplicate them. There is one dot per banner,
				// and the first one starts selected.
				vpa = new FishingAdAdapter(mContext, bannerList);
				vp.setAdapter(vpa);
				vp.setOnPageChangeListener(new HomePageADChangeListener());
				dotList = new ArrayList<ImageView>();
		dotLlyt.removeAllViews();
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 5, 5, 5);
			imageView.setLayoutParams(lp);
			imageView.setBackgroundResource(R.drawable.banner_dot_selector);
			if (i == 0) {
				imageView.setSelected(true);
			}
			dotLlyt.addView(imageView);
			dotList.add(imageView);
		}
	}

	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// Runs on the executor thread, not the UI thread, so it only updates the index and
			// leaves the pager change to the handler.
			synchronized (vp) {
				if (dotList != null && dotList.size() != 0) {
					// The index wraps around the number of dots. For example, with 3 banners, 2
					// goes back to 0.
					currentItem = (currentItem + 1) % dotList.size();
				} else {
					// Before the banner reply arrives there are no dots, so the task does nothing
					// and sends no message.
					return;
				}
				handler.sendEmptyMessage(1);
			}
		}
	}

	// 广告条横向轮换器
	private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the shared index in step with manual swipes and marks exactly one dot as
			// selected.
			currentItem = position;
			for (int i = 0; i < dotList.size(); i++) {
				if (i == position)
					dotList.get(i).setSelected(true);
				else
					dotList.get(i).setSelected(false);
			}
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Canst.AD_RESULT:
				bannerList = (List<FishingBannerItem.Result>) msg.obj;
				fillBanner();
				break;
			case 1:
				// Message 1 comes from ScrollTask and applies the index it computed.
				vp.setCurrentItem(currentItem);
				break;
			case Canst.SHOP_RECOMMEND:
				results = (List<ShoppingCenterJson.DianPu>) msg.obj;
		    	// Only stores with a non-empty speList are added to result. The others are dropped
		    	// before the adapter sees them.
		    	for(int i=0; i<results.size(); i++){
		    		if(results.get(i).getSpeList()!=null && results.get(i).getSpeList().size()!=0){
		    			result.add(results.get(i));
		    		}
		    	}
		    	adapter.setmDatas(result);
		    	gvList.setAdapter(adapter);
		    	
		    	// The height is set after the adapter is attached, because the measurement reads
		    	// rows through listView.getAdapter().
		    	setListViewHeightBasedOnChildren(gvList);
		    	container.setVisibility(View.VISIBLE);

				break;
			}
		};
	};

	@Override
	public void onStart() {
		// A new executor is created on every start because the one shut down in onStop cannot be
		// reused. The first scroll comes after 1 second, then every 6 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both buttons open ShoppingListActivity and differ only in the type extra: 3 here and 1
		// for the other button.
		case R.id.iv_shopping_tejia:
			Bundle bundle1 = new Bundle();
			bundle1.putInt("type", 3);
			pageJumpResultActivity(this, ShoppingListActivity.class, bundle1);
			break;

		case R.id.iv_shopping_tuijian:
			Bundle bundle2 = new Bundle();
			bundle2.putInt("type",1);
			pageJumpResultActivity(this, ShoppingListActivity.class, bundle2);
			break;
		}
	}

}
