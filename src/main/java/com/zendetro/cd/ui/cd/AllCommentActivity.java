/*
 * Shows and posts comments for the place passed in the intent as "obj", with "type" choosing how a
 * new comment is checked. Refresh and load-more call HttpUtils.PostAllCommentListGson with the
 * current page, and results come back as handler messages that replace or extend the adapter's
 * list and stop the list indicators. Sending, from the button or the keyboard's send action, posts
 * at once for type 6; for the other types PostHttp first asks the server whether the user has a
 * purchase or booking record and posts only when it answers "S000".
 */
package com.zendetro.cd.ui.cd;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Comment;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCommentActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {
    private EditText editText;
    private Button button;
    private SharedPreferences sharedata;
    /**
     * userId comes from the "LOGINID" preferences and is the id sent with comments and with the
     * purchase checks.
     */
    private String account, userId;
    public XListView xListView;
    /**
     * content holds the trimmed text being sent; PostHttp's callback reads it when the server
     * answers, not when the request was made.
     */
    private String content, placeId, placeName, placeModule;
    private String urlPost, urlList;
    private String row;
    /**
     * page holds the page number sent with list requests: onRefresh resets it to 1, onLoadMore
     * raises it, and failed loads lower it again.
     */
    private Page page;
    private AllCommentAdapter adapter;
    private List<Comment> commentList = new ArrayList<>();
    private CommonUtil commonUtil;
    /**
     * type decides the send path: 6 posts directly, 3 and 4 check restaurant or hotel records, 5
     * and 7 check order records.
     */
    private int type;
    private String url;// 提交的url地址
    private Place place;
    private User user;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_allcommment);

    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.head_title)).setText("评论");
        findViewById(R.id.head_back).setOnClickListener(this);
        sharedata = getSharedPreferences("USERINFO", 0);
        editText = (EditText) findViewById(R.id.et);
        button = (Button) findViewById(R.id.bt_send);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sending goes on only when user.getId() equals "0"; any other id shows a toast
                // and opens LoginActivity for a result.
                if (!"0".equals(user.getId())) {
                    commonUtil.shortToast("请先登录");
                    pageJumpResultActivity(AllCommentActivity.this, LoginActivity.class, null);
                } else {
                    content = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        // Any type other than 6 goes through PostHttp, which posts only after the
                        // server confirms; type 6 posts straight away and clears the box without
                        // waiting for a reply.
                        if (6!=type) {
                            // 验证是否消费过
                            commonUtil.showProgressDialog("提交中...");
                            PostHttp(userId, placeId);
                            // 隐藏软键盘
                            AppUtil.closeSoftInput(AllCommentActivity.this);
                        } else {
                            // 直接评论
                            HttpUtils.PostAllComment(urlPost, placeId, placeName, content, userId, placeModule,
                                    commonUtil, type, xListView);
                            editText.setText("");
                        }
                    } else {
                        commonUtil.shortToast("输入的内容不能为空!");
                    }
                }
            }
        });
        // xListView and editText are looked up here and used in initActivity, so initViews must
        // run before initActivity.
        xListView = (XListView) findViewById(R.id.cd_xlistview);
    }

    @Override
    public void onResume() {
        // The user and the login id are reloaded on every resume, so a login finished in
        // LoginActivity takes effect without recreating this screen.
        UserSession userSession = new UserSession(this);
        user = userSession.getUser();
        userId = getSharedPreferences("LOGINID", 0).getString("loginId", "");
        super.onResume();
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        UserSession userSession = new UserSession(this);
        user = userSession.getUser();
        commonUtil = new CommonUtil(this);
        urlList = Constans.PLACE_COMMENT_URL;
        urlPost = Constans.PLACE_POSTCOMMENT_URL;
        place = (Place) getIntent().getSerializableExtra("obj");
        type = getIntent().getExtras().getInt("type");
        placeId = place.getId();
        placeName = place.getName();
        placeModule = place.getModule();
        LogUtil.d("bbb", "placeModule" + placeModule);
        // userId is read here for the first load; onResume reads the same key again on each
        // return.
        sharedata = getSharedPreferences("LOGINID", 0);
        userId = sharedata.getString("loginId", "");
        // 回车发送
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Mirrors the send button; true is returned only after non-empty text is handled,
                // and false leaves the action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {// 软键盘发送
                    if (!"0".equals(user.getId())) {
                        commonUtil.shortToast("请先登录");
                        pageJumpResultActivity(AllCommentActivity.this, LoginActivity.class, null);
                    } else {
                        content = editText.getText().toString().trim();
                        if (!TextUtils.isEmpty(content)) {
                            if (6!=type) {
                                // 验证是否消费过
                                commonUtil.showProgressDialog("提交中...");
                                PostHttp(userId, placeId);
                                // 隐藏软键盘
                                AppUtil.closeSoftInput(AllCommentActivity.this);
                            } else {
                                // 直接评论
                                HttpUtils.PostAllComment(urlPost, placeId, placeName, content, userId, placeModule,
                                        commonUtil, type, xListView);
                                editText.setText("");
                            }
                            return true;
                        } else {
                            commonUtil.shortToast("输入的内容不能为空!");
                        }
                    }
                }
                return false;
            }
        });
        page = new Page();
        adapter = new AllCommentAdapter(mContext, R.layout.list_allcomment_item);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        xListView.startRefresh();
    }

    /**
     * Builds the record check for the current type: 3 sends restaurantId, 4 sends hotelId, and 5
     * and 7 share the order endpoint with relaxationId plus type 3 or 1; resturantId carries
     * whichever id that is.
     */
    private void PostHttp(String userID, String resturantId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userId", userID);
        if (3 == type) {
            params.put("restaurantId", resturantId);
            url = Constans.IS_RESTAURANT_COMMENT_URL;//判断 餐饮店的app端用户是否有购买记录
        }
        if (4 == type) {
            params.put("hotelId", resturantId);
            url = Constans.IS_HOTEL_COMMENT_URL;//判断 住宿场所的app端用户是否有预订的记录
        }
        //判断 订单的app端用户是否有同种类型的：购买记录
        if (5 == type) {
            params.put("relaxationId", resturantId);
            params.put("type", 3);
            url = Constans.IS_ORDER_COMMENT_URL;
        }
        if (7 == type) {
            params.put("relaxationId", resturantId);
            params.put("type", 1);
            url = Constans.IS_ORDER_COMMENT_URL;
        }
        // Both callbacks dismiss the progress dialog shown by the caller, whether the check
        // passed, failed or returned unreadable JSON.
        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                LogUtil.i("comment", arg2);
                try {
                    JSONObject obj = new JSONObject(arg2);
                    // getString throws JSONException when "msg" is missing, which skips the post
                    // and leaves the typed text in place.
                    String state = obj.getString("msg");

                    // Only "S000" counts as a record; the comment is then posted with the userID
                    // passed into PostHttp and content as it stands now.
                    if ("S000".equals(state)) {
                        System.out.println("===urlPost="+urlPost + "placeId=" + placeId+ "placeName=" + placeName+ "content=" + content + "userId=" + userID
                                + placeModule);
                        // 直接评论
                        HttpUtils.PostAllComment(urlPost, placeId, placeName, content, userID, placeModule, commonUtil,
                                type, xListView);
                        editText.setText("");
                    } else {
                        // Any other msg also discards the typed text along with showing the toast.
                        commonUtil.shortToast("只有在消费后才可以评论");
                        editText.setText("");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                commonUtil.dismiss();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();

            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request: from page 2 the request asks for page 3, and a
        // failure reported as what 3 or 4 brings it back to 2.
        page.addpage();
        HttpUtils.PostAllCommentListGson(urlList, placeId, page.getCurrentPage(), handler, 1, commonUtil, xListView);
    }

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        // 设置为第一页
        page.setPage(1);
        // 清空适配器数据
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        // 隐藏软键盘
        AppUtil.closeSoftInput(this);
        commonUtil.showProgressDialog("正在加载...");
        // Same request as load-more, now for page 1, with handler receiving the outcome.
        HttpUtils.PostAllCommentListGson(urlList, placeId, page.getCurrentPage(), handler, 1, commonUtil, xListView);
        LogUtil.d("mmm", "all+id" + placeId);
    }

   

    /**
     * what 0 replaces the list and 1 appends a page. Codes 2 to 4 stop the refresh and load-more
     * indicators, and 3 and 4 step a page advanced by load-more back.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A first page replaces every row the adapter holds.
                    commentList = (List<Comment>) msg.obj;
                    if (adapter.getmDatas().size() != 0) {
                        adapter.clear();
                    }
                    adapter.setmDatas(commentList);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 1:
                    // A later page is appended after the rows already shown.
                    commentList = (List<Comment>) msg.obj;
                    adapter.addlist(commentList);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 2:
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
            }
        }
    };

    /**
     * Binds each row to a comment's head image resource, time and text.
     */
    class AllCommentAdapter extends CommonAdapter<Comment> {
        public AllCommentAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Comment t) {
            holder.setImageResource(R.id.item_allcomment_iv, t.getHeadImg());
            holder.setText(R.id.item_allcomment_date, t.getTime());
            holder.setText(R.id.item_allcomment_content, t.getContent());
        }
    }
}
