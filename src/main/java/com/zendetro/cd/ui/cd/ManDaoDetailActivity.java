/*
 * Shows one place's details: it takes the tapped Place from the intent, posts its id, and fills
 * the title, description, address, coordinates and an image banner from the parsed response. The
 * banner advances automatically: a ScrollTask on a background scheduler bumps currentItem and asks
 * scrollHandler to move the ViewPager on the main thread. Manual swipes update currentItem and the
 * dots through HomePageADChangeListener, and both paths lock on bannerVp. Tapping the address
 * plans a Baidu navigation route from the stored location to the place's coordinates. The
 * scheduler is created in onStart and shut down in onStop.
 */
package com.zendetro.cd.ui.cd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navi.sdkdemo.BNDemoGuideActivity;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.ViewPagerAdapter;
import com.zendetro.cd.bean.BannerItem;
import com.zendetro.cd.bean.ManDaoBean;
import com.zendetro.cd.bean.Pic;
import com.zendetro.cd.bean.Place;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 慢道详情
 */
public class ManDaoDetailActivity extends BaseActivity {

    private TextView titleTv, contentTv, detailTv, addressTV;
    private TextView shortDesTv, longDesTv;
    private Button moreBtn;

    /**
     * ViewPager
     */
    private InsideViewPager bannerVp;
    private ViewPagerAdapter vpa;

    /**
     * 轮播小点
     */
    private List<ImageView> dotList;
    private LinearLayout dotLlyt, llContent, container;
    private String url = "";

    private List<BannerItem> bannerList = new ArrayList<BannerItem>();

