/*
 * Shows a two-tab traffic screen: an in-island and an out-of-island bus fragment, served by a
 * pager adapter and shown under a styled tab strip, on the same layout and with the same setup
 * order as the shopping screen. The file also builds a popup list with two fixed choices. Picking
 * one shows it as a toast and closes the popup. The popup is kept in a field, so each new build
 * first dismisses the one before it.
 */
package com.zendetro.cd.ui.raiders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.base.view.MyViewPage;
import com.zendetro.base.view.PagerSlidingTabStrip;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.ui.cd.fragment.TrafficInFirstFragment;
import com.zendetro.cd.ui.cd.fragment.TrafficOutFragment;
import com.zendetro.cd.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：全部交通
 * 
 */
public class AllTrafficActivity extends BaseActivity{
	private CommonUtil commonUtil;
	private String account;
	private User user;
	/**
	 * Kept so that a later call can dismiss the popup still showing before it builds a new one.
	 */
	private PopupWindow popupWindow;
	private LinearLayout llTraffic,container;
	private DisplayMetrics dm;
	private MyViewPage pager;
	private PagerSlidingTabStrip tabs;
	private TrafficInFirstFragment trafficInFirstFragment;
	private TrafficOutFragment trafficOutFragment;
	
	@Override
	protected void initUI() {
		setContentView(R.layout.activity_restrauant_order);
	}

	@Override
	protected void initViews() {
		commonUtil=new CommonUtil(this);
		((TextView)findViewById(R.id.head_title)).setText("交通");
		findViewById(R.id.head_back).setOnClickListener(this);
		dm = getResources().getDisplayMetrics();
		pager = (MyViewPage) findViewById(R.id.vPager);
		tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		// The view the popup is dropped down from.
		llTraffic = (LinearLayout)findViewById(R.id.ll_traffic);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		pager.setAdapter(new MyPagerAdapter(manager));
		pager.getCurrentItem();
		tabs.setViewPager(pager);
		setTabsValue();
	}
	/**
	 * Same tab styling as the shopping screen: tabs fill the width, no dividers or underline, a
	 * 4dp indicator and 16sp titles.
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
		 * Position 0 is the in-island fragment and position 1 the out-of-island one, matching
		 * getItem.
		 */
		private final String[] titles = { "岛内公交", "岛外公交" };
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

			// Fragments are created lazily and kept in fields, one instance per tab.
			switch (position) {
			case 0:
				if (trafficInFirstFragment == null) {
					trafficInFirstFragment = new TrafficInFirstFragment();
				}
				return trafficInFirstFragment;
			case 1:
				if (trafficOutFragment == null) {
					trafficOutFragment = new TrafficOutFragment();
				}
				return trafficOutFragment;
			}
			return null;
		}
	}
	
	private void showPopupWindow() {
		 if(popupWindow!=null){
		 popupWindow.dismiss(); 
		 }
		 // The view is inflated with no parent. The popup's size is then set to wrap content where
		 // it is built below.
		 View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_choose_layout, null);  
		 ChooseAdapter chooseAdapter = new ChooseAdapter(this, R.layout.item_choose_traffic);
		 // The list order fixes the positions the click handler reads: 0 and 1 are the two
		 // choices.
		 List<String> myTimes = new ArrayList<String>();
		 myTimes.add("船票");myTimes.add("公交");
		 chooseAdapter.setmDatas(myTimes);
		 ListView lv = (ListView) contentView.findViewById(R.id.popwindow_lv);
		 lv.setAdapter(chooseAdapter);
		 lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// A plain ListView has no header, so position indexes the data directly, unlike
				// the XListView screens.
				commonUtil.shortToast(chooseAdapter.getmDatas().get(position));
				// The field is assigned below before the popup is shown, so it is set by the time
				// a row can be clicked.
				popupWindow.dismiss();
			}
		});
		// The last argument makes the popup focusable, so it takes input while open.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);  
		popupWindow.setTouchable(true);  
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {  
		    @Override  
		    public boolean onTouch(View v, MotionEvent event) {  
		        // Returning false lets every touch go on to the popup's own handling.
		        return false;  
		    }  
		});
		ColorDrawable dw = new ColorDrawable(0000000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(container, Gravity.CENTER, 0, 0); 
		popupWindow.showAsDropDown(llTraffic, 0, 0);
	}
	
	/**
	 * Binds each choice string to the text view of an item_choose_traffic row.
	 */
	class ChooseAdapter extends CommonAdapter<String>{
		public ChooseAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}
		@Override
		public void convert(ViewHolder holder, String t) {
			holder.setText(R.id.item_time_tv, t);
		}
	}
}
