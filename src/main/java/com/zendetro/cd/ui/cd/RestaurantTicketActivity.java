/*
 * Shows the detail page of a group-buy ticket whose id comes in the "tbid" intent extra, with a
 * short comment preview, an auto-advancing image banner, and actions to order, call the merchant
 * or open the full comment list. initViews opens a loading dialog and binds views; initActivity,
 * when the network is up, sends two independent posts: requestCommentData for the first three
 * comments and requestData for the ticket detail. The detail response is parsed into
 * shoppingTicket, and fillDate then fills the texts and web views and calls fillBanner. Banner
 * state is shared across threads: ScrollTask, run by an executor that onStart creates and onStop
 * shuts down, advances currentItem and posts to handler2, which moves the ViewPager on the main
 * thread, while HomePageADChangeListener writes currentItem back when the user swipes.
 */
package com.zendetro.cd.ui.cd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.base.view.NoScrollListView;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.ViewPagerAdapter;
import com.zendetro.cd.bean.BannerItem;
import com.zendetro.cd.bean.Comment;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.bean.ShoppingTicket;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.cd.order.OrderRestaurantActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
*团购票详情页
 */
public class RestaurantTicketActivity extends BaseActivity {




    /**
     * Shown only once fillDate runs, so the page body stays hidden until the detail response
     * arrives.
     */
    private LinearLayout llContainer;//整个底部有用的内容

    private CommonUtil commonUtil;

    //预定内容
    private ShoppingTicket shoppingTicket;
    private TextView titleTV;//标题


    private TextView numTV;//数量
    private TextView scoreTV;//评分
    private TextView desTV;//描述
    private TextView addressTV;//地址

    //须知
    private WebView noticeWV;

    private TextView ownNameTV;
    private TextView ownAddressTV;
    private ImageView phoneIV;
    private WebView contentWB;
    private TextView priceTv;
    private TextView yuanTV;
    private Button ticketBtn;
    private LinearLayout foodContainerLl;
    private Button ticketBT;
    private String ticketId;
    private NoScrollListView lv;
    private LinearLayout llContent;
    private List<Comment> commentList = new ArrayList<Comment>();
    private List<ShoppingTicket> teambuyList = new ArrayList<ShoppingTicket>();
    private CommentListAdapter adapter;
    private SharedPreferences sharedata;
    private User user;
    private String restaurantId;
    private TextView titleTv;
    private TextView banner_title;
    private TextView banner_content;
    private InsideViewPager bannerVp;
    private LinearLayout dotLlyt;
    /**
     * Filled by fillDate, which appends one item per ticket image rather than replacing earlier
     * items.
     */
    private List<BannerItem> bannerList = new ArrayList<BannerItem>();
    /**
     * Stays null until fillBanner runs; ScrollTask checks for null and empty, so the timer does
     * nothing before the banner exists.
     */
    private List<ImageView> dotList;
    private ViewPagerAdapter vpa;
    private Place place;
    private String commentUrl;
    private String placeUrl = "";
    /**
     * A new executor is created in every onStart and shut down in onStop.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private LinearLayout banner_above_ll;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_restaurant_ticket);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(mContext);
        commonUtil.showProgressDialog("正在加载...");
        // Key "tbid" is read here, but this id is passed on under "ticketId" to both the order and
        // comment screens.
        ticketId = this.getIntent().getExtras().getString("tbid");


        titleTv = (TextView) findViewById(R.id.head_title);
        banner_above_ll = (LinearLayout) findViewById(R.id.banner_above_ll);
        banner_title = (TextView) findViewById(R.id.banner_title);
        banner_content = (TextView) findViewById(R.id.banner_content);
        priceTv = (TextView) findViewById(R.id.ticket_price_tv);
        yuanTV = (TextView) findViewById(R.id.ticket_yuanprice_tv);
        ticketBT = (Button) this.findViewById(R.id.ticket);
        ticketBT.setOnClickListener(this);

        numTV =(TextView)findViewById(R.id.ticket_num_tv);
        scoreTV=(TextView)findViewById(R.id.ticket_score_tv);
        ownNameTV=(TextView)findViewById(R.id.ticket_ownname_tv);
        ownAddressTV=(TextView)findViewById(R.id.ticket_ownaddress_tv);
        phoneIV=(ImageView)findViewById(R.id.ticket_phone_iv);
        phoneIV.setOnClickListener(this);
        contentWB=(WebView)findViewById(R.id.ticket_caidan_webview);
        noticeWV=(WebView)findViewById(R.id.ticket_xz_webview);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        lv = (NoScrollListView) findViewById(R.id.pl_lv);
        findViewById(R.id.content_title).setOnClickListener(this);//点击前往点评页面


        llContainer = (LinearLayout) findViewById(R.id.food_place_container);

        findViewById(R.id.head_back).setOnClickListener(this);

        bannerVp = (InsideViewPager) findViewById(R.id.vp);
        dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        placeUrl=Constans.SHOPPING_TICKET_DETAIL_URL;
        user = new UserSession(this).getUser();

        commentUrl = Constans.RESTAUTANT_COMMENT_URL;

        // With no network, neither request is sent; the loading dialog is closed and
        // NetUtil.setNetwork runs.
        if (NetUtil.checkNetWorkStatus(mContext)) {
            // Asks for page "1" with "3" rows, giving a three-comment preview; updateComment
            // repeats exactly this call.
            requestCommentData(commentUrl, ticketId, "1", "3");
            requestData(placeUrl);

        } else {
            commonUtil.dismiss();
            NetUtil.setNetwork(mContext);
        }

    }

    /**
     * Re-runs the three-comment preview request; on success a fresh adapter replaces the list's
     * current one.
     */
    public void updateComment() {
        requestCommentData(commentUrl, ticketId, "1", "3");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    //获取数据
    private void requestData(String placeUrl) {
        LogUtil.d("bbb","placeurl"+placeUrl+"|||"+ticketId);
        RequestParams params = new RequestParams();
        params.put("tbid", ticketId);


        AsyncHttpClient client = new AsyncHttpClient();
        client.post(placeUrl, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.e("111", "团购票详情:" + responseString);
                JSONObject obj;

                try {
                    obj = new JSONObject(responseString);

                    // The "result" field holds the ticket as a JSON string, which Gson maps to
                    // ShoppingTicket; a JSONException shows a toast, and the finally block closes
                    // the dialog either way.
                    shoppingTicket = new Gson().fromJson(obj.getString("result"), ShoppingTicket.class);

                    // shoppingTicket is assigned before fillDate reads it; onClick checks it for
                    // null because taps can arrive before this response.
                    fillDate();

                    LogUtil.d("bbb","FoodPlaceActivity:请求place成功");
                } catch (JSONException e) {
                    commonUtil.shortToast("服务器异常!");
                    LogUtil.d("bbb","FoodPlaceActivity:请求place失败");
                    e.printStackTrace();
                } finally {

                    commonUtil.dismiss();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("网络异常!");
                commonUtil.dismiss();
            }
        });

    }