    private String manDaoId;
    private Place place;
    private CommonUtil commonUtil;
    private ManDaoBean manDaoBean;
    private String baidux;
    private String baiduy;
    /**
     * The place's coordinates as strings from the detail response; they stay null until the
     * response arrives, which makes jumpToMap show a toast instead of navigating.
     */
    private String latitude,longiTude;
    private SharedPreferences sharedata;
    /**
     * Start point for navigation, parsed from the stored preferences; both stay 0 when either
     * stored string is empty.
     */
    private double lng1;//经度
    private double lat1;//纬度

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_mandao_detail);
    }

    @Override
    protected void initViews() {

        commonUtil = new CommonUtil(this);
        titleTv = (TextView) findViewById(R.id.head_title);
        titleTv.setText("慢道");
        /**返回建的监听*/
        View backView = findViewById(R.id.head_back);
        backView.setOnClickListener(this);

        /**轮播图*/
        bannerVp = (InsideViewPager) findViewById(R.id.vp);
        dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
        contentTv = (TextView) findViewById(R.id.content);
        addressTV = (TextView)findViewById(R.id.place_address);
        container = (LinearLayout)findViewById(R.id.mandao_container);
        shortDesTv = (TextView) findViewById(R.id.scenic_description_short);
        longDesTv = (TextView) findViewById(R.id.scenic_description_long);
        moreBtn = (Button) findViewById(R.id.scenic_more);

        sharedata = getSharedPreferences("BAIDUXY", 0);   //存放定位的baidu坐标
        baidux = sharedata.getString("baidux", "");
        baiduy = sharedata.getString("baiduy", "");
        Log.d("ddd","baidu坐标"+baidux+baiduy);
        // Parses only when both strings are present, so an empty preference never reaches
        // Double.parseDouble.
        if(!TextUtils.isEmpty(baidux)&&!TextUtils.isEmpty(baiduy)) {
            lng1 = Double.parseDouble(baidux);
            lat1 = Double.parseDouble(baiduy);
        }
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreClick();
            }
        });
    }

    /**
     * Toggles between the short and long description views, which hold the same content text, and
     * switches the button label between the more and min strings.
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

    @Override
    protected void initActivity(Bundle savedInstanceState) {

        // The dialog is closed later in PostHttp's onSuccess or onFailure callback.
        commonUtil.showProgressDialog("正在加载...");
        url = Constans.PLACE_COMMENT_URL;//评论详情地址

        // Expects the Place that the list screen's item click put under "obj".
        place = (Place) getIntent().getExtras().getSerializable("obj");

        manDaoId = place.getId();
        PostHttp(Constans.MANDAO_URL, manDaoId);
        addressTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           jumpToMap();
            }
        });
    }

    private void PostHttp(String url, String id) {

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("id", id);
        // Parsing happens in the AsyncHttpClient callback, and the bean is handed to handle so
        // that views are changed from the handler.
        client.post(url, params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {

                        commonUtil.shortToast("请求数据失败！");
                        commonUtil.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {

                        // The progress dialog is dismissed first, so every branch below leaves it
                        // closed.
                        commonUtil.dismiss();
                        System.out.println("=======" + responseString);
                        try {
                            // Only a "S000" msg is parsed into a ManDaoBean; "S111" and any other
                            // value just show a toast, and unparsable JSON lands in the catch.
                            if ("S000".equals(new JSONObject(responseString).getString("msg"))) {

                                Gson gson = new Gson();
                                ManDaoBean bean = gson.fromJson(
                                        responseString, ManDaoBean.class);

                                // Uses what 1, the only case handle processes.
                                Message message = Message.obtain(handle, 1, bean);
                                message.sendToTarget();

                            } else if ("S111".equals(new JSONObject(
                                    responseString).getString("msg"))) {
                                commonUtil.shortToast("没有数据!");
                            } else {
                                commonUtil.shortToast("请求失败!");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            commonUtil.shortToast("请求数据失败");
                        }finally {
                            LogUtil.d("111","慢道列表"+responseString);
                        }

                    }
                });


    }

    private Handler handle = new Handler () {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 填充详情

                    manDaoBean = (ManDaoBean) msg.obj;
                    titleTv.setText(manDaoBean.getResult().getTitle());
                    shortDesTv.setText(manDaoBean.getResult().getContent());
                    longDesTv.setText(manDaoBean.getResult().getContent());
                    moreBtn.setVisibility(View.VISIBLE);
                    shortDesTv.setVisibility(View.VISIBLE);
                    longDesTv.setVisibility(View.GONE);
                    moreBtn.setText(mContext.getResources().getString(R.string.more));
                    addressTV.setText(manDaoBean.getResult().getAddress());
                    latitude = manDaoBean.getResult().getLatitude();
                    longiTude = manDaoBean.getResult().getLongitude();


                    // Each image URL becomes a BannerItem appended to bannerList, and fillBanner
                    // then builds the pager and the dots from that list.
                    for (int i = 0; i < manDaoBean.getResult().getImgList().size(); i++) {
                        BannerItem item = new BannerItem();
                        item.setUrl(((Pic) manDaoBean.getResult().getImgList().get(i))
                                .getUrl());

                        bannerList.add(item);
                    }

                    // The banner and dots are built only after the response, so ScrollTask sees a
                    // null dotList until then and does nothing.
                    fillBanner();
                    container.setVisibility(View.VISIBLE);

                    break;
            }
        }

        ;
    };

    /**
     * 填充广告位
     */
    private void fillBanner() {
        // 填充
        vpa = new ViewPagerAdapter(mContext, bannerList);
        bannerVp.setAdapter(vpa);
        bannerVp.setOnPageChangeListener(new HomePageADChangeListener());

        // 增加轮播点的集合
        dotList = new ArrayList<ImageView>();
        dotLlyt.removeAllViews();
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView view = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 5, 5, 5);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.banner_dot_selector);

            if (i == 0) {
                view.setSelected(true);
            }
            dotLlyt.addView(view);

            // 赋值
            dotList.add(view);
        }
    }

    /**
     * 轮播页切换监听器
     *
     */
    private class HomePageADChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Uses the same lock as ScrollTask, so a swipe and an auto-advance don't interleave
            // their writes to currentItem.
            synchronized (bannerVp) {
                currentItem = position;
            }
            // Selects only the dot at the new position and clears the others.
            for (int i = 0; i < dotList.size(); i++) {
                if (i == position) {
                    dotList.get(i).setSelected(true);
                } else {
                    dotList.get(i).setSelected(false);
                }
            }

        }

    }

    /**
     * Created in onStart and shut down in onStop, so auto-scroll only runs while the activity is
     * started.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * banner切换处理
     */
    private volatile int currentItem = 0;
    /**
     * Receives what 1 from ScrollTask and moves the ViewPager on the main thread; ScrollTask
     * itself only computes the index.
     */
    @SuppressLint("HandlerLeak")
    private Handler scrollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    bannerVp.setCurrentItem(currentItem);
                    break;

                default:
                    break;
            }
        };
    };

    private class ScrollTask implements Runnable {

        @Override
        public void run() {

            synchronized (bannerVp) {
                if (dotList != null && dotList.size() != 0) {
                    // Wraps around: with 3 images, currentItem 2 becomes (2 + 1) % 3 = 0.
                    currentItem = (currentItem + 1) % (dotList.size());
                    scrollHandler.sendEmptyMessage(1);
                }
            }

        }
    }

    @Override
    public void onStart() {

        // A new executor is created on each start, because the previous one was shut down in
        // onStop and can't be reused.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

        // The first advance comes after 1 second, then one every 6 seconds.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6,
                TimeUnit.SECONDS);

        super.onStart();
    }

    @Override
    public void onStop() {

        scheduledExecutorService.shutdown();

        super.onStop();
    }

    private void jumpToMap() {
        LogUtil.d("hhh","点击");
        // The coordinates come only from the detail response, so navigation is refused while they
        // are empty or not yet loaded.
        if (TextUtils.isEmpty(latitude)||TextUtils.isEmpty(longiTude)){
            commonUtil.shortToast("未能获取地址信息");
            LogUtil.d("hhh","lako");
        }else{
            // 构建 导航参数
            commonUtil.showProgressDialog("正在加载导航。。。");
            routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL);
        }
    }

    /**
     * 启动路径规划接口
     */
    private void routeplanToNavi(BNRoutePlanNode.CoordinateType coType) {
        // Navigation needs the Baidu navi engine to be initialised; otherwise the dialog opened in
        // jumpToMap is closed and a toast is shown.
        if (!BaiduNaviManager.isNaviInited()) {
            commonUtil.dismiss();
            Toast.makeText(this, "还未初始化!", Toast.LENGTH_SHORT).show();
            return ;
        }

        BNRoutePlanNode sNode = null;
        // The start node is the stored location (longitude first); the end node is the place's
        // parsed coordinates, named with the current title.
        sNode = new BNRoutePlanNode(lng1,lat1, "我的位置", null, coType);
        BNRoutePlanNode eNode = new BNRoutePlanNode(Double.valueOf(longiTude),Double.valueOf(latitude), titleTv.getText().toString(), null, coType);

        if (sNode != null && eNode != null) {
            List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            list.add(sNode);
            list.add(eNode);

            // The outcome arrives on DemoRoutePlanListener, which closes the progress dialog in
            // both the success and failure cases.
            BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new DemoRoutePlanListener(sNode));
        }
    }

    /**
     * Keeps the start node so it can be passed on to the guide screen once route planning
     * succeeds.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            commonUtil.dismiss();
            Intent intent = new Intent(ManDaoDetailActivity.this, BNDemoGuideActivity.class);
            Bundle bundle = new Bundle();
            // Passes the start node under the ROUTE_PLAN_NODE key.
            bundle.putSerializable(ROUTE_PLAN_NODE, (BNRoutePlanNode) mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);

        }

        @Override
        public void onRoutePlanFailed() {
            commonUtil.dismiss();
            Toast.makeText(ManDaoDetailActivity.this, "算路失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static final String ROUTE_PLAN_NODE = "routePlanNode";

}
