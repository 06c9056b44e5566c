/*
 * Shows a logged-in user's orders for one category on two swipeable tabs: current orders and order
 * history. The category comes from the "type" extra of the starting intent. initViews binds the
 * header, pager and tab strip, sets the title from that type and sends a user with no account to
 * the login screen. initActivity then needs those views to attach the adapter and style the strip.
 * The adapter builds each list fragment once into an activity field and rewrites the history field
 * from instantiateItem, so getHistoryOrderListFragment returns the instance the pager actually
 * holds.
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
import com.zendetro.cd.ui.cd.fragment.FishingPlaceHistoryOrderListFragment;
import com.zendetro.cd.ui.cd.fragment.FishingPlaceOrderListFragment;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.util.CommonUtil;

public class FishingPlaceOrderActivity extends BaseActivity {

    private CommonUtil commonUtil;
    private DisplayMetrics dm;
    private PagerSlidingTabStrip tabs;
    private MyViewPage pager;
    private String account;

    private User user;

    private FishingPlaceHistoryOrderListFragment fishingPlaceHistoryOrderListFragment;

    private FishingPlaceOrderListFragment fishingPlaceOrderListFragment;

    /**
     * Raw "type" extra: "1", "2" and "3" pick the header title, and getType exposes the value.
     */
    private String type;

    @Override
    protected void initUI()
    {
        setContentView(R.layout.activity_restrauant_order);
    }

    @Override
    protected void initViews()
    {
        commonUtil = new CommonUtil(this);
        TextView titleTv = (TextView) findViewById(R.id.head_title);
        // 返回按钮
        findViewById(R.id.head_back).setOnClickListener(this);
        dm = getResources().getDisplayMetrics();
        pager = (MyViewPage) findViewById(R.id.vPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        UserSession userSession = new UserSession(this);
        // 获得传递过来的值
        Bundle extras = getIntent().getExtras();
        // getExtras() is used without a check, so this screen must be started with an intent that
        // carries extras.
        type = extras.getString("type");
        // The three checks are independent, but their values exclude each other, so at most one
        // title is set; any other type keeps the layout's header text.
        if ("1".equals(type))
        {
            titleTv.setText("温泉订单");
        }
        if ("2".equals(type))
        {
            titleTv.setText("钓场订单");
        }
        if ("3".equals(type))
        {
            titleTv.setText("体验项目订单");
        }
        user = userSession.getUser();
        // A null or empty account counts as logged out: show a toast, open the login screen
        // through the base-class helper, then close this screen.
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

    public String getType()
    {
        // Folds null and "" into null so callers need one check; "" gives null, "2" gives "2".
        return TextUtils.isEmpty(type) ? null : type;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState)
    {
        // Uses pager and tabs, so initViews must have run; the adapter is set before the strip is
        // bound to the pager.
        pager.setAdapter(new MyPagerAdapter(manager));
        tabs.setViewPager(pager);
        setTabsValue();
    }

    /**
     * dp and sp go through applyDimension with the screen metrics: at density 2.0 the 4dp
     * indicator is 8 px, at scaled density 3.0 the 16sp text is 48 px, and the 0dp underline is 0
     * on every screen.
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

    /**
     * Null until the pager has built or restored page 1.
     */
    public FishingPlaceHistoryOrderListFragment getHistoryOrderListFragment()
    {
        return fishingPlaceHistoryOrderListFragment != null ? fishingPlaceHistoryOrderListFragment : null;
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Index order fixes positions: 0 is the current list and 1 the history, matching getItem
         * and instantiateItem.
         */
        private final String[] titles = { "订单列表", "历史订单"};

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
            // A position other than 0 or 1 falls through and returns null; getCount limits the
            // pager to two.
            BaseFragment fragment = null;
            switch (position)
            {
                case 0:
                    if (fishingPlaceOrderListFragment == null)
                        fishingPlaceOrderListFragment = new FishingPlaceOrderListFragment();
                    fragment = fishingPlaceOrderListFragment;
                    break;
                case 1:
                    if (fishingPlaceHistoryOrderListFragment == null)
                        fishingPlaceHistoryOrderListFragment = new FishingPlaceHistoryOrderListFragment();
                    fragment = fishingPlaceHistoryOrderListFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The base class reuses a fragment the FragmentManager already holds, for example
            // after the activity is recreated, and calls getItem only when none exists.
            Object item = super.instantiateItem(container, position);
            // Only position 1 is written back; that is the field getHistoryOrderListFragment
            // returns.
            if (position == 1)
                fishingPlaceHistoryOrderListFragment = (FishingPlaceHistoryOrderListFragment) item;
            return item;
        }

    }

}
