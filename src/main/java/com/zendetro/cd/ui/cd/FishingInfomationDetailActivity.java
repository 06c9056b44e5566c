/*
 * Shows one fishing information entry passed in through the intent extra "obj": its title, time
 * range, phone, address, text and a swipeable picture banner. initViews looks up and wires the
 * views, then initActivity reads the Result, and fillDate copies each field into its view, hiding
 * views whose field is empty. fillDate also builds bannerList from the entry's pictures and hands
 * it to fillBanner, which creates the pager adapter and one indicator dot per picture. The page
 * listener keeps the dots in step with the pager, and tapping the phone row opens a call dialog.
 */
package com.zendetro.cd.ui.cd;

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
import com.zendetro.cd.bean.FishingInformationBean;
import com.zendetro.cd.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class FishingInfomationDetailActivity extends BaseActivity{
	/**
	 * Entry being shown; read once from the intent in initActivity and used again by onClick when
	 * the phone row is tapped.
	 */
	private FishingInformationBean.Result results;
	private TextView titleTv,shortDesTv,longDesTv;
	private Button moreBtn;
	private TextView simpleTv,phoneTV,addressTV,contentTitle; 
	private LinearLayout llShowMore;
	private LinearLayout container;
	private InsideViewPager bannerVp;
	private LinearLayout dotLlyt;
	private ViewPagerAdapter vpa;
	/**
	 * Grows by one item per picture in fillDate; the pager adapter is built over this same list.
	 */
	private List<BannerItem> bannerList = new ArrayList<BannerItem>();
	/**
	 * One indicator per banner page, in page order, so index i matches pager page i.
	 */
	private List<ImageView> dotList;
	
	private CommonUtil commonUtil;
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
			public void onClick(View arg0) {
				moreClick();
			}
		});
		
		simpleTv = (TextView) findViewById(R.id.tv_place_simple);
		phoneTV = (TextView) findViewById(R.id.tv_place_phone);
		phoneTV.setOnClickListener(this);
		addressTV = (TextView) findViewById(R.id.tv_place_address);
		contentTitle = (TextView)findViewById(R.id.tv_opentime);
		findViewById(R.id.head_back).setOnClickListener(this);
		bannerVp = (InsideViewPager)findViewById(R.id.vp);
		dotLlyt = (LinearLayout)findViewById(R.id.banner_dot);
		phoneTV.setOnClickListener(this);
		addressTV.setOnClickListener(this);
		container = (LinearLayout)findViewById(R.id.photo_detail_container);
	}
	/**
	 * Toggles between the short and long description. A visible short view means the text is
	 * collapsed, so the click expands it and the button shows the collapse label; the next click
	 * reverses this.
	 */
	public void moreClick(){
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
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(mContext);
		// The listing screen stores the tapped Result under "obj"; fillDate reads it without a
		// null check, so this extra must be present.
		results = (FishingInformationBean.Result) this.getIntent().getSerializableExtra("obj");
		fillDate();
		container.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Each text field follows the same rule: null or empty hides its view, otherwise the text is
	 * set and the view is shown.
	 */
	protected void fillDate() {
		// The range is shown only when both ends exist; with a start of 08:00 and an end of 18:00
		// the label reads 08:00至18:00.
		if(TextUtils.isEmpty(results.getStartTime())||TextUtils.isEmpty(results.getEndTime())){
			contentTitle.setVisibility(View.GONE);
		}else{
			contentTitle.setText(results.getStartTime()+"至"+results.getEndTime());
			contentTitle.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(results.getTel())){
			phoneTV.setVisibility(View.GONE);
		}else{
			phoneTV.setText(results.getTel());
			phoneTV.setVisibility(View.VISIBLE);
		}
		// With no content only the summary row is hidden; the short and long description views and
		// the button keep whatever state the layout gave them.
		if(TextUtils.isEmpty(results.getContent())){
			simpleTv.setVisibility(View.GONE);
		}else{
			// Both views get the same text, and the collapsed state starts with the short one
			// shown, which is the state moreClick expects.
			shortDesTv.setText(results.getContent());
			longDesTv.setText(results.getContent());
			moreBtn.setVisibility(View.VISIBLE);
			shortDesTv.setVisibility(View.VISIBLE);
			longDesTv.setVisibility(View.GONE);
			moreBtn.setText(mContext.getResources().getString(R.string.more));
			simpleTv.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(results.getTitle())){
			titleTv.setVisibility(View.GONE);
		}else{
			titleTv.setText(results.getTitle());
			titleTv.setVisibility(View.VISIBLE);
		}
		
		if(TextUtils.isEmpty(results.getAddr())){
			addressTV.setVisibility(View.GONE);
		}else{
			addressTV.setText(results.getAddr());
			addressTV.setVisibility(View.VISIBLE);
		}

		// Only each picture's URL is copied into a BannerItem; an entry with no pictures leaves
		// the banner with no pages and no dots.
		for(int i=0;i < results.getPics().size(); i++){
			BannerItem bannerItem = new BannerItem();
			bannerItem.setUrl(results.getPics().get(i).getUrl());
			bannerList.add(bannerItem);
		}
		
		fillBanner();
	}
	private void fillBanner(){
		vpa = new ViewPagerAdapter(mContext,bannerList);
		bannerVp.setAdapter(vpa);
		bannerVp.setOnPageChangeListener(new HomePageADChangeListener());
		dotList =  new ArrayList<ImageView>();
		// Clearing first keeps the number of dots equal to the size of bannerList.
		dotLlyt.removeAllViews();
		for(int i = 0; i < bannerList.size(); i++){
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			parms.setMargins(5, 5, 5, 5);
			imageView.setLayoutParams(parms);
			imageView.setBackgroundResource(R.drawable.banner_dot_selector);
			// The pager opens on page 0, so that page's dot starts selected.
			if(i==0){
				imageView.setSelected(true);
			}
			dotLlyt.addView(imageView);
			dotList.add(imageView);
		}
	}
	private class HomePageADChangeListener implements ViewPager.OnPageChangeListener{
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageSelected(int index) {
			for(int i= 0; i < dotList.size() ; i++){
				if(i==index){
					dotList.get(i).setSelected(true);
				}else{
					dotList.get(i).setSelected(false);
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		// The base class sees every click first; only the phone row is handled here, and only when
		// a number exists.
		super.onClick(v);
		switch (v.getId()) {

	
		case R.id.tv_place_phone:
			if(!TextUtils.isEmpty(results.getTel())&&!results.getTel().equals("")){
				commonUtil.callPhoneDialog(results.getTel());//拨打电话
			}
			break;

		}
	}
}
