/*
 * Shows a restaurant's detail screen, starting from a Place passed in the launching intent. Three
 * separate POST requests go out together: restaurant details, a three-row comment preview, and
 * feature dishes. Their callbacks fill the views in whatever order the responses arrive. The
 * details response replaces the place field and drives fillDate, which fills the text, the
 * group-buy list and the image banner. While the activity is started, a single-thread scheduler
 * advances the banner through handler2 every six seconds. A Baidu location client tracks the
 * user's position, and tapping the address plans a route from there to the restaurant's
 * coordinates.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.navi.sdkdemo.BNDemoGuideActivity;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.base.view.HorizontalListView;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.base.view.NoScrollListView;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.CommentListAdapter;
import com.zendetro.cd.adapter.FoodListAdapter;
import com.zendetro.cd.adapter.ViewPagerAdapter;
import com.zendetro.cd.bean.BannerItem;
import com.zendetro.cd.bean.Comment;
import com.zendetro.cd.bean.MyPlace;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅详情页
 */
public class FoodPlaceActivity extends BaseActivity {
    // 大图轮播
    private InsideViewPager bannerVp;
    /**
     * Filled in fillDate with one item per image URL from the place; fillBanner builds one page
     * and one dot per item.
     */
    private List<BannerItem> bannerList = new ArrayList<BannerItem>();
    private List<Comment> commentList = new ArrayList<Comment>();
    /**
     * Group-buy entries taken from the details response; the cgtc list is shown only when this is
     * non-empty.
     */
    private List<ShoppingTicket> teambuyList = new ArrayList<>();
    private NoScrollListView lv;
    private TextView titleTv;
    private TextView shortDesTv;
    private TextView longDesTv;
    private Button moreBtn;
    private ViewPagerAdapter vpa;
    private List<ImageView> dotList;
    private LinearLayout dotLlyt;
    private LinearLayout llContainer;
    private LinearLayout llContent;
    private LinearLayout llTicket;
    private LinearLayout featureFoodLl;
    private Button ticketBtn;
    /**
     * Taken from the incoming Place's restId. It feeds the dish request, comment refreshes and the
     * order screen, and is not replaced by the details response.
     */
    private String restaurantId;
    private ShoppingTicketAdapter shoppingTicketAdapter;
    private TextView phoneTV;
    private TextView addressTV;
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    private NaviParaOption para;
    /**
     * Start point for navigation. It is seeded from the saved "BAIDUXY" preferences and
     * overwritten by each accepted location fix; it stays 0.0 if neither is available.
     */
    private double lng1;
    private double lat1;
    private SharedPreferences sharedata;
    private String baidux;
    private String baiduy;
    private TextView contentTitle;
    private TextView contentTV;

    private LinearLayout cgtc_ll;

    private NoScrollListView cgtc_nslv;
    // 餐厅底部特色菜
    private HorizontalListView foodHlv;
    private LinearLayout foodContainerLl;

    // 请求地址
    private String placeUrl = "";
    private String commentUrl;

    // 请求参数
    private Place place;
    private MyPlace myPlace;
    private CommonUtil commonUtil;
    private User user;
    /**
     * Restaurant coordinates as strings, set only when the details response has a non-empty
     * address; routeplanToNavi refuses to plan while either is empty.
     */
    private String longiTude;
    private String latitude;
    private LocationClient mLocClient;
    private boolean locationFlag = false;
    private boolean locateSuccessed = false;