    private void requestCommentData(String url, String placeId, String page, String row) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The ticket id is sent as "objectid", the same key and value RestaurantCommentActivity's
        // list uses.
        params.put("objectid", placeId);
        params.put("page", page);
        params.put("row", row);

        LogUtil.d("ccc", "FoodPlaceActivity|||" + url + ":" + placeId + ":" + page + ":" + row);
        asyncHttpClient.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,String responseString) {
                Log.d("111", "评论结：：："+responseString);
                JSONArray array;
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // "result" is read as a string and reparsed as a JSON array, one comment
                    // object per element.
                    array = new JSONArray(jsonObject.getString("result"));


                    adapter = new CommentListAdapter(mContext, R.layout.spa_comment_item);
                    List<Comment> commentlist = new ArrayList<Comment>();

                    LogUtil.d("ddd","array.length()"+array.length());
                    Comment comment;
                    // With an empty array the comment section's visibility is left unchanged and
                    // no adapter is set on the list.
                    if (array.length() > 0) {
                        llContent.setVisibility(View.VISIBLE);
                        for (int i = 0; i < array.length(); i++) {
                            comment = new Gson().fromJson(array.getString(i), Comment.class);

                            commentlist.add(comment);
                            LogUtil.d("hhh","2commentList.size()"+commentList
                                    .size()+comment.getContent());
                        }
                        LogUtil.d("ddd","commentList.size()"+commentList
                                .size());
                        adapter.setmDatas(commentlist);

                        // Setting a new adapter replaces whatever a previous response attached.
                        lv.setAdapter(adapter);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtil.d("ccc", "FoodPlaceActivity"+responseString);
                // Both response handlers dismiss the same dialog, so whichever success arrives
                // first closes it; this request's onFailure leaves it open.
                commonUtil.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("网络异常");
            }
        });

    }

    /*
    **显示团购票详情的数据
     */
    protected void fillDate() {
        llContainer.setVisibility(View.VISIBLE);
        titleTv.setText(shoppingTicket.getRestname());
        banner_above_ll.setVisibility(View.VISIBLE);
        banner_title.setText(shoppingTicket.getRestname());
        banner_content.setText(shoppingTicket.getDes());

        // Prices are shown with a "¥" prefix and no formatting, so the text is whatever string the
        // server sent.
        priceTv.setText("¥"+shoppingTicket.getPrice());
        yuanTV.setText("门市价：¥"+shoppingTicket.getRetailprice());
        // Empty sale and score values are skipped, leaving the layout's own text in place.
        if(!TextUtils.isEmpty(shoppingTicket.getSale())){
            numTV.setText("销量："+shoppingTicket.getSale());
        }
        //显示评分
        if(!TextUtils.isEmpty(shoppingTicket.getScore())){
            scoreTV.setText("评分："+shoppingTicket.getScore());
        }
        ownNameTV.setText(shoppingTicket.getRestname());
        ownAddressTV.setText(shoppingTicket.getAddress());

        if(!TextUtils.isEmpty(shoppingTicket.getContent())){
            // HTML content is loaded inline with no base URL, so relative links inside it have
            // nothing to resolve against.
            contentWB.loadDataWithBaseURL(null,shoppingTicket.getContent(), "text/html", "utf-8", null);
        }
        //添加注意事项
        if(!TextUtils.isEmpty(shoppingTicket.getNotice())){
            noticeWV.loadDataWithBaseURL(null, shoppingTicket.getNotice(), "text/html", "utf-8", null);
        }
        BannerItem bi;
        // Each image's attachpath becomes one banner item; getImgList() is iterated without a null
        // check.
        for (int i = 0; i < shoppingTicket.getImgList().size(); i++) {
            bi = new BannerItem();
            bi.setUrl(shoppingTicket.getImgList().get(i).getAttachpath());
            bannerList.add(bi);
        }
        fillBanner();
    }


    private void fillBanner() {

        vpa = new ViewPagerAdapter(mContext, bannerList);
        bannerVp.setAdapter(vpa);
        bannerVp.setOnPageChangeListener(new HomePageADChangeListener());


        dotList = new ArrayList<ImageView>();
        // Clearing old dots first keeps one dot per banner page if fillBanner runs again.
        dotLlyt.removeAllViews();
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView iv = new ImageView(mContext);
            LinearLayout.LayoutParams width = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            width.setMargins(5, 5, 5, 5);
            iv.setLayoutParams(width);
            iv.setBackgroundResource(R.drawable.banner_dot_selector);
            // The first dot starts selected to match page 0, which the ViewPager shows initially.
            if (i == 0) {
                iv.setSelected(true);
            }
            dotLlyt.addView(iv);
            dotList.add(iv);
        }

    }


    @Override
    public void onStart() {
        // First tick after 1 second, then every 6 seconds; with 3 dots currentItem goes 0→1 at
        // about 1s, 2 at about 7s and 0 at about 13s.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6, TimeUnit.SECONDS);
        super.onStart();
    }


    @Override
    public void onStop() {
        // shutdown() stops further ticks; onStart builds a new executor next time, and currentItem
        // keeps its last value.
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            // Runs on the executor thread; the lock on bannerVp guards the read-modify-write of
            // currentItem.
            synchronized (bannerVp) {
                if (dotList != null && dotList.size() != 0) {
                    // The modulo wraps the index back to 0 after the last dot, e.g. (2 + 1) % 3 =
                    // 0.
                    currentItem = (currentItem + 1) % dotList.size();
                    // The ViewPager must only be changed on the main thread, so the change is
                    // posted to handler2 instead of made here.
                    handler2.sendEmptyMessage(1);
                }
            }
        }
    }

    private int currentItem = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    bannerVp.setCurrentItem(currentItem);// 切换当前显示的图片
                    break;
            }


        }
    };

    /**
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Syncing currentItem with user swipes makes the next automatic step continue from the
            // page the user chose.
            currentItem = position;
            // Exactly one dot, the one at the selected position, stays selected.
            for (int i = 0; i < dotList.size(); i++) {
                if (i == position) {
                    dotList.get(i).setSelected(true);
                } else {
                    dotList.get(i).setSelected(false);
                }
            }
        }

    }

    @Override
    public void onClick(android.view.View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.place_address:
                // This case only logs; no navigation happens.
                LogUtil.d("hhh","jumpToMap");
                break;
            case R.id.ticket:
                // Tapping before the detail has loaded does nothing, since the order screen needs
                // the ticket name and price.
                if (shoppingTicket == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("ticketId", ticketId);//这里传递的是团购票的id
                bundle.putString("ticketName", shoppingTicket.getTbname());
                bundle.putString("price", shoppingTicket.getPrice());
                // Sends the ticket id, name and price to OrderRestaurantActivity.
                pageJumpResultActivity(this, OrderRestaurantActivity.class,bundle);
                break;

                //拨打商家电话
            case R.id.ticket_phone_iv:
                if (shoppingTicket == null) {
                    break;
                }
                // An empty or missing mobile number shows a toast instead of the call dialog.
                if(!TextUtils.isEmpty(shoppingTicket.getMobile())) {
                    commonUtil.callPhoneDialog(shoppingTicket.getMobile());
                }else{
                    commonUtil.shortToast("该商家没提供电话！");
                }
                break;
            case R.id.content_title:
                Bundle b = new Bundle();
                // RestaurantCommentActivity reads this "ticketId" extra, so both screens must use
                // the same key.
                b.putString("ticketId", ticketId);
                Intent intent = new Intent(RestaurantTicketActivity.this, RestaurantCommentActivity.class);
                intent.putExtras(b);
                startActivity(intent);
        }

    }

    /*
    评论列表适配器
    */
    public class CommentListAdapter extends CommonAdapter<Comment> {
        DisplayImageOptions options;

        public CommentListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Comment obj) {
            holder.setText(R.id.date, obj.getCreateTime());
            if (obj.getHeadImg()==null) {
                holder.setImageResource(R.id.comment_list_img, R.drawable.detail_tx_icon_2);
            }else{
                holder.setImageResource(R.id.comment_list_img, obj.getHeadImg());
            }
            holder.setText(R.id.content, obj.getEvaluation());

        }
    }

}
