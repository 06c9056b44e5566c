/*
 * Shows one theme photo entry: its date range, phone, description, name, address and a
 * self-advancing banner of its pictures. With type "1" the entry arrives in the intent under
 * "obj"; otherwise the list is fetched and mHandler picks the entry by the "position" extra.
 * fillDate writes the fields and appends the pictures to bannerList, then fillBanner builds the
 * pager and one dot per picture. Between onStart and onStop a scheduler thread advances
 * currentItem every six seconds and posts to handler, which moves the pager. The page listener
 * writes the visible page back to currentItem, and both writes happen under a lock on bannerVp.
 */
package com.zendetro.cd.ui.cd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.ViewPagerAdapter;
import com.zendetro.cd.bean.BannerItem;
import com.zendetro.cd.bean.PhotoListBean;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PhotoThemeDetailActivity extends BaseActivity {

	/**
	 * Created in the constructor and never cleared, so each fillDate call appends its pictures
	 * after any already there.
	 */
	private List<BannerItem> bannerList;
	private CommonUtil commonUtil;
	private InsideViewPager bannerVp;
	private List<ImageView> dotList;
	private LinearLayout dotLlyt;
	private TextView contentTitle, contentTV, addressTV;
	private ViewPagerAdapter vpa;
	/**
	 * Banner index written by the scheduler thread and by the page listener, each under a lock on
	 * bannerVp.
	 */
	private int currentItem = 0;
	private TextView titleTv;
	private TextView shortDesTv;
	private TextView longDesTv;
	private Button moreBtn;
	private LinearLayout llShowMore;
	private TextView simpleTv;
	private TextView phoneTV;
	private Intent intent;
	private List<PhotoListBean.Result> recommondResults;
	private PhotoListBean.Result results;
	/**
	 * Index from the "position" extra, or -1 when that extra is absent.
	 */
	private int pos;
	private LinearLayout container;

	public PhotoThemeDetailActivity() {
		bannerList = new ArrayList<BannerItem>();
	}

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_photo_detail);
	}

	@Override
	protected void initViews() {
		titleTv = (TextView) findViewById(R.id.head_title);
		llShowMore = (LinearLayout) findViewById(R.id.ll_showmore);
		shortDesTv = (TextView) findViewById(R.id.scenic_description_short);
		longDesTv = (TextView) findViewById(R.id.scenic_description_long);
		moreBtn = (Button) findViewById(R.id.scenic_more);
		moreBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreClick();
			}
		});

		simpleTv = (TextView) findViewById(R.id.tv_place_simple);
		phoneTV = (TextView) findViewById(R.id.tv_place_phone);
		phoneTV.setOnClickListener(this);
		addressTV = (TextView) findViewById(R.id.tv_place_address);

		contentTitle = (TextView) findViewById(R.id.tv_opentime);

		findViewById(R.id.head_back).setOnClickListener(this);
		bannerVp = (InsideViewPager) findViewById(R.id.vp);
		dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);

		phoneTV.setOnClickListener(this);
		addressTV.setOnClickListener(this);
		container = (LinearLayout) findViewById(R.id.photo_detail_container);
	}

	/**
	 * Toggles between the short and long description views and swaps the button text between
	 * R.string.min and R.string.more.
	 */
	public void moreClick() {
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
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		intent = getIntent();

		// The "type" string extra must be set: "1" means the entry is already in the intent, and
		// any other value fetches the list.
		if (intent.getStringExtra("type").equals("1")) {
			results = (PhotoListBean.Result) getIntent().getSerializableExtra("obj");
			fillDate();
		} else {
			// Code 3 is the only code mHandler handles, and its reply fills the screen later.
			HttpUtils.PostPhotoActivityListGson(Constans.PHOTO_HOT_THEME_LIST_URL, mHandler, 3, commonUtil);
		}
		// The container is shown at once, even while a fetched entry is still pending.
		container.setVisibility(View.VISIBLE);
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				recommondResults = (List<PhotoListBean.Result>) msg.obj;
				// Only type "0" selects an entry by position; other non-"1" types fetch the list
				// but fill nothing.
				if (intent.getStringExtra("type").equals("0")) {
					pos = intent.getIntExtra("position", -1);
					// Skips out-of-range positions: with 5 results, pos 4 is shown, while pos 5 or
					// -1 leaves the screen unfilled.
					if (recommondResults.size() > pos && pos != -1) {
						results = recommondResults.get(pos);
						fillDate();
					}
				}
				break;
			}
		}
	};

	protected void fillDate() {
		// The range is shown only when both start and end times are present, joined by "至".
		if (!TextUtils.isEmpty(results.getStartTime()) && !TextUtils.isEmpty(results.getEndTime())) {
			contentTitle.setText(results.getStartTime() + "至" + results.getEndTime());
			contentTitle.setVisibility(View.VISIBLE);
		} else {
			contentTitle.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(results.getTel())) {
			phoneTV.setVisibility(View.GONE);
		} else {
			phoneTV.setText(results.getTel());
			phoneTV.setVisibility(View.VISIBLE);
		}

		// Without a description the whole block is hidden; with one, the short view is shown and
		// the long view hidden, so the toggle starts collapsed.
		if (TextUtils.isEmpty(results.getDesc())) {
			llShowMore.setVisibility(View.GONE);
			simpleTv.setVisibility(View.GONE);
		} else {
			shortDesTv.setText(results.getDesc());
			longDesTv.setText(results.getDesc());
			moreBtn.setVisibility(View.VISIBLE);
			shortDesTv.setVisibility(View.VISIBLE);
			longDesTv.setVisibility(View.GONE);
			moreBtn.setText(mContext.getResources().getString(R.string.more));
			simpleTv.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(results.getName()))
			titleTv.setVisibility(View.GONE);
		else {
			titleTv.setText(results.getName());
			titleTv.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(results.getAddr()))
			addressTV.setVisibility(View.GONE);
		else {
			addressTV.setText(results.getAddr());
			addressTV.setVisibility(View.VISIBLE);
		}

		// Adds one banner item per picture, keeping the pictures' order.
		for (int i = 0; i < results.getPics().size(); i++) {
			BannerItem item = new BannerItem();
			item.setUrl(results.getPics().get(i).getUrl());
			bannerList.add(item);
		}


		fillBanner();

	}


	/**
	 * Builds a new adapter and a fresh dot list on each call, removing old dots first; the first
	 * dot starts selected to match page 0.
	 */
	private void fillBanner() {
		vpa = new ViewPagerAdapter(mContext, bannerList);
		bannerVp.setAdapter(vpa);
		bannerVp.setOnPageChangeListener(new HomePageADChangeListener());
		dotList = new ArrayList<ImageView>();
		dotLlyt.removeAllViews();
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView iv = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// LinearLayout margins are in pixels, not density-independent units.
			lp.setMargins(5, 5, 5, 5);
			iv.setLayoutParams(lp);
			iv.setBackgroundResource(R.drawable.banner_dot_selector);
			if (i == 0) {
				iv.setSelected(true);
			}
			dotLlyt.addView(iv);
			dotList.add(iv);
		}
	}

	private ScheduledExecutorService scheduledExecutorService;

	@Override
	public void onStart() {
		// A new executor is made on each start because one that has been shut down accepts no more
		// tasks; the first step comes after 1 second and then every 6 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6, TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Stops further automatic steps while the activity is not visible.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	// Runs on the scheduler thread; moves the banner on by one page via the UI handler.
	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (bannerVp) {
				if (dotList != null && dotList.size() != 0) {
					// Wraps to the first page: with 3 pictures, index 2 becomes 0. Nothing happens
					// before fillBanner has built the dots.
					currentItem = (currentItem + 1) % dotList.size();
					// Posts to the handler because the pager must be changed on the main thread.
					handler.sendEmptyMessage(1);
				}
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Moves the pager to the index the scroll task computed.
				bannerVp.setCurrentItem(currentItem);
				break;
			}
		}

	};

	private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Records the page the user swiped to, so the next automatic step continues from
			// there.
			synchronized (bannerVp) { currentItem = arg0; }
			// Marks only the dot matching the selected page.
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
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_place_address:
			// An address tap only shows a toast; no map is opened.
			commonUtil.shortToast("暂无地图坐标信息!");
			break;
		case R.id.tv_place_phone:
			// Offers the call dialog only when the entry has a non-empty phone number.
			if (!TextUtils.isEmpty(results.getTel()) && !results.getTel().equals("")) {
				commonUtil.callPhoneDialog(results.getTel());
				commonUtil.dismiss();
			}
			break;
		default:
			break;
		}

	}

}
