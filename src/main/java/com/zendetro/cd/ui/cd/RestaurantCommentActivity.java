/*
 * Shows a paged list of comments for the ticket whose id arrives in the "ticketId" intent extra.
 * initActivity builds the Page counter and adapter, wires this activity to both pull directions of
 * the XListView and starts a refresh. onRefresh and onLoadMore both pass the current page, a mode
 * number and the shared handler to HttpUtils.PostRestanrantTicketList. The handler's what code
 * then decides whether the received list replaces or extends the adapter data. Page is the state
 * both paths share: onRefresh resets it to 1, onLoadMore advances it before requesting, and what
 * codes 3 and 4 step it back.
 */
package com.zendetro.cd.ui.cd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Comment;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class RestaurantCommentActivity extends BaseActivity implements IXListViewRefreshListener,IXListViewLoadMore {
	private XListView lv;
	private CommentListAdapter adapter;
	private SharedPreferences sharedata;
	/**
	 * Holds only the last batch the handler received, not everything the adapter shows.
	 */
	private List<Comment> list = new ArrayList<Comment>();
	private Page page;
	private String bandurl;
    private String id;
    //百度定位相关的必要参数
    private String baiduX;
    private String baiduY;
    private LocationClient mLocClient;
    //位置定位情况
    private boolean locateSuccessed = false;
    protected CommonUtil commonUtil;
    //经纬度
    private double lng1;
    private double lat1;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_restaurant_comment);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.head_title)).setText("评论");
        findViewById(R.id.head_back).setOnClickListener(this);
        lv = (XListView) findViewById(R.id.cd_xlistview);
    }
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        Bundle b = getIntent().getExtras();
        // getExtras() is dereferenced directly, so the starting intent must carry extras.
        id = b.getString("ticketId");
        commonUtil = new CommonUtil(this);
        bandurl = Constans.RESTAUTANT_COMMENT_URL;
        page = new Page();
        adapter = new CommentListAdapter(mContext, R.layout.spa_comment_item);
        lv.setAdapter(adapter);
        lv.setPullLoadEnable(this);
        lv.setPullRefreshEnable(this);
        lv.startRefresh();
    }


    /*
    在HttpUtils里面实现
     */
    @Override
    public void onLoadMore() {
        // The counter advances before the request so the next page is asked for; if the load
        // fails, handler cases 3 and 4 undo this step.
        page.addpage();
        HttpUtils.PostRestanrantTicketList(handler, page.getCurrentPage(), id, bandurl, baiduX, baiduY, 1, commonUtil, lv);

        LogUtil.d("ccc", "onLoadMore");
    }

    /*
   在HttpUtils里面实现
    */
    @Override
    public void onRefresh() {
        lv.setRefreshTime(DateUtil.getTimeDescription());
        // Resetting to 1 makes a refresh always fetch the first page, so a later load-more
        // continues from page 2.
        page.setPage(1);
        commonUtil.showProgressDialog("正在加载...");
        // Passes mode 0 here and 1 in onLoadMore; the handler below treats what 0 as a replacing
        // result and what 1 as an appended one.
        HttpUtils.PostRestanrantTicketList(handler, page.getCurrentPage(), id, bandurl, baiduX, baiduY, 0, commonUtil, lv);
        LogUtil.d("ccc", "onRefresh" + bandurl);
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Replacing result: the adapter's current items are cleared before the new
                    // list is installed, so a refresh does not stack onto earlier pages.
                    list = (List<Comment>) msg.obj;
                    if (adapter.getmDatas().size() != 0) {
                        adapter.getmDatas().clear();
                    }
                    adapter.setmDatas(list);
                    adapter.notifyDataSetChanged();
                    lv.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 1:
                    list = (List<Comment>) msg.obj;
                    // Appending result: adds the batch after the rows already shown, then closes
                    // the load-more footer.
                    adapter.addlist(list);
                    adapter.notifyDataSetChanged();
                    lv.stopLoadMore();

                    break;
                // Steps back the page a failed load-more advanced and ends the load-more animation.
                case 3:
                case 4:
                    page.subpage();
                    lv.stopLoadMore();
                    break;
                default:
            }
        }
    };
    /*
    *评论列表适配器
     */
    public class CommentListAdapter extends CommonAdapter<Comment> {
        DisplayImageOptions options;

        public CommentListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Comment obj) {
            holder.setText(R.id.date, obj.getCreateTime());
            // Falls back to a bundled avatar drawable when the comment has no head image.
            if (obj.getHeadImg()==null) {
                holder.setImageResource(R.id.comment_list_img, R.drawable.detail_tx_icon_2);
            }else{
                holder.setImageResource(R.id.comment_list_img, obj.getHeadImg());
            }

            holder.setText(R.id.content, obj.getEvaluation());

        }
    }
}
