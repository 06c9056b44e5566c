/*
 * Presents the PAGES texts as swipeable pages with a "n/total" counter, and finishes on the start
 * button. GuidePagerAdapter builds a centered TextView for each page when the pager asks for it
 * and removes it when the pager drops it. The page-change listener keeps the counter in step with
 * the pager.
 */
package com.zendetro.cd.ui.my;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.cd.R;

/**
 * 系统引导: swipeable pages that introduce the home tabs. "开始体验" closes the guide and returns
 * to the screen that opened it.
 */
public class NewGuideActivity extends BaseActivity {

	/**
	 * One entry per page. Its length drives both the adapter count and the counter, so adding an
	 * entry needs no other change.
	 */
	private static final String[] PAGES = {
			"长岛\n\n景区、酒店、渔家乐、海上游、购物和岛内交通，一页直达。",
			"攻略 · 导览\n\n查看概况、美食、门票和交通；下载景区导览后，地图上点选景点即可收听讲解。",
			"周边 · 我的\n\n查找身边的美食、住宿、停车场和厕所；在“我的”中管理订单、足迹和消息。" };

	private ViewPager pager;
	private TextView indexTv;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_new_guide);
	}

	@Override
	protected void initViews() {
		pager = (ViewPager) findViewById(R.id.new_guide_vp);
		indexTv = (TextView) findViewById(R.id.new_guide_index);
		findViewById(R.id.new_guide_start).setOnClickListener(this);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		pager.setAdapter(new GuidePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// The listener fires only on changes, so the counter for the first page is set here. Page
		// 0 of 3 shows "1/3".
		showIndex(0);
	}

	private void showIndex(int position) {
		// position is zero-based, hence the +1. The last of three pages, position 2, reads "3/3".
		indexTv.setText((position + 1) + "/" + PAGES.length);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.new_guide_start) {
			finish();
		}
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return PAGES.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(mContext);
			page.setGravity(Gravity.CENTER);
			page.setPadding(40, 0, 40, 0);
			page.setTextSize(18);
			page.setTextColor(getResources().getColor(R.color.theme_detail_black));
			page.setText(PAGES[position]);
			// The view must be added to the container by the adapter itself, and it is returned as
			// the key object for that page.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key returned by instantiateItem is the page view itself, so an identity
			// comparison finds it.
			return view == object;
		}
	}
}
