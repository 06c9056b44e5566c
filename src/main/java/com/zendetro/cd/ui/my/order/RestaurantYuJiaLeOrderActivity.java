/*
 * Shows a logged-in user's orders for fisherman's-inn food and lodging on two tabs: current orders
 * and order history. initViews sets the title, binds the pager and tab strip, and sends a user
 * with no account to login. initActivity attaches the adapter and styles the strip. The adapter
 * creates each list fragment lazily into an activity field, and getFragment hands out the history
 * fragment.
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
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.view.MyViewPage;
import com.zendetro.base.view.PagerSlidingTabStrip;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.cd.fragment.RestaurantYJLHistoryOrderListFragment;
import com.zendetro.cd.ui.cd.fragment.RestaurantYJLOrderListFragment;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.util.CommonUtil;

public class RestaurantYuJiaLeOrderActivity extends BaseActivity {

    private CommonUtil commonUtil;
    private DisplayMetrics dm;
    private PagerSlidingTabStrip tabs;
    private MyViewPage pager;
    private String account;

    private User user;

    /**
     * Holds the RestaurantYJLOrderListFragment for page 0; the field below holds the YJL history
     * fragment for page 1.
     */
    private RestaurantYJLOrderListFragment restaurantOrderListFragment;

    private RestaurantYJLHistoryOrderListFragment restaurantHistoryOrderListFragment;

    @Override
    protected void initUI()
    {
        setContentView(R.layout.activity_restrauant_order);
    }

    @Override
    protected void initViews()
    {
        commonUtil = new CommonUtil(this);
        ((TextView) findViewById(R.id.head_title)).setText("渔家乐食宿订单");
        // 返回按钮
        findViewById(R.id.head_back).setOnClickListener(this);
        dm = getResources().getDisplayMetrics();
        pager = (MyViewPage) findViewById(R.id.vPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        UserSession userSession = new UserSession(this);
        user = userSession.getUser();
        // A null or empty account counts as logged out: a toast, a jump to LoginActivity through
        // the base-class helper, then finish.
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
        // Needs pager and tabs set by initViews; the adapter is attached before the strip is bound
        // to the pager.
        pager.setAdapter(new MyPagerAdapter(manager));
        tabs.setViewPager(pager);
        setTabsValue();
    }

    /**
     * dp and sp convert with the screen metrics: 4dp is 8 px at density 2.0, 16sp is 48 px at
     * scaled density 3.0, and 0dp is always 0.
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
            // Positions other than 0 and 1 fall through and return null; getCount limits the pager
            // to the two titles.
            BaseFragment fragment = null;
            switch (position)
            {
                case 0:
                    // Built only while the field is null, so later requests for page 0 get the
                    // same instance.
                    if (restaurantOrderListFragment == null)
                    {
                        restaurantOrderListFragment = new RestaurantYJLOrderListFragment();
                    }
                    fragment = restaurantOrderListFragment;
                    break;
                case 1:
                    if (restaurantHistoryOrderListFragment == null)
                    {
                        restaurantHistoryOrderListFragment = new RestaurantYJLHistoryOrderListFragment();
                    }
                    fragment = restaurantHistoryOrderListFragment;
                    break;
            }
            return fragment;
        }

    }

    /**
     * Returns the history fragment once getItem has built it, otherwise null.
     */
    public RestaurantYJLHistoryOrderListFragment getFragment()
    {
        return restaurantHistoryOrderListFragment != null ? restaurantHistoryOrderListFragment : null;
    }
}
