/*
 * Shows the featured food list in an XListView that supports pull-to-refresh and load-more, using
 * a FoodAdapter. Refresh resets the page to 1, shows a progress dialog and asks
 * HttpUtils.PostFoodList for that page. Load-more asks for the next page. The handler replaces the
 * rows on message 0, appends them on message 1, and on 3 or 4 steps the page counter back and
 * stops the load-more indicator.
 */
package com.zendetro.cd.ui.cd.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.FoodAdapter;
import com.zendetro.cd.bean.Food;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

/**
 * 特色美食列表
 */
public class FoodListFragment extends BaseFragment implements IXListViewLoadMore, IXListViewRefreshListener {
    private String url;
    /**
     * Starts empty, so the handler's checks work before any response arrives; it is later replaced
     * by each received list.
     */
    private List<Food> foodList = new ArrayList<Food>();
    private CommonUtil commonUtil;
    private XListView xListView;
    private FoodAdapter adapter;
    private Page page;

    @Override
    protected int initUI() {
        return R.layout.fragment_order_restaurant;
    }

    @Override
    protected void initViews() {

        // Created here, in initViews, so it already exists when initActivity starts the first
        // refresh.
        page = new Page();
        xListView = (XListView) rootView.findViewById(R.id.cd_xlistview);
    }

    @Override
    protected void initActivity() {

        url = Constans.FOOD_LIST_URL;
        commonUtil = new CommonUtil(context);
        adapter = new FoodAdapter(context);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.startRefresh();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    foodList = (List<Food>) msg.obj;
                    // Only logs the first id when the list has items, which avoids an index error
                    // on an empty result.
                    if (!foodList.isEmpty()) {
                        LogUtil.d("ccc", "Canst.REFRESH" + foodList.get(0).getId());
                    }
                    if (adapter.getmDatas().size() != 0) {
                        // Clears the adapter's current list in place before it is swapped for the
                        // new one.
                        adapter.getmDatas().clear();
                    }
                    adapter.setmDatas(foodList);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 1:
                    foodList = (List<Food>) msg.obj;
                    adapter.addlist(foodList);
                    adapter.notifyDataSetChanged();
                    // Only the load-more indicator is stopped here, because this message comes
                    // from a load-more request.
                    xListView.stopLoadMore();
                    break;
                case 3:
                // Rolling back keeps retries aligned: if page 2 fails, the counter returns to 1,
                // and the next pull asks for 2 again.
                case 4:
                    page.subpage();
                    xListView.stopLoadMore();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onLoadMore() {
        page.addpage();
        HttpUtils.PostFoodList(handler, page.getCurrentPage(), url, 1, commonUtil, xListView);
        LogUtil.d("ccc", "onLoadMore");
    }

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        page.setPage(1);
        // The progress dialog is shown only on refresh, not on load-more.
        commonUtil.showProgressDialog("正在加载...");
        HttpUtils.PostFoodList(handler, page.getCurrentPage(), url, 0, commonUtil, xListView);
        LogUtil.d("ccc", "onRefresh" + url);
    }

}
