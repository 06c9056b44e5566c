/*
 * Shows a logged-in user's restaurant orders on two tabs: current orders and order history.
 * initViews sets the title, binds the pager and tab strip, and redirects a user with no account to
 * login. initActivity then wires the adapter to the pager and styles the strip. The adapter keeps
 * both list fragments in activity fields. instantiateItem rewrites those fields with whatever
 * instance the pager ends up using, so getFragment returns the attached history fragment.
 */
package com.zendetro.cd.ui.my.order;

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
import com.zendetro.cd.ui.cd.fragment.RestaurantHistoryOrderListFragment;
import com.zendetro.cd.ui.cd.fragment.RestaurantOrderListFragment;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.util.CommonUtil;

public class RestaurantOrderActivity extends BaseActivity {

    private CommonUtil commonUtil;
    private DisplayMetrics dm;
    private PagerSlidingTabStrip tabs;
    private MyViewPage pager;
    private String account;

    private User user;

    private RestaurantOrderListFragment restaurantOrderListFragment;

    private RestaurantHistoryOrderListFragment restaurantHistoryOrderListFragment;

    @Override
    protected void initUI()
    {
        // Inflates activity_restrauant_orderr, a different layout id from the sibling order
        // screens; it must still provide head_title, head_back, vPager and tabs.
        setContentView(R.layout.activity_restrauant_orderr);
    }

    @Override
    protected void initViews()
    {
        commonUtil = new CommonUtil(this);
        ((TextView) findViewById(R.id.head_title)).setText("餐馆订单");
        // 返回按钮
        findViewById(R.id.head_back).setOnClickListener(this);
        dm = getResources().getDisplayMetrics();
        pager = (MyViewPage) findViewById(R.id.vPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        UserSession userSession = new UserSession(this);
        user = userSession.getUser();
        // An empty or null account is treated as logged out: a toast, a jump to LoginActivity
        // through the base helper, and finish.
        if (TextUtils.isEmpty(user.getAccount()))
        {
            commonUtil.shortToast("登录后才可以查看订单");
            pageJumpResultActivity(this, LoginActivity.class, null);
            finish();
        } else
        {
            account = user.getAccount();
        }
    }

    @Override
    protected void initActivity(Bundle savedInstanceState)
    {
        // Depends on initViews having set pager and tabs; the adapter is attached first, then the
        // strip is bound, then styled.
        pager.setAdapter(new MyPagerAdapter(manager));
        tabs.setViewPager(pager);
        setTabsValue();
    }

    /**
     * Sizes convert with the screen metrics: the 4dp indicator is 8 px at density 2.0, the 16sp
     * text is 48 px at scaled density 3.0, and the 0dp underline stays 0.
     */
    private void setTabsValue()
    {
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
         * Positions follow this array: 0 is the current list, 1 the history; getItem and
         * instantiateItem use the same numbers.
         */
        private final String[] titles = { "订单列表", "历史订单" };

        public MyPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return titles[position];
        }

        @Override
        public int getCount()
        {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position)
        {
            // A position other than 0 or 1 returns null; getCount restricts the pager to two
            // pages.
            BaseFragment fragment = null;
            switch (position)
            {
                case 0:
                    // Created only when the field is still null, so the activity keeps one
                    // instance per page.
                    if (restaurantOrderListFragment == null)
                    {
                        restaurantOrderListFragment = new RestaurantOrderListFragment();
                    }
                    fragment = restaurantOrderListFragment;
                    break;
                case 1:
                    if (restaurantHistoryOrderListFragment == null)
                    {
                        restaurantHistoryOrderListFragment = new RestaurantHistoryOrderListFragment();
                    }
                    fragment = restaurantHistoryOrderListFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The FragmentPagerAdapter base returns a fragment already held by the
            // FragmentManager, for instance after recreation, and calls getItem only when none
            // exists.
            Object item = super.instantiateItem(container, position);
            // Both positions are written back, so the fields match the fragments on screen rather
            // than ones getItem may never have built.
            if (position == 0)
            {
                restaurantOrderListFragment = (RestaurantOrderListFragment) item;
            } else if (position == 1)
            {
                restaurantHistoryOrderListFragment = (RestaurantHistoryOrderListFragment) item;
            }
            return item;
        }

    }

    /**
     * Null until the pager has created or restored the history page.
     */
    public RestaurantHistoryOrderListFragment getFragment()
    {
        return restaurantHistoryOrderListFragment != null ? restaurantHistoryOrderListFragment : null;
    }
}
