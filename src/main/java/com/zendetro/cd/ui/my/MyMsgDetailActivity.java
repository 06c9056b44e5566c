/*
 * Shows the details of one MyMsg that the launching screen passes as the serializable extra "obj".
 * fillDate copies its time, description, title and place into their views and hides each view
 * whose text is empty. When the message has images it builds a swipeable banner with one indicator
 * dot per image. HomePageADChangeListener keeps the dots in step with the current page, and the
 * more button swaps between the short and long description.
 */
package com.zendetro.cd.ui.my;

import android.os.Bundle;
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
import com.zendetro.cd.bean.MyMsg;
import com.zendetro.cd.bean.Pic;
import com.zendetro.cd.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMsgDetailActivity extends BaseActivity {
	private TextView simpleTv, phoneTV, addressTV, contentTitle, titleTv,
			shortDesTv, longDesTv;
	private Button moreBtn;
	/**
	 * One dot per banner page, added in the same order as bannerList, so a page position is also
	 * an index into this list.
	 */
	private List<ImageView> dotList;
	/**
	 * Only ever appended to, in fillDate, and shared by reference with the banner adapter.
	 */
	private List<BannerItem> bannerList = new ArrayList<BannerItem>();
	private InsideViewPager bannerVp;
	private LinearLayout llBanner, dotLlyt, llShowMore, llContainer;
	private CommonUtil commonUtil;
	private ViewPagerAdapter vpa;
	private MyMsg results;

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_photo_detail);
	}

	@Override
	protected void initViews() {
		llBanner = (LinearLayout) findViewById(R.id.ll_banner);
		llContainer = (LinearLayout) findViewById(R.id.photo_detail_container);
		titleTv = (TextView) findViewById(R.id.head_title);
		llShowMore = (LinearLayout) findViewById(R.id.ll_showmore);
		// 简介
		shortDesTv = (TextView) findViewById(R.id.scenic_description_short);
		longDesTv = (TextView) findViewById(R.id.scenic_description_long);
		moreBtn = (Button) findViewById(R.id.scenic_more);
		// Clicking toggles the description between its collapsed and expanded views.
		moreBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreClick();
			}
		});
		simpleTv = (TextView) findViewById(R.id.tv_place_simple);
		// 电话
		phoneTV = (TextView) findViewById(R.id.tv_place_phone);
		phoneTV.setOnClickListener(this);
		// 地址
		addressTV = (TextView) findViewById(R.id.tv_place_address);
		// 开放时间标题
		contentTitle = (TextView) findViewById(R.id.tv_opentime);
		findViewById(R.id.head_back).setOnClickListener(this);
		// bannerView
		bannerVp = (InsideViewPager) findViewById(R.id.vp);
		dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
		phoneTV.setOnClickListener(this);
		addressTV.setOnClickListener(this);

	}

	public void moreClick() {
		// The short view's visibility stands for the state: visible means collapsed, so a click
		// expands and relabels the button with R.string.min, and any other state collapses it
		// again.
		if (shortDesTv.getVisibility() == View.VISIBLE) {
			shortDesTv.setVisibility(View.GONE);
			longDesTv.setVisibility(View.VISIBLE);
			moreBtn.setText(mContext.getResources().getString(R.string.min));
		} else {
			shortDesTv.setVisibility(View.VISIBLE);
			longDesTv.setVisibility(View.GONE);
			moreBtn.setText(mContext.getResources().getString(R.string.more));
		}
	};

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(mContext);
		// 接收点击listview item的数据
		results = (MyMsg) getIntent().getSerializableExtra("obj");
		fillDate();
	}

	protected void fillDate() {
		// The container is shown up front, and each field below then hides its own view when there
		// is no data.
		llContainer.setVisibility(View.VISIBLE);
		// 开放时间
		if (TextUtils.isEmpty(results.getTime())) {
			contentTitle.setVisibility(View.GONE);
		} else {
			contentTitle.setText(results.getTime());
			contentTitle.setVisibility(View.VISIBLE);
		}
		// 景点简介
		phoneTV.setVisibility(View.GONE);
		// The same backup text fills both the short and long views, which differ only in which one
		// is visible; empty text hides the whole show-more row and simpleTv.
		if (TextUtils.isEmpty(results.getBackup())) {
			llShowMore.setVisibility(View.GONE);
			simpleTv.setVisibility(View.GONE);
		} else {
			shortDesTv.setText(results.getBackup());
			longDesTv.setText(results.getBackup());
			moreBtn.setVisibility(View.VISIBLE);
			shortDesTv.setVisibility(View.VISIBLE);
			longDesTv.setVisibility(View.GONE);
			moreBtn.setText(mContext.getResources().getString(R.string.more));
			simpleTv.setVisibility(View.VISIBLE);
		}
		// 无数据时影藏这些控键
		if (TextUtils.isEmpty(results.getTitle())) {
			titleTv.setVisibility(View.GONE);
		} else {
			titleTv.setText(results.getTitle());
			titleTv.setVisibility(View.VISIBLE);

		}
		if (TextUtils.isEmpty(results.getPlace())) {
			addressTV.setVisibility(View.GONE);
		} else {
			addressTV.setText(results.getPlace());
			addressTV.setVisibility(View.VISIBLE);
		}
		// 填充Banner
		if (results.getImgList() != null && results.getImgList().size() != 0) {
			for (int i = 0; i < results.getImgList().size(); i++) {
				BannerItem item = new BannerItem();
				// Each element is cast to Pic and only its URL is carried into the banner item.
				item.setUrl(((Pic) results.getImgList().get(i)).getUrl());
				bannerList.add(item);
			}
			fillBanner();
		} else {
			llBanner.setVisibility(View.GONE);
		}
	}

	private void fillBanner() {
		vpa = new ViewPagerAdapter(mContext, bannerList);
		bannerVp.setAdapter(vpa);
		bannerVp.setOnPageChangeListener(new HomePageADChangeListener());
		dotList = new ArrayList<ImageView>();
		// Old dots are removed before new ones are added, so the layout holds exactly one dot per
		// banner item.
		dotLlyt.removeAllViews();
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so the dots get a fixed 5 px gap on every side whatever the
			// screen density.
			params.setMargins(5, 5, 5, 5);

			imageView.setLayoutParams(params);

			imageView.setBackgroundResource(R.drawable.banner_dot_selector);
			// Only the first dot starts selected, to match the pager's first page, and
			// banner_dot_selector draws the selected state.
			if (i == 0) {
				imageView.setSelected(true);
			}
			dotLlyt.addView(imageView);
			dotList.add(imageView);
		}
	}

	private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Every dot is updated on each page change; with 3 pages and position 2, dots 0 and 1
			// are deselected and dot 2 is selected.
			for (int i = 0; i < dotList.size(); i++) {
				if (i == position) {
					dotList.get(i).setSelected(true);
				} else {
					dotList.get(i).setSelected(false);
				}
			}
		}
	}
}
