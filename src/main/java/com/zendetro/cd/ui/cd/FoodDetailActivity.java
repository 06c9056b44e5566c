/*
 * Shows one food's detail screen, starting from a Food passed as the "obj" extra. When the network
 * is up, the food's id is posted to FOOD_DETAIL_URL, and the reply's "result" is parsed with Gson
 * into a fresh Food. fillDate then fills the texts and the where-to-eat strip, and fillBanner
 * builds the image pager with one dot per image. For auto-scrolling, onStart starts a
 * single-thread scheduler that runs ScrollTask every 6 seconds. ScrollTask advances currentItem
 * and sends message 1, which the handler uses to move the pager on the main thread. onPageSelected
 * keeps currentItem and the dots in step with swipes, and onStop shuts the scheduler down.
 */
package com.zendetro.cd.ui.cd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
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
import com.zendetro.cd.adapter.FoodWhereEatAdapter;
import com.zendetro.cd.adapter.ViewPagerAdapter;
import com.zendetro.cd.bean.BannerItem;
import com.zendetro.cd.bean.Food;
import com.zendetro.cd.bean.Image;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.ui.raiders.PlaceDetailActivity;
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

public class FoodDetailActivity extends BaseActivity {
	private TextView titleTv, shortDesTv, longDesTv, contentTitleTv, contentTv;
	private Button moreBtn;
	private LinearLayout dotLlyt, hslvLl,container;
	private HorizontalListView placeHlv;
	private InsideViewPager bannerVp;

	private String id = "", url = "";
	/**
	 * Index of the banner page. ScrollTask writes it on the scheduler thread, onPageSelected
	 * writes it on the main thread, and the handler reads it.
	 */
	private int currentItem = 0;

	private CommonUtil commonUtil;
	private ScheduledExecutorService scheduledExecutorService;
	private ViewPagerAdapter vpa;
	private Food food;

