/*
 * Shows a grid of spa places and an auto-rotating banner above it, both filled from two POST
 * requests started once the network check passes. The banner response builds the pager adapter and
 * a row of dot indicators, and the list response appends places and rebinds the grid. A
 * single-thread scheduler started in onStart sends a message every six seconds, and the
 * main-thread handler advances the shared currentItem, which the page listener also updates on
 * manual swipes. onStop shuts the scheduler down and onStart builds a fresh one.
 */
package com.zendetro.cd.ui.cd;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.SpaGridAdapter;
import com.zendetro.cd.adapter.ViewPagerAdapter;
import com.zendetro.cd.bean.BannerItem;
import com.zendetro.cd.bean.Place;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpaActivity extends BaseActivity {

	
	/**
	 * Banner endpoint (server base plus the EY06 path) and spa list endpoint, both set in
	 * initActivity before any request is sent.
	 */
	private String url,bandurl;
	protected CommonUtil commonUtil;
	private GridView spaGv;
	/**
	 * Filled only by appending in the list callback and never cleared, so a second successful
	 * response would add its places after the first.
	 */
	private List<Place> spaList=new ArrayList<Place>();
	
	private InsideViewPager bannerVp;
	private List<BannerItem> bannerList;
	private ViewPagerAdapter vpa;
	private LinearLayout dotLlyt;
	private List<ImageView> dotList;
	/**
	 * Index of the visible banner page, written by the auto-scroll handler and by the page
	 * listener on the main thread.
	 */
	private int currentItem = 0;
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_spa);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.head_title)).setText("长岛温泉欢迎您!");
		findViewById(R.id.head_back).setOnClickListener(this);
		spaGv = (GridView) findViewById(R.id.spa_gv);
		bannerVp = (InsideViewPager) findViewById(R.id.vp);
		dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		bandurl = Constans.SERVER_URL+Constans.EY06;
		url=Constans.SPA_LIST_URL;
		// Without a connection no request is sent, the network settings helper runs, and the grid
		// stays empty.
		if (NetUtil.checkNetWorkStatus(this)) {
			commonUtil.showProgressDialog("正在加载...");
			// Module 2 is the only value the banner callback parses.
			PostResult(bandurl,"",2);
			PostSpaResult(url);
		}else{
			NetUtil.setNetwork(this);
		}
		// Binds the grid to the list while it is still empty; the list callback calls this again
		// once places arrive.
		fillHlv();
	}

	/**
	 * 获取banner
	 * @param url
	 * @param row
	 * @param module
	 */
	private void PostResult(String url,String row,final int module){
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		// Because module is an int, it never equals the empty string, so the module parameter is
		// always sent.
		if(!"".equals(module)){
			requestParams.put("module", module);
		}
		asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int paramInt, Header[] paramArrayOfHeader,
					String responseString) {
				switch (module) {
				case 2:
					bannerList = new ArrayList<BannerItem>();
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						JSONArray jsonArray = new JSONArray(
								jsonObject.getString("result"));
						for (int i = 0; i < jsonArray.length(); i++) {
							BannerItem bandEntiy = new Gson().fromJson(
									jsonArray.getString(i), BannerItem.class);
							bannerList.add(bandEntiy);
						}
						// Rebuilds the pager and the dots only after every item has parsed; a JSON
						// error skips this and also leaves the progress dialog open.
						fillBanner();
						commonUtil.dismiss();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
				LogUtil.i("SpaActivity", responseString);
			}
			
			
			@Override
			public void onFailure(int paramInt, Header[] paramArrayOfHeader,
					String paramString, Throwable paramThrowable) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
			}
		});
	}	
	
	
	/**
	 * 获取温泉列表
	 */
	private void PostSpaResult(String url){
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int paramInt, Header[] paramArrayOfHeader,
					String responseString) {	
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						JSONArray jsonArray = new JSONArray(
								jsonObject.getString("result"));
						for (int i = 0; i < jsonArray.length(); i++) {
							Place place = new Gson().fromJson(
									jsonArray.getString(i), Place.class);
							// Each array element is parsed separately with Gson and added to the
							// shared list.
							spaList.add(place);
						}
						fillHlv();
					} catch (JSONException e) {
						e.printStackTrace();
						commonUtil.shortToast("加载失败");
					}finally{
						// Runs whether or not parsing failed, so the dialog shown in initActivity
						// is closed by this response.
						commonUtil.dismiss();
					}
				LogUtil.d("ccc", "SpaActivity:温泉"+responseString);
			}
			
			
			@Override
			public void onFailure(int paramInt, Header[] paramArrayOfHeader,
					String paramString, Throwable paramThrowable) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
			}
		});
	}
	/**
	 * 加载温泉列表
	 */
	private void fillHlv() {
		// A new adapter is created on every call, so the grid always shows the list's current
		// contents.
		SpaGridAdapter adapter = new SpaGridAdapter(mContext,spaList);
		spaGv.setAdapter(adapter);
	}
	
	private void fillBanner() {
		vpa = new ViewPagerAdapter(mContext, bannerList);
		bannerVp.setAdapter(vpa);
		bannerVp.setOnPageChangeListener(new HomePageADChangeListener());
		dotList = new ArrayList<ImageView>();
		// Clears the dots from any earlier fill so that refilling does not double the indicators.
		dotLlyt.removeAllViews();
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mLayoutParams.setMargins(5, 5, 5, 5);
			imageView.setLayoutParams(mLayoutParams);
			imageView.setBackgroundResource(R.drawable.banner_dot_selector);
			// The first dot starts selected to match page 0, which the pager shows first.
			if (i == 0) {
				imageView.setSelected(true);
			}
			dotLlyt.addView(imageView);
			dotList.add(imageView);
		}
	}
	
	
	/**
	 * Page changes are posted here so the ScrollTask, which runs on the executor thread, never
	 * touches the pager or the page index directly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The timer can fire before the banner response arrives; with no dots yet there is
				// no page count to wrap by.
				if (dotList == null || dotList.size() == 0) {
					break;
				}
				// Wraps around the banner count; with 3 banners and currentItem 2, (2 + 1) % 3
				// gives 0, so the pager returns to the first image.
				currentItem = (currentItem + 1) % dotList.size();
				bannerVp.setCurrentItem(currentItem);
				break;
			}
		}
	};

	private class HomePageADChangeListener implements
			ViewPager.OnPageChangeListener {
		public void onPageSelected(int position) {
			// Keeps the auto-scroll index in step with manual swipes, so the next tick moves on
			// from the page the user chose.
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
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	private class ScrollTask implements Runnable {

		public void run() {

			synchronized (bannerVp) {
				handler.sendEmptyMessage(1);
			}
		}

	}

	@Override
	public void onStart() {
		// A new executor is needed each time because the one shut down in onStop cannot accept new
		// tasks; the first tick comes after 1 second.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 每六秒钟切换一张图片
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6,
				TimeUnit.SECONDS);
		super.onStart();
		
	}

	@Override
	public void onStop() {
		// Stops the ticks while the screen is not visible.
		scheduledExecutorService.shutdown();
		super.onStop();
	}
}
