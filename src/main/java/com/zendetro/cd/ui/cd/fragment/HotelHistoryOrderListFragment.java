/*
 * Lists the user's hotel order history in an XListView that supports pull-to-refresh and
 * load-more, using a HotelOrderAdapter. The user id comes from the "LOGINID" preferences. Each
 * request goes to HOTEL_ORDER_lIST_URL with "2" as its list argument. The handler replaces the
 * rows on message 0 and appends them on message 1. Messages 2 to 4 stop both indicators, and only
 * message 4 also rolls the page back. Tapping a row and the click callback do nothing.
 */
package com.zendetro.cd.ui.cd.fragment;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.HotelOrderAdapter;
import com.zendetro.cd.bean.HotelOrderBean;
import com.zendetro.cd.ui.cd.FishingFriendActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class HotelHistoryOrderListFragment extends BaseFragment implements View.OnClickListener, IXListViewLoadMore, IXListViewRefreshListener {
    private SharedPreferences sharedata;
    private String userId;
    private CommonUtil commonUtil;
    private HotelOrderAdapter adapter;
    /**
     * Public so that other classes can reach the list directly, for example to start a refresh.
     */
    public XListView xListView;
    private Page page;
    /**
     * Holds whichever list the handler last received, either a replacement page or an appended
     * page.
     */
    private List<HotelOrderBean> results;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    results = (List<HotelOrderBean>) msg.obj;
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                    }
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 1:
                    results = (List<HotelOrderBean>) msg.obj;
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 2:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 3:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 4:
                    // Undoes the increment from onLoadMore, so after a failed page 3 the next pull
                    // requests page 3 again. Messages 2 and 3 keep the advanced page.
                    page.subpage();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int initUI() {
        return R.layout.fragment_order_restaurant;
    }

    @Override
    protected void initViews() {
        xListView = (XListView) rootView.findViewById(R.id.cd_xlistview);
    }

    @Override
    protected void initActivity() {
        commonUtil = new CommonUtil(context);
        sharedata = context.getSharedPreferences("LOGINID", 0);
        userId = sharedata.getString("loginId", "");
        page = new Page();
        adapter = new HotelOrderAdapter(context, R.layout.item_order_restaurant);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        // Row taps are accepted but do nothing.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
            }
        });
        xListView.startRefresh();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onLoadMore() {
        page.addpage();
        // The sixth argument is 1 here but 0 in onRefresh. The handler's cases 1 and 0 append and
        // replace respectively.
        HttpUtils.HotelOrderListListGson(Constans.HOTEL_ORDER_lIST_URL, handler, page.getCurrentPage() + "", "2", userId, 1, commonUtil, xListView);
    }

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());

        page.setPage(1);
        // Empties the list right away, so the old rows disappear before the page-one response
        // arrives.
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        AppUtil.closeSoftInput(context);
        LogUtil.i(FishingFriendActivity.class, "开始刷新！");
        HttpUtils.HotelOrderListListGson(Constans.HOTEL_ORDER_lIST_URL, handler, page.getCurrentPage() + "", "2", userId, 0, commonUtil, xListView);
    }
}