	private List<ImageView> dotList;
	private List<BannerItem> bannerList = new ArrayList<BannerItem>();
	private List<Place> placeList = new ArrayList<Place>();
	private boolean isFirstIn = true;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// The pager is moved here, on the main thread, instead of inside ScrollTask, which
				// runs on the executor thread.
				bannerVp.setCurrentItem(currentItem);
				break;
			}
		}
	};

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_food_detail);
	}

	@Override
	protected void initViews() {
		commonUtil = new CommonUtil(mContext);
		findViewById(R.id.head_back).setOnClickListener(this);
		container=(LinearLayout) findViewById(R.id.food_detail_container);
		contentTv = (TextView) findViewById(R.id.content);
		shortDesTv = (TextView) findViewById(R.id.scenic_description_short);
		longDesTv = (TextView) findViewById(R.id.scenic_description_long);
		moreBtn = (Button) findViewById(R.id.scenic_more);
		moreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				moreClick();
			}
		});

		contentTitleTv = (TextView) findViewById(R.id.content_title);
		contentTitleTv.setText("美食特色");
		bannerVp = (InsideViewPager) findViewById(R.id.vp);
		dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
		hslvLl = (LinearLayout) findViewById(R.id.hslv_ll);
		placeHlv = (HorizontalListView) findViewById(R.id.hlv_foodplace);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		url = Constans.FOOD_DETAIL_URL;

		// The passed Food only supplies the id for the request; a successful reply replaces it
		// with the server's version.
		food = (Food) getIntent().getSerializableExtra("obj");
		// Without a network no request is made and no dialog is shown; NetUtil.setNetwork is
		// called instead.
		if (NetUtil.checkNetWorkStatus(mContext)) {
			commonUtil.showProgressDialog("正在加载...");
			requestData();
		} else
			NetUtil.setNetwork(mContext);
			
	}

	private void requestData() {

		RequestParams params = new RequestParams();
		params.put("id", food.getId());

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(Constans.FOOD_DETAIL_URL, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				try {
					JSONObject obj = new JSONObject(arg2);
					// The response must hold a "result" field with the food JSON. If the field is
					// missing or the body is not valid JSON, a JSONException is thrown, which
					// leads to the toast below.
					food = new Gson().fromJson(obj.getString("result"),
							Food.class);
					fillDate();
					// The content container is revealed only after fillDate has filled it.
					container.setVisibility(View.VISIBLE);
					LogUtil.d("bbb", "请求food成功" + food.getName());
				} catch (JSONException e) {
					commonUtil.shortToast("网络异常!");
					LogUtil.d("bbb", "请求food失败");
					e.printStackTrace();
				}finally{
					// The dialog is dismissed whether the parse succeeded or threw a
					// JSONException.
					commonUtil.dismiss();
				}
				LogUtil.e("bbb", arg2);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.shortToast("网络异常!");
				commonUtil.dismiss();
			}

		});

	}

	protected void fillDate() {
		titleTv = (TextView) findViewById(R.id.head_title);
		titleTv.setText(food.getName());
		shortDesTv.setText(food.getBackup());
		// Both description views get the same text. The short one is shown and the long one
		// hidden, and moreClick swaps them.
		longDesTv.setText(food.getBackup());
		moreBtn.setVisibility(View.VISIBLE);
		shortDesTv.setVisibility(View.VISIBLE);
		longDesTv.setVisibility(View.GONE);
		moreBtn.setText(mContext.getResources().getString(R.string.more));

		// An empty restaurant list hides the where-to-eat strip, but its adapter is still set.
		if (food.getRestList().size() == 0)
			hslvLl.setVisibility(View.GONE);
		else
			hslvLl.setVisibility(View.VISIBLE);

		placeHlv.setAdapter(new FoodWhereEatAdapter(mContext, food.getRestList()));
		placeHlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Type "1" opens PlaceDetailActivity with a new Place carrying only the restId,
				// plus "types" set to 2. Type "2" opens FoodPlaceActivity with the list entry
				// itself. Any other type does nothing.
				if(food.getRestList().get(position).getType().equals("1")){
					Intent intent = new Intent(mContext,
							PlaceDetailActivity.class);
					Bundle bundle = new Bundle();
					Place place = new Place();
					place.setId(food.getRestList().get(position).getRestId());
					bundle.putSerializable("obj", place);
					bundle.putInt("types", 2);
					intent.putExtras(bundle);
					startActivity(intent);
				}else  if(food.getRestList().get(position).getType().equals("2")){
					Intent intent = new Intent(mContext,
							FoodPlaceActivity.class);
					intent.putExtra("obj",food.getRestList().get(position));
					mContext.startActivity(intent);
				}

			}

		});

		// Each image URL is wrapped in a BannerItem and appended to bannerList, which backs the
		// pager.
		for (int i = 0; i < food.getImgList().size(); i++) {
			BannerItem item = new BannerItem();
			item.setUrl(((Image) food.getImgList().get(i)).getUrl());
			LogUtil.d("bbb", "美食图片" + ((Image) food.getImgList().get(i)).getUrl());
			bannerList.add(item);
		}
		fillBanner();

	}

	private void fillBanner() {
		vpa = new ViewPagerAdapter(mContext, bannerList);
		bannerVp.setAdapter(vpa);
		bannerVp.setOnPageChangeListener(new HomePageADChangeListener());

		// 加载dot
		dotList = new ArrayList<ImageView>();
		dotLlyt.removeAllViews();
		// One dot is made per banner, and only the first starts selected. The size of dotList
		// later bounds ScrollTask's wrap-around.
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView dotImg = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 5, 5, 5);
			dotImg.setLayoutParams(params);
			dotImg.setBackgroundResource(R.drawable.banner_dot_selector);
			if (i == 0)
				dotImg.setSelected(true);
			dotLlyt.addView(dotImg);
			dotList.add(dotImg);
		}
		commonUtil.dismiss();

	}

	@Override
	public void onStart() {
		// A new executor is created on every start, because the one shut down in onStop cannot run
		// tasks again. The first tick comes after 1 second, then one every 6 seconds.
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

	public void moreClick() {
		// Toggles between the short and long description and flips the button label to match.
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

	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (bannerVp) {
				// Skips ticks while there are no dots, that is, before fillBanner runs or when the
				// food has no images; this also avoids a modulo by zero.
				if (dotList != null && dotList.size() != 0) {
					// Wraps around at the last page; with 3 dots and currentItem 2, (2+1)%3 gives
					// 0, the first page.
					currentItem = (currentItem + 1) % dotList.size();
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	private class HomePageADChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Following manual swipes means the next auto-scroll continues from the page now
			// shown. Only the dot at position is left selected.
			currentItem = position;
			for (int i = 0; i < dotList.size(); i++) {
				if (i == position)
					dotList.get(i).setSelected(true);
				else
					dotList.get(i).setSelected(false);
			}
		}

	}
}
