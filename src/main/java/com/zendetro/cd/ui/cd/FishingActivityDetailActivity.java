/*
 * Shows one fishing activity received as a Serializable "obj" extra. fillDate copies each field of
 * that item into its view, hides views whose field is empty and builds one banner entry per
 * picture. fillBanner then sets up the picture pager and one indicator dot per picture.
 * HomePageADChangeListener keeps the dots in step with the visible page. moreClick switches
 * between the short and the long description, and onClick handles a tap on the phone number.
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

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.ViewPagerAdapter;
import com.zendetro.cd.bean.BannerItem;
import com.zendetro.cd.bean.FishingTeachingListBean;
import com.zendetro.cd.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class FishingActivityDetailActivity extends BaseActivity {

	private TextView titleTv;

	private TextView addressTV;

	private TextView phoneTV;

	private LinearLayout container;

	private Button moreBtn;

	private TextView simpleTv;

	private LinearLayout dotLlyt;

	private TextView shortDesTv;

	private TextView longDesTv;

	private InsideViewPager bannerVp;

	/**
	 * Filled in fillDate with one entry per picture URL, in the item's order, before fillBanner
	 * gives it to the pager adapter.
	 */
	private List<BannerItem> bannerList = new ArrayList<BannerItem>();

	/**
	 * One dot per banner entry, at the same index as its page, so onPageSelected can select by
	 * position.
	 */
	private List<ImageView> dotList;

	private ViewPagerAdapter vpa;

	private LinearLayout llBanner;

	// 开始 结束时间内容
	private TextView contentTitle;

	private CommonUtil commonUtil;

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_photo_detail);
	}

	/**
	 * Only looks up views and sets listeners; no text is set until fillDate runs in initActivity.
	 */
	protected void initViews() {

		llBanner = (LinearLayout) findViewById(R.id.ll_banner);

		titleTv = (TextView) findViewById(R.id.head_title);

		shortDesTv = (TextView) findViewById(R.id.scenic_description_short);

		longDesTv = (TextView) findViewById(R.id.scenic_description_long);

		// 阅读全文/收起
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
	 * 阅读全文/收起的点击事件
	 */
	public void moreClick() {
		// The short view's visibility is the toggle state; fillDate starts with the short text
		// showing and the button labelled R.string.more.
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

	/**
	 * The item being shown; every field read in fillDate and onClick comes from it, so this screen
	 * must be started with an "obj" extra.
	 */
	private FishingTeachingListBean.Result results;

	@Override
	protected void initActivity(Bundle savedInstanceState) {

		commonUtil = new CommonUtil(mContext);

		Intent intent = getIntent();
		results = (FishingTeachingListBean.Result) intent.getSerializableExtra("obj");

		// Filled before the container is made visible, so it appears with its content already in
		// place.
		fillDate();

		container.setVisibility(View.VISIBLE);

	}

	/* 本地填充 **/
	protected void fillDate() {
		// The time line shows only when both ends are set, for example start "A" and end "B" give
		// "A至B"; one empty end hides the whole line.
		if (TextUtils.isEmpty(results.getStartTime()) || TextUtils.isEmpty(results.getEndTime())) {
			contentTitle.setVisibility(View.GONE);
		} else {
			contentTitle.setText(results.getStartTime() + "至" + results.getEndTime());
			contentTitle.setVisibility(View.VISIBLE);
		}

		// 设置联系电话
		if (TextUtils.isEmpty(results.getTel())) {
			phoneTV.setVisibility(View.GONE);
		} else {
			phoneTV.setText(results.getTel());
			phoneTV.setVisibility(View.VISIBLE);
		}

		// 设置内容
		if (TextUtils.isEmpty(results.getContent())) {
			simpleTv.setVisibility(View.GONE);
		} else {
			shortDesTv.setText(results.getContent());
			longDesTv.setText(results.getContent());
			moreBtn.setVisibility(View.VISIBLE);
			shortDesTv.setVisibility(View.VISIBLE);
			longDesTv.setVisibility(View.GONE);
			// Resets the toggle to its collapsed state, matching what moreClick expects.
			moreBtn.setText(mContext.getResources().getString(R.string.more));
			simpleTv.setVisibility(View.VISIBLE);
		}

		// 设置标题
		if (TextUtils.isEmpty(results.getTitle())) {
			titleTv.setVisibility(View.GONE);
		} else {
			titleTv.setText(results.getTitle());
			titleTv.setVisibility(View.VISIBLE);
		}

		// 设置地址
		if (TextUtils.isEmpty(results.getAddr())) {
			addressTV.setVisibility(View.GONE);
		} else {
			addressTV.setText(results.getAddr());
			addressTV.setVisibility(View.VISIBLE);
		}

		// 设置图片
		if (results.getPics() == null || results.getPics().size() == 0) {
			llBanner.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < results.getPics().size(); i++) {
				BannerItem bannerItem = new BannerItem();
				bannerItem.setUrl(results.getPics().get(i).getUrl());
				bannerList.add(bannerItem);
			}
			fillBanner();
		}

	}

	private void fillBanner() {
		vpa = new ViewPagerAdapter(mContext, bannerList);
		bannerVp.setAdapter(vpa);
		bannerVp.setOnPageChangeListener(new HomePageADChangeListener());

		dotList = new ArrayList<ImageView>();
		// Clears any dots already in the layout before one is added per banner entry.
		dotLlyt.removeAllViews();

		for (int i = 0; i < bannerList.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so these 5px gaps are not scaled for screen density.
			layoutParams.setMargins(5, 5, 5, 5);
			imageView.setLayoutParams(layoutParams);
			imageView.setBackgroundResource(R.drawable.banner_dot_selector);

			// The first dot starts selected to match the pager's first page, since onPageSelected
			// has not fired yet.
			if (i == 0) {
				imageView.setSelected(true);
			}

			dotLlyt.addView(imageView);
			dotList.add(imageView);
		}

	}

	/* *把多个监听统一处理 **/
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_place_phone:
			// The number is checked again at tap time before commonUtil.callPhoneDialog is asked
			// to offer the call.
			if (!TextUtils.isEmpty(results.getTel()) && !results.getTel().equals(""))
				commonUtil.callPhoneDialog(results.getTel());
			break;
		default:
			break;
		}
	}

	private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Exactly one dot ends up selected: with three pictures and position 2, only dotList
			// index 2 is selected and the other two are cleared.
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
