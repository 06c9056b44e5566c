/*
 * Shows a paged, pull-to-refresh guide list whose rows open a detail screen. onRefresh sets page
 * 1, shows a progress dialog and posts with code 0, and onLoadMore advances the page and posts
 * with code 1. The handler replaces or appends the adapter's rows on the main thread and ends the
 * spinners. A row tap maps the ListView position to an adapter index and passes that entry's
 * content and title, with type 2, to VisitorCenterActivity.
 */
package com.zendetro.cd.ui.cd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.GongLvJson.GongLvBean;
import com.zendetro.cd.ui.raiders.VisitorCenterActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class GLActivity extends BaseActivity implements IXListViewRefreshListener, IXListViewLoadMore{
    private List<GongLvBean> list = new ArrayList<GongLvBean>();
    protected CommonUtil commonUtil;
    private Page page;
    private SharedPreferences sharedata;
    private LocationClient mLocClient;

    private XListView lv;
    private GLAdapter adapter;
    private String bandurl;
    private boolean locateSuccessed = false;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Code 0 is the page-1 reply and replaces all rows. Code 1 appends the next page. Codes
            // 3 (network failure) and 4 (no data) step a page advanced by load-more back and end
            // both spinners.
            switch (msg.what) {
                case 0:
                    // The reply list becomes the adapter's data after the old rows are cleared, so
                    // a refresh never keeps rows from earlier pages.
                    list = (List<GongLvBean>) msg.obj;
                    if (adapter.getmDatas().size() != 0) {
                        adapter.getmDatas().clear();
                    }
                    adapter.setmDatas(list);
                    adapter.notifyDataSetChanged();
                    lv.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 1:
                    list = (List<GongLvBean>) msg.obj;
                    adapter.addlist(list);
                    adapter.notifyDataSetChanged();
                    lv.stopLoadMore();

                    break;
                // Both codes end both spinners, because the failed request may have come from
                // either a refresh or a load-more.
                case 3:
                case 4:
                    page.subpage();
                    lv.stopLoadMore();
                    lv.stopRefresh();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initUI() {

        setContentView(R.layout.activity_man_dao);
    }

    @Override
    protected void initViews() {

        ((TextView) findViewById(R.id.head_title)).setText("指南");
        findViewById(R.id.head_back).setOnClickListener(this);

        lv = (XListView) findViewById(R.id.cd_xlistview);

    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {

        sharedata = getSharedPreferences("BAIDUXY", 0);
        commonUtil = new CommonUtil(this);
        bandurl = Constans.GONGLV_LIST_URL;
        page = new Page();
        // The adapter and its click listener are in place before startRefresh, so the first reply
        // and the first taps have something to act on.
        adapter = new GLAdapter(mContext, R.layout.list_mandao_item);
        lv.setAdapter(adapter);
        jumpToDetail();
        lv.setPullLoadEnable(this);
        lv.setPullRefreshEnable(this);
        // Starts the first load through the refresh path, which requests page 1.
        lv.startRefresh();
    }

    @Override
    public void onLoadMore() {

        // The page is advanced before the request, and a code 3 or 4 reply steps it back, so the
        // next load-more asks for the same page again.
        page.addpage();
        HttpUtils.PostGongLvList(handler, page.getCurrentPage(), bandurl, 1, commonUtil, lv);
        LogUtil.d("ccc", "onLoadMore");
    }

    @Override
    public void onRefresh() {

        lv.setRefreshTime(DateUtil.getTimeDescription());
        page.setPage(1);
        // The progress dialog is shown on every refresh here, including the first.
        commonUtil.showProgressDialog("正在加载...");
        HttpUtils.PostGongLvList(handler, page.getCurrentPage(), bandurl, 0, commonUtil, lv);
        LogUtil.d("ccc", "onRefresh" + bandurl);
    }

    private void jumpToDetail() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The code treats position 0 as the list's header, so the first data row is
                // position 1 and index 0. Any index outside the adapter's data, such as the header
                // or a footer, returns without opening anything.
                int index = position - 1;
                if (index < 0 || index >= adapter.getmDatas().size()) {
                    return;
                }
                bundle.putString("content", adapter.getmDatas().get(index).getContent());
                bundle.putString("title", adapter.getmDatas().get(index).getTitle());
                // Type 2 tells VisitorCenterActivity what kind of content it is getting; the
                // content and title come from the tapped entry.
                bundle.putInt("type", 2);
                pageJumpResultActivity(GLActivity.this, VisitorCenterActivity.class, bundle);

            }
        });
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    class GLAdapter extends CommonAdapter<GongLvBean> {
        public GLAdapter(Context context, int layoutId) {

            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, GongLvBean t) {

            holder.setText(R.id.title, t.getTitle());
            // The image is set only when the entry has at least one picture, and the first
            // picture's URL is used; otherwise convert leaves the image view as it is.
            if (t.getImgList() != null && t.getImgList().size() > 0) {
                holder.setImageResource(R.id.img, t.getImgList().get(0).getUrl());
            }

            // The distance field is hidden on every row, and the address line shows the entry's
            // summary.
            holder.setVisible(R.id.tv_distance, false);
            holder.setText(R.id.address, t.getSummary());
        }
    }

}
