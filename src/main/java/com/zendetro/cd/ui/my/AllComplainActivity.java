/*
 * Shows two swipeable tabs, consulting phone numbers and complaint phone numbers, each backed by
 * its own list fragment. initViews finds the pager and tab strip and reads the display metrics.
 * initActivity attaches the adapter, binds the strip to the pager, then styles the strip.
 */
package com.zendetro.cd.ui.my;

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
import com.zendetro.cd.ui.cd.fragment.ComplainPhoneListFragment;
import com.zendetro.cd.ui.cd.fragment.InformationPhoneListFragment;
import com.zendetro.cd.util.CommonUtil;

/**
 * 全部投诉咨询
 */
public class AllComplainActivity extends BaseActivity {

    private PagerSlidingTabStrip tabs;
    private MyViewPage pager;
    /**
     * Used by setTabsValue to turn dp and sp sizes into pixels. For example, the 4 dp indicator
     * becomes 8 px on a screen with density 2.0.
     */
    private DisplayMetrics dm;
    private InformationPhoneListFragment informationPhoneListFragment;
    private ComplainPhoneListFragment complainPhoneListFragment;
    private String account;
    private CommonUtil commonUtil;
    @Override
    protected void initUI() {
        setContentView(R.layout.activity_restrauant_order);
    }

    @Override
    protected void initViews() {
        commonUtil=new CommonUtil(this);
        ((TextView) findViewById(R.id.head_title)).setText("咨询投诉");
        findViewById(R.id.head_back).setOnClickListener(this);
        dm = getResources().getDisplayMetrics();
        pager = (MyViewPage) findViewById(R.id.vPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // manager is the FragmentManager supplied by BaseActivity. The strip is bound after the
        // adapter is set so it can read the titles and page count.
        pager.setAdapter(new MyPagerAdapter(manager));
        tabs.setViewPager(pager);
        setTabsValue();
    }

    /**
     * 对PagerSlidingTabStrip的各项属性进行赋值。
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        tabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(Color.parseColor("#FCA846"));
        // 设置选中Tab文字的颜色
        tabs.setSelectedTextColor(Color.parseColor("#FCA846"));
        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Tab titles. The array length sets the page count, and each index matches a case in
         * getItem.
         */
        private final String[] titles = { "咨询电话", "投诉电话" };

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
            // Each fragment is created on first request and kept in a field, so later calls for
            // the same position return the same instance. Positions other than 0 and 1 would give
            // null, but getCount limits positions to those two.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    if (informationPhoneListFragment == null) {
                        informationPhoneListFragment = new InformationPhoneListFragment();
                    }
                    fragment= informationPhoneListFragment;
                    break;
                case 1:
                    if (complainPhoneListFragment == null) {
                        complainPhoneListFragment = new ComplainPhoneListFragment();
                    }
                    fragment= complainPhoneListFragment;
                    break;
            }

            return fragment;

        }

    }
}
