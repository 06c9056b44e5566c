/*
 * Presents two swipeable tabs, restaurants and local food, each a fragment paged by MyPagerAdapter
 * and titled through the PagerSlidingTabStrip. Coordinates from the intent extras "lat" and "long"
 * are kept and exposed through getBaiduX and getBaiduY. initViews finds the pager and tabs that
 * initActivity then wires, so it has to run first.
 */
package com.zendetro.cd.ui.cd;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.view.MyViewPage;
import com.zendetro.base.view.PagerSlidingTabStrip;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.ui.cd.fragment.FoodListFragment;
import com.zendetro.cd.ui.cd.fragment.RestaurantListFragment;
import com.zendetro.cd.util.CommonUtil;

public class AllFoodActivity extends BaseActivity {
    private DisplayMetrics dm;
    private MyViewPage pager;
    private PagerSlidingTabStrip tabs;
    private RestaurantListFragment restaurantListFragment;
    private FoodListFragment foodListFragment;
    private String baiduX, baiduY, account;
    private CommonUtil commonUtil;
    private User user;
    @Override
    protected void initUI() {
        setContentView(R.layout.activity_restrauant_order);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);
        // baiduX holds the "lat" extra and baiduY the "long" extra; either is null when its extra
        // is absent.
        baiduX = getIntent().getStringExtra("lat");
        baiduY = getIntent().getStringExtra("long");

        ((TextView) findViewById(R.id.head_title)).setText("长岛美食");
        findViewById(R.id.head_back).setOnClickListener(this);
        dm = getResources().getDisplayMetrics();
        pager = (MyViewPage) findViewById(R.id.vPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        pager.setAdapter(new MyPagerAdapter(manager));
        // The strip takes its titles and count from the adapter set just above, so setAdapter must
        // come before setViewPager.
        tabs.setViewPager(pager);
        setTabsValue();
    }

    public String getBaiduX() {
        return baiduX;
    }

    public String getBaiduY() {
        return baiduY;
    }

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

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The titles array sets both the tab labels and, through getCount, the number of pages,
         * two here.
         */
        private final String[] titles = {"特色餐馆", "特色美食"};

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

            BaseFragment fragment = null;

            // Each fragment is created on first request and kept in the activity's field, so later
            // calls for the same position return that same instance; getCount limits positions to
            // 0 and 1, and any other position would return null.
            switch (position) {
                case 0:
                    if (restaurantListFragment == null) {
                        restaurantListFragment = new RestaurantListFragment();
                    }
                    fragment = restaurantListFragment;
                    break;
                case 1:
                    if (foodListFragment == null) {
                        foodListFragment = new FoodListFragment();
                    }
                    fragment = foodListFragment;
                    break;
            }
            return fragment;
        }

    }
}
