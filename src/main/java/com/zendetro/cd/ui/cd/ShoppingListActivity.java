/*
 * Shows a paged, pull-to-refresh list of shopping items whose endpoint and category filter are
 * chosen by an integer "type" taken from the launching intent. initViews reads the extras and sets
 * the title, and initActivity wires the adapter and list listeners, then starts a refresh.
 * onRefresh and onLoadMore post requests through HttpUtils with the current page number and a 0 or
 * 1 request flag, handing over the activity's Handler. The Handler then replaces or appends the
 * adapter's rows and stops the list's pull animations. Tapping a row opens a detail screen with
 * that row's id.
 */
package com.zendetro.cd.ui.cd;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.ShoppingBean;
import com.zendetro.cd.bean.ShoppingListJson;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class ShoppingListActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {

    public XListView xListView;
    private ShoppingListAdapter adapter;
    private CommonUtil commonUtil;
    private Page page;
    private List<ShoppingBean> foodList = new ArrayList<ShoppingBean>();
    private List<ShoppingListJson.ShoppingsThings> results;
    /**
     * Values 1 to 4 pick both the title and the request; any other value sets no title and makes
     * refresh and load-more send no request.
     */
    private int type;
    /**
     * Set only for type 2 (from the "specialtytypeid" extra) and type 4 (from the "specialtytype"
     * extra); types 1 and 3 send the fixed strings "2" and "1" in that request slot instead.
     */
    private String specialtytypeid;

    @Override
    protected void initUI() {
        setContentView(R.layout.cd_food);
    }

    @Override
    protected void initViews() {
        TextView titleTv = (TextView) findViewById(R.id.head_title);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras is dereferenced directly; a
        // missing "type" reads as 0, which matches no branch.
        type = bundle.getInt("type");
        if (type == 1) {
            titleTv.setText("每日推荐");
        }else if (type == 2) {
            titleTv.setText(bundle.getString("name"));
            specialtytypeid = bundle.getString("specialtytypeid");
        }else if (type == 3) {
            titleTv.setText("每日特价");
        }else if (type == 4) {
            titleTv.setText(bundle.getString("name"));
            specialtytypeid = bundle.getString("specialtytype");
        }

        findViewById(R.id.head_back).setOnClickListener(this);
        xListView = (XListView) findViewById(R.id.cd_xlistview);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        commonUtil = new CommonUtil(this);
        page = new Page();
        adapter = new ShoppingListAdapter(this, R.layout.item_shopping);

        xListView.setAdapter(adapter);
        // Registers this activity as the load-more listener; the next line registers it for
        // pull-to-refresh, so both callbacks below are driven by the list.
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The list's refresh header occupies position 0, so row data starts at position 1;
                // tapping the first item gives position 1 and index 0. The range check drops taps
                // on the header or footer.
                int index = position - 1;
                if (index < 0 || index >= adapter.getmDatas().size()) {
                    return;
                }
                bundle.putString("id", adapter.getmDatas().get(index).getSid());
                pageJumpResultActivity(ShoppingListActivity.this, ShoppingDetailActivity.class, bundle);
            }
        });

        //数据请求
        xListView.startRefresh();
    }

    @Override
    public void onLoadMore() {
       // The page is advanced before the request is sent, and the handler's failure codes call
       // subpage to undo it; for example, page 3 becomes 4 and drops back to 3 if the request
       // fails.
       page.addpage();
        if (type == 1) {
            // The flag 1 marks a load-more request, in contrast to the 0 passed by onRefresh, so
            // the result can be appended rather than replacing the rows.
            HttpUtils.PostShoppingListGson(Constans.EVERYDAY_RECOMMEND_LIST, handler,
                    page.getCurrentPage() + "", "2", 1, commonUtil, xListView);
        }else if (type == 2) {
            HttpUtils.PostShoppingListGson(Constans.RECOMMEND_SHOPPING_LIST_URL, handler,
                    page.getCurrentPage() + "", specialtytypeid, 1, commonUtil, xListView);
        }else if (type == 3) {
            HttpUtils.PostShoppingListGson(Constans.EVERYDAY_RECOMMEND_LIST, handler,
                    page.getCurrentPage() + "", "1", 1, commonUtil, xListView);
        }else if (type == 4) {
            HttpUtils.PostShoppingListGson(Constans.GOOD_SHOPPING_LIST_URL, handler,
                    page.getCurrentPage() + "", specialtytypeid, 1, commonUtil, xListView);
        }

    }

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        // Restarting at page 1 means the next load-more asks for page 2.
        page.setPage(1);
        // Existing rows are cleared before the request goes out, so old items vanish while the
        // progress dialog is shown.
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        AppUtil.closeSoftInput(this);
        LogUtil.i(FishingFriendActivity.class, "开始刷新！");
        commonUtil.showProgressDialog("正在加载...");
        if (type == 1) {
            HttpUtils.PostShoppingListGson(Constans.EVERYDAY_RECOMMEND_LIST, handler,
                    page.getCurrentPage() + "", "2", 0, commonUtil, xListView);
        }else if (type == 2) {
            HttpUtils.PostShoppingListGson(Constans.RECOMMEND_SHOPPING_LIST_URL, handler,
                    page.getCurrentPage() + "", specialtytypeid, 0, commonUtil, xListView);
        }else if (type == 3) {
            HttpUtils.PostShoppingListGson(Constans.EVERYDAY_RECOMMEND_LIST, handler,
                    page.getCurrentPage() + "", "1", 0, commonUtil, xListView);
        }else if (type == 4) {
            HttpUtils.PostShoppingListGson(Constans.GOOD_SHOPPING_LIST_URL, handler,
                    page.getCurrentPage() + "", specialtytypeid, 0, commonUtil, xListView);
        }

    }

    /**
     * Created on the main thread without an explicit Looper, so handleMessage runs on the main
     * thread and can touch the adapter and list directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 0 carries a refresh result and code 1 a load-more result. Codes 2 to 4 end the
            // pull animations, step back a page advanced by load-more and leave the rows untouched.
            switch (msg.what) {
                case 0:
                    // msg.obj must be a List of ShoppingsThings, because the cast here is
                    // unchecked.
                    results = (List<ShoppingListJson.ShoppingsThings>) msg.obj;
                    // Clearing first and then calling setmDatas replaces the whole list with page
                    // 1, so a repeated refresh never duplicates rows.
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                    }
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    // Passing the time description updates the header's last-refresh label as the
                    // animation stops.
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 1:
                    //加载更多
                    results = (List<ShoppingListJson.ShoppingsThings>) msg.obj;
                    // Appends the new page after the existing rows; both animations are stopped
                    // because either gesture may still be showing.
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 2:
                    page.subpage();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 3:
                    page.subpage();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 4:
                    page.subpage();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Binds each ShoppingsThings into the item_shopping layout: name, sales, format, price and an
     * optional thumbnail.
     */
    class ShoppingListAdapter extends CommonAdapter<ShoppingListJson.ShoppingsThings> {

        public ShoppingListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ShoppingListJson.ShoppingsThings t) {
            holder.setText(R.id.item_shopping_name, t.getSname());
            holder.setText(R.id.item_shopping_sellnum, t.getSale());
            holder.setText(R.id.item_shopping_view, t.getFormat());
            // The price is shown with a full-width yen sign prefixed to the raw price string.
            holder.setText(R.id.item_shopping_price, "￥" + t.getPrice());
            // A null or empty thumbnail skips the image call and leaves that view's image as it
            // was.
            if (!TextUtils.isEmpty(t.getThumbnails())) {
                holder.setImageResource(R.id.item_shopping_iv, t.getThumbnails());
            }
        }
    }
}