    private CommentListAdapter adapter;
    /**
     * Receives the feature-dish data from PostHttp: what 1 carries a MyPlace in obj, which is also
     * stored in the myPlace field for the click listener.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //餐厅特色菜
                    myPlace = (MyPlace) msg.obj;
                    // An empty dish list hides the strip, but the adapter is still set, so the
                    // strip stays consistent if it is shown again.
                    if(myPlace.getMusteatList().size() == 0){
                        featureFoodLl.setVisibility(View.GONE);
                    }else{
                        featureFoodLl.setVisibility(View.VISIBLE);
                    }
                    foodHlv.setAdapter(new FoodListAdapter((FoodPlaceActivity.this),myPlace.getMusteatList()));
                    foodHlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(mContext,PhotoShowActivity.class);
                            Bundle bundle = new Bundle();
                            // Dishes without images are ignored on tap, which keeps get(0) off an
                            // empty list.
                            if (myPlace.getMusteatList().get(i).getImgList().isEmpty()) {
                                return;
                            }
                            bundle.putString("imgUrl", myPlace.getMusteatList().get(i).getImgList().get(0).getUrl());

                            intent.putExtras(bundle);
                            LogUtil.d("fff","url"+myPlace.getMusteatList().get(i).getImgList().get(0).getUrl());
                            mContext.startActivity(intent);
                        }
                    });
                break;
            }
        }
    };

    /**
     * Index of the banner page. ScrollTask writes it on the scheduler thread, onPageSelected
     * writes it on the UI thread, and handler2 reads it.
     */
    private int currentItem = 0;
    @SuppressLint("HandlerLeak")
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    bannerVp.setCurrentItem(currentItem);
                    break;

            }
        }
    };

    /**
     * 内容区域初始化
     *
     * @see com.zendetro.base.activity.BaseActivity#initUI()
     */
    @Override
    protected void initUI() {
        setContentView(R.layout.food_place_detail);

    }

    /**
     * 控件初始化
     *
     * @see com.zendetro.base.activity.BaseActivity#initViews()
     */
    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(mContext);
        // This dialog is dismissed by either callback of the details request, a successful comment
        // response, a failing dish request, or at once when there is no network.
        commonUtil.showProgressDialog("正在加载...");

        titleTv = (TextView) findViewById(R.id.head_title);
        shortDesTv = (TextView) findViewById(R.id.scenic_description_short);
        longDesTv = ((TextView) findViewById(R.id.scenic_description_long));
        moreBtn = (Button) findViewById(R.id.scenic_more);
        moreBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                moreClick();
            }
        });
        llContainer = (LinearLayout) findViewById(R.id.food_place_container);
        phoneTV = (TextView) findViewById(R.id.place_phone);
        addressTV = (TextView) findViewById(R.id.place_address);
        contentTitle = (TextView) findViewById(R.id.content_title);
        contentTitle.setOnClickListener(this);
        findViewById(R.id.write_comment).setOnClickListener(this);
        findViewById(R.id.head_back).setOnClickListener(this);
        featureFoodLl = (LinearLayout) findViewById(R.id.food_list_container);
        bannerVp = (InsideViewPager) findViewById(R.id.vp);
        dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        lv = (NoScrollListView) findViewById(R.id.pl_lv);
        phoneTV.setOnClickListener(this);
        llTicket = (LinearLayout) findViewById(R.id.ll_ticket_title);
        ticketBtn = (Button) findViewById(R.id.ticket);
        foodHlv = (HorizontalListView) findViewById(R.id.food_hlv);
        ticketBtn.setOnClickListener(this);
        addressTV.setOnClickListener(this);
        // The coordinates are stored as strings and parsed only when both are non-empty; otherwise
        // lng1 and lat1 keep 0.0 until a location fix arrives.
        sharedata = getSharedPreferences("BAIDUXY", 0);
        baidux = sharedata.getString("baidux", "");
        baiduy = sharedata.getString("baiduy", "");

        cgtc_ll = (LinearLayout) findViewById(R.id.restaurant_cgtc_ll);
        cgtc_nslv = (NoScrollListView) findViewById(R.id.restaurant_cgtc_nslv);

        Log.d("ddd", "baidu坐标" + baidux + baiduy);
        if (!TextUtils.isEmpty(baidux) && !TextUtils.isEmpty(baiduy)) {
            // Double.parseDouble throws NumberFormatException if a saved value is not numeric.
            lng1 = Double.parseDouble(baidux);
            lat1 = Double.parseDouble(baiduy);
        }
    }

    /**
     * Activity初始化
     *
     * @see com.zendetro.base.activity.BaseActivity#initActivity(android.os.Bundle)
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // 获取传参数
        place = (Place) getIntent().getSerializableExtra("obj");

        // Requires the launching intent to carry a Place under "obj"; without one, place is null
        // and this line throws.
        LogUtil.d("bbb", "FoodPlaceActivity:place.getId():" + place.getId()
                + "place.getRestId():" + place.getRestId());

        restaurantId = place.getRestId();

        // Location starts before the requests, so a fix can arrive before the user taps the
        // address.
        locationClient();
        // 获取用户信息
        user = new UserSession(this).getUser();

        // 请求URL
        placeUrl = Constans.PLACE_DETAIL_URL;

        commentUrl = Constans.PLACE_COMMENT_URL;


        // 获取网络数据

        if (NetUtil.checkNetWorkStatus(mContext)) {

            // Asks for page "1" with "3" rows, a short preview only; tapping content_title opens
            // AllCommentActivity for the rest.
            requestCommentData(commentUrl, place.getRestId(), "1", "3");

            requestData(placeUrl);
            PostHttp(Constans.RESTAURANT_FOOD_LIST_URL,restaurantId);
        } else {
            // With no network, none of the three requests is sent, so the dialog is dismissed here
            // instead.
            commonUtil.dismiss();
            NetUtil.setNetwork(mContext);
        }
    }


    /**
     * Reloads the same three-row preview with the fixed restaurantId, building a fresh adapter on
     * success.
     */
    public void updateComment() {
        requestCommentData(commentUrl, restaurantId, "1", "3");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * fillDate puts the same text into both description views, so this swaps which one is visible.
     * For example, while the short view is visible, a tap shows the long view and sets the button
     * to the "min" string.
     */
    public void moreClick() {
        if (shortDesTv.getVisibility() == View.VISIBLE) {
            shortDesTv.setVisibility(View.GONE);
            longDesTv.setVisibility(View.VISIBLE);
            moreBtn.setText(mContext.getResources().getString(R.string.min));
        } else {
            shortDesTv.setVisibility(View.VISIBLE);
            longDesTv.setVisibility(View.GONE);
            moreBtn.setText(mContext.getResources().getString(R.string.more));
        }
    }

    /**
     * 发送网络信息
     *
     * @param placeUrl
     */

    private void requestData(String placeUrl) {
        LogUtil.d("bbb", "placeurl" + placeUrl);
        RequestParams params = new RequestParams();

        // Uses the id of the Place from the intent; the field is replaced only once this request
        // returns.
        params.put("id", place.getRestId());

        AsyncHttpClient client = new AsyncHttpClient();

        client.post(placeUrl, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] arg1, String arg2) {
                LogUtil.e("111", "FoodPlaceActivity:" + arg2);
                try {

                    JSONObject obj = new JSONObject(arg2);
                    // Replaces the whole place field. Later clicks (comment, ticket, phone) then
                    // use the server's Place; before this, they use the one from the intent.
                    place = new Gson().fromJson(obj.getString("result"),
                            Place.class);

                    // A missing "result" key throws JSONException before fillDate runs, so the
                    // page stays hidden, but the finally block still dismisses the dialog.
                    fillDate();

                    LogUtil.d("bbb", "FoodPlaceActivity:请求place成功");
                } catch (JSONException e) {
                    LogUtil.d("bbb", "FoodPlaceActivity:请求place失败");
                    e.printStackTrace();
                } finally {
                    commonUtil.dismiss();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String responseString,
                                  Throwable arg3) {
                commonUtil.dismiss();
            }
        });
    }

    /**
     * Posts objectId, page and row. A non-empty result is parsed into a new adapter and shows the
     * comment area; an empty one leaves the list and its container as they were.
     */
    private void requestCommentData(String url, String placeId, String page, String row) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("objectId", placeId);
        params.put("page", page);
        params.put("row", row);

        LogUtil.d("ccc", "FoodPlaceActivity" + url + ":" + placeId + ":" + page + ":" + row);
        asyncHttpClient.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {

                try {
                    JSONObject object = new JSONObject(arg2);
                    // "result" is read as a string and parsed again as a JSON array.
                    JSONArray array = new JSONArray(object.getString("result"));

                    adapter = new CommentListAdapter(mContext, R.layout.spa_comment_item);

                    List<Comment> commentlist = new ArrayList<Comment>();
                    LogUtil.d("ddd", "array.length()" + array.length());
                    // For example, a result of "[]" gives length 0, so llContent keeps its
                    // visibility and lv keeps its previous adapter.
                    if (array.length() > 0) {

                        llContent.setVisibility(View.VISIBLE);

                        for (int i = 0; i < array.length(); i++) {
                            // Each element is taken as its JSON text and mapped to a Comment by
                            // Gson.
                            Comment comment = new Gson().fromJson(array.getString(i), Comment.class);
                            commentlist.add(comment);
                            LogUtil.d("hhh", "2commentList.size()" + commentList.size() + comment.getContent());
                        }

                        LogUtil.d("ddd", "commentList.size()" + commentList.size());
                        adapter.setmDatas(commentlist);
                        lv.setAdapter(adapter);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtil.d("ccc", "FoodPlaceActivity" + arg2);
                commonUtil.dismiss();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                // Failure only shows a toast and leaves dismissing the dialog to the other
                // requests.
                commonUtil.shortToast("网络异常");
            }

        });
    }


    /**
     * 数据填充
     */
    protected void fillDate() {
        // The content container stays hidden until the details response fills it.
        llContainer.setVisibility(View.VISIBLE);
        // The later size() check requires getTeambuy to return a list, even an empty one.
        teambuyList = place.getTeambuy();

        titleTv.setText(place.getName());
        shortDesTv.setText(place.getBackup());
        longDesTv.setText(place.getBackup());
        moreBtn.setVisibility(View.VISIBLE);
        shortDesTv.setVisibility(View.VISIBLE);
        longDesTv.setVisibility(View.GONE);
        moreBtn.setText(mContext.getResources().getString(R.string.more));
        phoneTV.setText(place.getMobile());

        // Coordinates are captured only with an address. Without one the address view is gone, so
        // jumpToMap cannot be reached by tapping it.
        if (TextUtils.isEmpty(place.getAddress())) {
            addressTV.setVisibility(View.GONE);
        } else {
            addressTV.setText(place.getAddress());
            addressTV.setVisibility(View.VISIBLE);
            longiTude = place.getLongitude();
            latitude = place.getLatitude();
            Log.d("hhh","longiTude + :"+longiTude+":latitude + :"+latitude);
        }

        // bannerlist赋值
        for (int i = 0; i < place.getImgList().size(); i++) {

            BannerItem item = new BannerItem();
            item.setUrl(place.getImgList().get(i).getUrl());
            bannerList.add(item);

        }
        if(teambuyList.size()!=0){
            cgtc_ll.setVisibility(View.VISIBLE);
            shoppingTicketAdapter = new ShoppingTicketAdapter(mContext, R.layout.list_shoppingticket_item);
            shoppingTicketAdapter.setmDatas(teambuyList);
            cgtc_nslv.setAdapter(shoppingTicketAdapter);
            cgtc_nslv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Bundle bundle = new Bundle();
                    // The row's tbid goes to RestaurantTicketActivity through the base class's
                    // pageJumpResultActivity.
                    bundle.putString("tbid", shoppingTicketAdapter.getmDatas().get(position).getTbid());
                    Log.d("111","id:::"+ shoppingTicketAdapter.getmDatas().get(position).getId());
                    pageJumpResultActivity(FoodPlaceActivity.this, RestaurantTicketActivity.class, bundle);
                }
            });

        }
        // 填充ViewPager
        fillBanner();

    }

    /**
     * post请求获取餐厅底部特色菜数据
     */
    private void PostHttp(String url,String resurantId) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // The server reads the restaurant id under this exact key.
        params.put("resurantId", resurantId);

        asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
                commonUtil.shortToast("网络异常！");
                commonUtil.dismiss();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                LogUtil.i("myjson", "=========" + arg2);
                try {
                    // Proceeds only when msg equals "S000". Any other value is ignored without a
                    // toast and without dismissing the dialog.
                    if("S000".equals(new JSONObject(arg2).getString("msg"))) {
                        String result = new JSONObject(arg2)
                                .getString("result");

                        // This local shadows the field; the field is set only when the handler
                        // processes the message.
                        MyPlace myPlace = new Gson().fromJson(result, MyPlace.class);

                        Message message = Message.obtain();
                        message.obj = myPlace;
                        message.what = 1;
                        // what = 1 matches the only case handled by handler.
                        handler.sendMessage(message);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 轮播
     */
    private void fillBanner() {

        // A new adapter is built over bannerList on each call, so the pager shows the list as it
        // is at that moment.
        vpa = new ViewPagerAdapter(mContext, bannerList);
        bannerVp.setAdapter(vpa);
        bannerVp.setOnPageChangeListener(new HomePageADChangeListener());

        dotList = new ArrayList<ImageView>();
        // Clears earlier dots so a repeated call does not stack a second set in the layout.
        dotLlyt.removeAllViews();

        ImageView img = null;
        for (int i = 0; i < bannerList.size(); i++) {
            img = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 5 is not scaled for screen density.
            lp.setMargins(5, 5, 5, 5);
            img.setLayoutParams(lp);
            img.setBackgroundResource(R.drawable.banner_dot_selector);

            // The first dot starts selected to match the pager's initial page 0.
            if (i == 0) {
                img.setSelected(true);

            }
            dotLlyt.addView(img);
            dotList.add(img);
        }

    }

    private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps auto-scroll in step with manual swipes. For example, if the user swipes to
            // page 2 of 4, the next tick moves to page 3.
            currentItem = arg0;
            // Exactly one dot ends up selected: the one at the new page index.
            for (int i = 0; i < dotList.size(); i++) {
                if (i == arg0) {
                    dotList.get(i).setSelected(true);
                } else {
                    dotList.get(i).setSelected(false);
                }
            }
        }
    }

    //计时器1
    private ScheduledExecutorService scheduledExecutorService;

    @Override
    public void onStart() {
        // A new executor is created on each start because the one from onStop has been shut down
        // and cannot take new tasks.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes 1 second after start, then one every 6 seconds.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop() {
        // shutdown stops further ticks; a run already in progress may still finish.
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    private class ScrollTask implements Runnable {

        public void run() {
            // Locks on the pager object while currentItem is advanced.
            synchronized (bannerVp) {
                // dotList is null until fillBanner runs and empty when there are no images; this
                // check avoids a modulo by zero. For example, with 3 dots and currentItem 2,
                // (2+1)%3 wraps to 0.
                if (dotList != null && dotList.size() != 0) {
                    currentItem = (currentItem + 1) % dotList.size();
                    handler2.sendEmptyMessage(1);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Lets the base activity handle its own clicks before this switch runs.
        super.onClick(v);

        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.content_title:
                // Tags the place with module "c003" before handing it to the comment screens.
                place.setModule("c003");
                bundle.putInt("type", 3);
                bundle.putSerializable("obj", place);
                Intent intent = new Intent(this, AllCommentActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.write_comment:
                place.setModule("c003");
                bundle.putSerializable("obj", place);
                pageJumpResultActivity(FoodPlaceActivity.this, CommentActivity.class, bundle);
                break;
            case R.id.place_address:
                LogUtil.d("hhh","jumpToMap");
                jumpToMap();
                break;

            case R.id.ticket:
                // The id comes from the intent, while the name comes from the server's Place once
                // the details have arrived.
                if (TextUtils.isEmpty(restaurantId) || TextUtils.isEmpty(place.getName())) {
                    commonUtil.shortToast("获取不到餐馆的数据!");
                } else {
                    Bundle bun = new Bundle();
                    bun.putString("restaurantId", restaurantId);
                    // the order screen reads the name as "ticketName" and a unit price; a table has none
                    bun.putString("ticketName", place.getName());
                    bun.putString("price", "0");
                    pageJumpResultActivity(FoodPlaceActivity.this, OrderRestaurantActivity.class, bun);
                }
                break;
            case R.id.place_phone:
                // The call dialog opens only for a non-empty phone number.
                if (!TextUtils.isEmpty(place.getMobile()) && !place.getMobile().equals("")) {
                    commonUtil.callPhoneDialog(place.getMobile());
                }
                break;
            default:
                break;
        }
    }

    private void jumpToMap() {
        // Every exit of routeplanToNavi, or one of the listener callbacks, dismisses this dialog.
        commonUtil.showProgressDialog("正在加载导航...");
        routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL);
    }


    /**
     * 启动路径规划接口
     */
    private void routeplanToNavi(BNRoutePlanNode.CoordinateType coType) {
        // The navigation manager must have been initialized elsewhere; otherwise this shows a
        // toast and stops.
        if (!BaiduNaviManager.isNaviInited()) {
            Toast.makeText(this, "还未初始化!", Toast.LENGTH_SHORT).show();
            commonUtil.dismiss();
            return;
        }
        Log.d("1112","位置展示：：lng1||"+lng1+"lat1||"+lat1+"longitude||"+longiTude+"latitude||"+latitude);
        // The start point is (longitude, latitude) from lng1 and lat1, which may still be 0.0 if
        // no saved or live position exists.
        BNRoutePlanNode sNode = new BNRoutePlanNode(lng1, lat1, "我的位置", null, coType);
        if (TextUtils.isEmpty(longiTude) || TextUtils.isEmpty(latitude)) {
            commonUtil.shortToast("获取不到餐馆的数据!");
            commonUtil.dismiss();
            return;
        }
        // Double.valueOf throws NumberFormatException for a non-numeric coordinate string; the end
        // point is labelled with the displayed restaurant name.
        BNRoutePlanNode eNode = new BNRoutePlanNode(Double.valueOf(longiTude).doubleValue(),
                Double.valueOf(latitude).doubleValue(), titleTv.getText().toString(), null, coType);
        if (sNode != null && eNode != null) {
            List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            list.add(sNode);
            list.add(eNode);
            // The route goes from the first node to the second; the listener keeps the start node
            // for the guide screen.
            BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new DemoRoutePlanListener(sNode));
        }
    }

    /**
     * Keeps the start node and passes it to the guide screen once route planning hands over to
     * navigation.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            commonUtil.dismiss();
            Intent intent = new Intent(FoodPlaceActivity.this, BNDemoGuideActivity.class);
            Bundle bundle = new Bundle();
            // The node is stored under ROUTE_PLAN_NODE, the key defined on this class.
            bundle.putSerializable(ROUTE_PLAN_NODE, (BNRoutePlanNode) mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);

        }

        @Override
        public void onRoutePlanFailed() {
            // Dismisses the loading dialog opened by jumpToMap and tells the user planning failed.
            commonUtil.dismiss();
            Toast.makeText(FoodPlaceActivity.this, "算路失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void locationClient() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        // "bd09ll" matches the BD09LL type used by routeplanToNavi, so live fixes and route nodes
        // share one coordinate system.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a new fix every 500 ms. Fixes keep coming until onDestroy stops the client,
        // including while the activity is stopped.
        option.setScanSpan(500);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }


    BDLocationListener locationListener = new BDLocationListener() {


        @Override
        public void onReceiveLocation(BDLocation bdLocation) {


            // Only fixes with one of these three location type codes update the start point; any
            // other code keeps the previous coordinates.
            if (bdLocation != null
                    && (61 == bdLocation.getLocType()
                    || 161 == bdLocation.getLocType() || 66 == bdLocation
                    .getLocType())) {
                lat1 = bdLocation.getLatitude();
                lng1 = bdLocation.getLongitude();
                locateSuccessed = true;
                para = new NaviParaOption();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop locate location
        if (mLocClient != null) {
            // The client is started in initActivity, so it is stopped only here, when the activity
            // is destroyed.
            mLocClient.stop();
        }
    }


    /**
     * Binds the group-buy rows for the cgtc list, whose data is set in fillDate.
     */
    class ShoppingTicketAdapter extends CommonAdapter<ShoppingTicket> {
        public ShoppingTicketAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ShoppingTicket t) {
            holder.setText(R.id.title, t.getTeambuyname());
            // The price gets a yuan sign; for example, a price of 88 is shown as "¥88".
            holder.setText(R.id.price, "¥" + t.getPrice());
            holder.setText(R.id.retailprice, "门市价" + "¥" + t.getRetailprice());
            holder.setText(R.id.num, "销量" + t.getSale());
            // Loads an image only when the ticket has a non-empty path.
            if (!TextUtils.isEmpty(t.getImgPath())) {
                holder.setImageResource(R.id.img, t.getImgPath());
            }
        }
    }


}
