/*
 * Shows a two-tab shopping screen: a pager whose adapter serves a local-product list fragment and
 * a shopping-place list fragment, with a tab strip bound to the pager. initViews finds the pager
 * and tabs and reads the display metrics. initActivity then sets the adapter, binds the strip, and
 * styles it in setTabsValue, which uses those metrics to turn dp and sp sizes into pixels. So
 * initViews must run before initActivity.
 */
package com.zendetro.cd.ui.raiders;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.view.MyViewPage;
import com.zendetro.base.view.PagerSlidingTabStrip;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.ui.cd.fragment.LocalProductListFragment;
import com.zendetro.cd.ui.cd.fragment.ShoppingPlaceListFragment;
import com.zendetro.cd.util.CommonUtil;

/**
 * 功能：全部购物
 * 
 */
public class AllShoppingActivity extends BaseActivity{

	private CommonUtil commonUtil;
	private String account;
	private User user;
	/**
	 * Display metrics used to convert the dp and sp tab sizes into pixels.
	 */
	private DisplayMetrics dm;
	private MyViewPage pager;
	private PagerSlidingTabStrip tabs;
	private ShoppingPlaceListFragment shoppingPlaceListFragment;
	private LocalProductListFragment localProductListFragment;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_restrauant_order);
	}

	@Override
	protected void initViews() {
		commonUtil=new CommonUtil(this);
		((TextView)findViewById(R.id.head_title)).setText("购物");
		findViewById(R.id.head_back).setOnClickListener(this);
		dm = getResources().getDisplayMetrics();
		pager = (MyViewPage) findViewById(R.id.vPager);
		tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		pager.setAdapter(new MyPagerAdapter(manager));
		tabs.setViewPager(pager);
		setTabsValue();
	}
	
	/**
	 * Underline height 0 hides the strip's base line, leaving only the 4dp indicator under the
	 * selected tab.
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#FCA846"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#FCA846"));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
	}
	// 定义适配器
	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Tab order matches getItem: 0 is the product list, 1 is the place list. getCount comes
		 * from this array, so any new title needs its own case in getItem.
		 */
		private final String[] titles = { "长岛特产", "购物场所"};
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {

			// Each fragment is made on first request and kept in a field, so the same tab always
			// gets the same instance.
			switch (position) {
			case 0:
				if (localProductListFragment == null) {
					localProductListFragment = new LocalProductListFragment();
				}
				return localProductListFragment;
			case 1:
				if (shoppingPlaceListFragment == null) {
					shoppingPlaceListFragment = new ShoppingPlaceListFragment();
				}
				return shoppingPlaceListFragment;
			}
			// Only positions 0 and 1 are mapped. getCount returns 2, so the pager asks for no
			// others.
			return null;
		}
	}
}
