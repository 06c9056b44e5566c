/*
 * Lists the logged-in user's footprint entries in a pull-to-refresh list and lets the user open,
 * add or delete them. initActivity sends users without an account to the login screen and closes;
 * otherwise it wires the adapter and item clicks and calls updateData, which hands the handler to
 * HttpUtils for the list request. The handler applies the results sent as message 0 and stops the
 * list's refresh and load-more states. A successful delete calls updateData again, so the whole
 * list is reloaded after each removal.
 */
package com.zendetro.cd.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.FootMark;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的足迹
 *
 */
public class FootMarkActivity extends BaseActivity {

    public XListView xListView;
    private CommonUtil commonUtil;
    private FootMarkListAdapter adapter;
    private String account;
    private User user;
    private Page page = new Page();
    /**
     * Last list delivered to the handler; when it is null the handler clears the adapter instead.
     */
    private List<FootMark.FootMarkBean> results = null;


    @Override
    protected void initUI() {
        setContentView(R.layout.activity_footmark);
    }

    @Override
    protected void initViews() {
        TextView mTitleTv = (TextView) findViewById(R.id.head_title);
        mTitleTv.setText("我的足迹");
        findViewById(R.id.head_back).setOnClickListener(this);

        xListView = (XListView) findViewById(R.id.cd_xlistview);
        ImageView footView = (ImageView) findViewById(R.id.iv_add_item);
        footView.setVisibility(View.VISIBLE);
        // Shows the add icon and opens FootMarkAddActivity when it is tapped.
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FootMarkAddActivity.class);
                startActivity(intent);
            }
        });
    }

    //删除足迹某一条
    private void deleteFootMark(String url, String id) {
        // Uses a 3000 ms timeout. A reply whose msg is S000 counts as success; any other value, or
        // any exception while parsing, shows a delete-failed toast and leaves the list as it is.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(3000);
        RequestParams params = new RequestParams();
        params.put("id", id);

        asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("网络异常!");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                System.out.println("===========" + responseString);

                try {
                    JSONObject obj = new JSONObject(responseString);

                    if ("S000".equals(obj.getString("msg"))) {
                        commonUtil.shortToast("删除成功");

                        //更新列表
                        updateData();
                    } else {
                        commonUtil.shortToast("删除失败");
                    }

                } catch (Exception e) {
                    commonUtil.shortToast("删除失败");
                }
            }
        });
    }

    /**
     * Code 0 carries the list: non-null results replace the adapter's data, null clears it, and
     * pull-to-refresh is stopped with a time description and then disabled. Codes 1 to 4 only stop
     * refresh and load-more, and code 1 also redraws the current data. Other codes do nothing.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    results = (List<FootMark.FootMarkBean>) msg.obj;
                    if (results != null) {
                        adapter.setmDatas(results);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    xListView.disablePullRefreash();
                    break;
                case 1:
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
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
            }
        }

        ;
    };

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        commonUtil = new CommonUtil(this);

        UserSession userSession = new UserSession(this);
        user = userSession.getUser();
        // An empty account means no login, so the screen opens the login activity and finishes
        // without building the list or loading data.
        if (TextUtils.isEmpty(user.getAccount())) {
            commonUtil.shortToast("登录后才可以查看我的足迹");
            pageJumpResultActivity(this, LoginActivity.class, null);
            finish();

        } else {
            account = user.getAccount();
            // Needs xListView to have been found by initViews already.
            adapter = new FootMarkListAdapter(mContext, R.layout.footmark_item);
            xListView.setAdapter(adapter);

            xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions are shifted by one for the list's header row, so position 1 is the
                    // first entry; anything outside the data range, such as the header or a
                    // footer, is ignored.
                    int index = position - 1;
                    if (index < 0 || index >= adapter.getmDatas().size()) {
                        return;
                    }
                    String myid = adapter.getmDatas().get(index).getId();

                    Bundle bundle = new Bundle();
                    bundle.putString("id", myid);
                    pageJumpResultActivity(FootMarkActivity.this, FootPrintDetailActivity.class, bundle);
                }
            });

            updateData();
        }
    }

    public void updateData() {
        // Shows a loading dialog first; the list itself is applied later, when the handler
        // receives the request's message.
        commonUtil.showProgressDialog("正在加载...");
        HttpUtils.PostFootMarkListGson(Constans.UPLOAD_FOOTPRINT_LIST, handler, account, 0, commonUtil, xListView);
    }

    class FootMarkListAdapter extends CommonAdapter<FootMark.FootMarkBean> {
        private Context context;

        public FootMarkListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final FootMark.FootMarkBean t) {
            // Binds the date, address, title and text of an entry, plus the URL of its first
            // picture as the image; the delete icon removes that entry by its id.
            holder.setText(R.id.footmark_item_date, t.getTravelTime());
            holder.setText(R.id.footmark_item_address, t.getAddress());
            holder.setText(R.id.footmark_item_title, t.getTitle());
            holder.setText(R.id.footmark_item_description, t.getContent());
            holder.setImageResource(R.id.footmark_item_img, t.getPics().get(0).getUrl());
            holder.setOnClickListener(R.id.delete_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFootMark(Constans.DELETE_FOOT_MARKER_URL, t.getId());
                }
            });

        }
    }
}
