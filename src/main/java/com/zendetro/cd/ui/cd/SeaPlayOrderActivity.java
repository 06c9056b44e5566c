/*
 * Shows the signed-in user's sea-play orders as two swipeable tabs, current orders and history,
 * linked to a sliding tab strip. initViews binds the views, reads display metrics and checks the
 * stored user; an empty account shows a toast, opens the login screen and finishes this one.
 * initActivity then attaches MyPagerAdapter and styles the strip, relying on the pager, tabs and
 * metrics set in initViews. The adapter creates each page's fragment once and keeps it in an
 * activity field, which lets getFragment hand out the history page.
 */
package com.zendetro.cd.ui.cd;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.view.MyViewPage;
import com.zendetro.base.view.PagerSlidingTabStrip;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.cd.fragment.SeaPlayHistoryOrderListFragment;
import com.zendetro.cd.ui.cd.fragment.SeaPlayOrderListFragment;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.util.CommonUtil;

public class SeaPlayOrderActivity extends BaseActivity {

    private DisplayMetrics dm;
    private MyViewPage pager;
    private PagerSlidingTabStrip tabs;
    private SeaPlayOrderListFragment seaPlayOrderListFragment;
    private SeaPlayHistoryOrderListFragment seaPlayHistoryOrderListFragment;

    private User user;
    private String account;

    private CommonUtil commonUtil;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_sea_play_order);
    }

    @Override
    protected void initViews() {
        // Created first because the login check below uses it for the toast.
        commonUtil = new CommonUtil(SeaPlayOrderActivity.this);

        ((TextView) findViewById(R.id.head_title)).setText("海上游订单");
        findViewById(R.id.head_back).setOnClickListener(this);
        dm = getResources().getDisplayMetrics();
        pager = (MyViewPage) findViewById(R.id.vPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        UserSession userSession = new UserSession(SeaPlayOrderActivity.this);
        user = userSession.getUser();
        // TextUtils.isEmpty treats both null and "" as not logged in; user itself must be non-null
        // here.
        if (TextUtils.isEmpty(user.getAccount())) {
            commonUtil.shortToast("登录后才可以查看订单");
            pageJumpResultActivity(SeaPlayOrderActivity.this, LoginActivity.class, null);
            finish();
        } else {
            account = user.getAccount();
        }
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        pager.setAdapter(new MyPagerAdapter(manager));
        tabs.setViewPager(pager);
        // Styling converts dp and sp to pixels with the metrics read in initViews. At density 2.0,
        // the 4 dp indicator becomes 8 px, while the 0 dp underline stays 0 px and so is not
        // drawn.
        setTabsValue();
    }

    //设置Tabs风格
    private void setTabsValue() {
        //设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        //设置Tab的分割线是透明的
        tabs.setDividerColor(Color.TRANSPARENT);
        //设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        //设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        //设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        //设置Tab Indicator的颜色
        tabs.setIndicatorColor(Color.parseColor("#FCA846"));
        //设置选中Tab文字的颜色
        tabs.setSelectedTextColor(Color.parseColor("#FCA846"));
        //取消点击Tab时的背景色
        tabs.setTabBackground(0);
    }


    /**
     * Returns null until the pager has instantiated position 1, either by creating the history
     * fragment in getItem or by restoring it.
     */
    public SeaPlayHistoryOrderListFragment getFragment() {
        if (null != seaPlayHistoryOrderListFragment) {
            return seaPlayHistoryOrderListFragment;
        } else {
            return null;
        }
    }

    /**
     * Maps positions 0 and 1 to the current-order and history-order fragments, taking each tab
     * title from the same index.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Array order fixes the page order; getCount returns its length, 2, so getItem only sees
         * positions 0 and 1.
         */
        private final String[] titles = {"订单列表", "历史订单"};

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
        public Object instantiateItem(ViewGroup container, int position) {
            // When the FragmentManager already holds a fragment for this position, for example
            // after the activity is recreated, super returns it without calling getItem. The field
            // is refreshed here so it points at the attached history fragment.
            Object item = super.instantiateItem(container, position);
            if (position == 1 && item instanceof SeaPlayHistoryOrderListFragment) {
                seaPlayHistoryOrderListFragment = (SeaPlayHistoryOrderListFragment) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any position other than 0 or 1.
            BaseFragment fg = null;
            switch (position) {
                case 0:
                    // Reusing the field keeps one instance per page across repeated getItem calls.
                    if (null == seaPlayOrderListFragment) {
                        seaPlayOrderListFragment = new SeaPlayOrderListFragment();
                    }
                    fg = seaPlayOrderListFragment;
                    break;
                case 1:
                    if (null == seaPlayHistoryOrderListFragment) {
                        seaPlayHistoryOrderListFragment = new SeaPlayHistoryOrderListFragment();
                    }
                    fg = seaPlayHistoryOrderListFragment;
                    break;
            }
            return fg;
        }
    }

}
