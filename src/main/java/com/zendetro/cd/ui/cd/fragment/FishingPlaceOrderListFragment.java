/*
 * Shows the signed-in user's recreation orders in an XListView that supports pull-to-refresh and
 * load-more. Refresh, onResume and load-more each send a request through
 * HttpUtils.PostOrderListListGson and pass along this fragment's handler. The handler replaces the
 * adapter data on message 0, appends it on message 1, and for messages 2 to 4 only stops the
 * list's refresh and load-more indicators. The order type comes from the hosting
 * FishingPlaceOrderActivity. It picks the row artwork and decides whether a tapped row opens
 * RecreationOrderDetailActivity. The page counter is shared: refresh and onResume reset it to 1,
 * and load-more increments it.
 */
package com.zendetro.cd.ui.cd.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.OrderBean;
import com.zendetro.cd.ui.my.order.FishingPlaceOrderActivity;
import com.zendetro.cd.ui.my.order.RecreationOrderDetailActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渔家乐订单列表
 */
public class FishingPlaceOrderListFragment extends BaseFragment implements IXListViewLoadMore, IXListViewRefreshListener {
    private SharedPreferences sharedata;
    private String userId;
    private CommonUtil commonUtil;
    private OrderAdapter adapter;
    /**
     * Public so that code outside this class can reach the list directly, for example to call
     * startRefresh.
     */
    public XListView xListView;
    private Page page;
    /**
     * Holds the list from the most recent 0 or 1 message, so after a load-more it contains only
     * the appended page.
     */
    private List<OrderBean> results;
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
        // Falls back to an empty string when no login id is stored, and that value is sent
        // unchanged in every list request.
        userId = sharedata.getString("loginId", "");
        page = new Page();
        // The host activity must be a FishingPlaceOrderActivity, or this cast throws
        // ClassCastException; the type is read once here and stays fixed in the adapter.
        adapter = new OrderAdapter(context, R.layout.item_order_fishingplace, ((FishingPlaceOrderActivity) getActivity()).getType());
        Log.d("jjj","体验项目type："+((FishingPlaceOrderActivity) getActivity()).getType());
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // Click positions are one ahead of the adapter data, so position 3 opens item 2.
                // Position 0 and anything past the last item fall outside the data and are
                // ignored. Only types "2" and "3" lead to a detail screen; any other type makes
                // the click do nothing.
                if (index - 1 < 0 || index - 1 >= adapter.getmDatas().size()) {
                    return;
                }
                //跳到订单详情界面
                if (((FishingPlaceOrderActivity) getActivity()).getType().equals("2")) {
                    Bundle bundle = new Bundle();
                    // The whole OrderBean travels as a Serializable extra under "obj", next to the
                    // type string.
                    bundle.putSerializable("obj", adapter.getmDatas().get(index - 1));
                    bundle.putString("type", "2");
                    pageJumpResultActivity(context, RecreationOrderDetailActivity.class, bundle);
                }
                if (((FishingPlaceOrderActivity) getActivity()).getType().equals("3")) {
                    //跳到订单详情界面
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "3");
                    bundle.putSerializable("obj", adapter.getmDatas().get(index - 1));
                    pageJumpResultActivity(context, RecreationOrderDetailActivity.class, bundle);
                }

            }
        });
        xListView.startRefresh();
    }

    /**用于管理Handler中消息*/
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cases 2, 3 and 4 do not roll back the page counter, so a failed load-more still
            // leaves the page incremented.
            switch (msg.what) {
                case 0:
                    results = (List<OrderBean>) msg.obj;
                    // The old rows are dropped before the new page-one list replaces them, and the
                    // refresh header is stamped with the current time.
                    if(adapter.getmDatas().size()!=0){
                        adapter.clear();
                    }
                    adapter.setmDatas(results);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 1:
                    results = (List<OrderBean>) msg.obj;
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                    // Both indicators are stopped, so an append result ends whichever gesture
                    // started the request.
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
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        // Reloads page one each time the fragment resumes, before the superclass's own resume
        // handling runs.
        update();
        super.onResume();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before sending, so after a refresh at page 1 the first pull
        // requests page "2".
        page.addpage();
        HttpUtils.PostOrderListListGson(Constans.ORDER_LIST_URL, handler, page.getCurrentPage() + "", "1", userId, ((FishingPlaceOrderActivity) getActivity()).getType(), 1, commonUtil, xListView);
    }

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        page.setPage(1);
        // Clears the current rows at once, so the list is empty until the new response arrives.
        if(adapter.getmDatas().size()!=0){
            adapter.clear();
        }
        AppUtil.closeSoftInput(context);
        HttpUtils.PostOrderListListGson(Constans.ORDER_LIST_URL, handler, page.getCurrentPage() + "", "1", userId, ((FishingPlaceOrderActivity) getActivity()).getType(), 0, commonUtil, xListView);
    }

    //刷新界面
    private void update() {
        // Unlike onRefresh, this keeps the existing rows and refresh time on screen until the
        // handler replaces them.
        page.setPage(1);
        HttpUtils.PostOrderListListGson(Constans.ORDER_LIST_URL, handler, 1 + "", "1", userId, ((FishingPlaceOrderActivity) getActivity()).getType(), 0, commonUtil, xListView);
    }

    /**
     * 提交订单状态修改请求
     * orderId：订单号；
     * status：订单状态
     *
     * @param httpUrl
     */
    private void PostHttp2(String httpUrl, final String orderId, String status) {
        // Posts orderId and status as form fields. A reply whose "msg" equals "S000" counts as a
        // successful cancel; any other value shows the failure toast.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("status", status);
        client.post(httpUrl, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                LogUtil.i(context, s);
                try {
                    //解析JSON
                    JSONObject object = new JSONObject(s);
                    if ("S000".equals(object.getString("msg"))) {
                        commonUtil.dismiss();
                        commonUtil.shortToast("取消成功！");

                        // Removes matching entries from results, the list last delivered to the
                        // handler, and then tells the adapter to redraw.
                        for (int index = 0; index < results.size(); index++) {
                            OrderBean bean = results.get(index);
                            if (orderId.equals(bean.getId())) {
                                results.remove(index);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Needs the host activity to already hold a history fragment, whose list
                        // is then refreshed so it picks up the cancelled order.
                        FishingPlaceOrderActivity activity = (FishingPlaceOrderActivity) getActivity();
                        FishingPlaceHistoryOrderListFragment hotelHistoryOrderListFragment = activity.getHistoryOrderListFragment();
                        hotelHistoryOrderListFragment.xListView.startRefresh();

                    } else {
                        commonUtil.shortToast("取消失败!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                commonUtil.dismiss();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }
        });
    }

    /**
     * Fills one row per order. The type string, fixed at construction, chooses the row's
     * background artwork; types other than "1", "2" and "3" leave the background unchanged.
     */
    class OrderAdapter extends CommonAdapter<OrderBean> {
        private String type;

        public OrderAdapter(Context context, int layoutId, String type) {
            super(context, layoutId);
            this.type = type;
        }

        @Override
        public void convert(ViewHolder holder, OrderBean t) {

            //设置背景
            if ("1".equals(type)) {
                holder.setBackgroundRes(R.id.item_order_img, R.drawable.orderwenquan);

            } else if ("2".equals(type)) {
                holder.setBackgroundRes(R.id.item_order_img, R.drawable.orderfishingplace);

            } else if ("3".equals(type)) {
                holder.setBackgroundRes(R.id.item_order_img, R.drawable.orderyule);
            }
            holder.setText(R.id.item_restaurant_name, t.getRelaxationName());
            // The status must be a numeric string; anything else, null included, makes
            // Integer.valueOf throw NumberFormatException.
            int status = Integer.valueOf(t.getStatus());
            // Every listed status hides the cancel container. Any other value, such as 8, leaves
            // both the state text and the container as the recycled row last had them.
            if (1 == status) {
                holder.setText(R.id.item_restaurant_state, "未支付");
                holder.setVisible(R.id.order_cancle_container, false);
            } else if (2 == status) {
                holder.setText(R.id.item_restaurant_state, "已完结");
                holder.setVisible(R.id.order_cancle_container, false);
            } else if (3 == status) {
                holder.setText(R.id.item_restaurant_state, "已过期");
                holder.setVisible(R.id.order_cancle_container, false);
            } else if (4 == status) {
                holder.setText(R.id.item_restaurant_state, "已取消");
                holder.setVisible(R.id.order_cancle_container, false);
            } else if (5 == status) {
                holder.setText(R.id.item_restaurant_state, "已评价");
                holder.setVisible(R.id.order_cancle_container, false);
            } else if (6 == status) {
                holder.setText(R.id.item_restaurant_state, "已付款");
                holder.setVisible(R.id.order_cancle_container, false);
            } else if (7 == status) {
                holder.setText(R.id.item_restaurant_state, "已退款");
                holder.setVisible(R.id.order_cancle_container, false);
            } else if (18 == status) {
                holder.setText(R.id.item_restaurant_state, "退款失败");
                holder.setVisible(R.id.order_cancle_container, false);
            }

            holder.setText(R.id.item_order_name, t.getUserName());
            holder.setText(R.id.item_order_restaurant_num, t.getPeoples());
            holder.setText(R.id.item_order_restaurant_time, t.getReserverTime());
            LogUtil.d("ccc", "t.getImgeList().size()" + t.getImageList().size());
            // An order with no images gets the zwtp placeholder; otherwise the first image URL is
            // used.
            if (t.getImageList().size() == 0) {
                holder.setImageResource(R.id.item_order_restaurant_img, R.drawable.zwtp);
            } else {
                holder.setImageResource(R.id.item_order_restaurant_img, t.getImageList().get(0).getUrl());
            }

        }
    }


}
