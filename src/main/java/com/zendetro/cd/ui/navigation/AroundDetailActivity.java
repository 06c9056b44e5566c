/*
 * Shows the details of one nearby place and can start Baidu navigation to it. The Place passed as
 * the "obj" extra supplies the id that is posted to the detail URL. The success callback parses
 * the "result" object with Gson, fills the text views and builds an image banner with one
 * indicator dot per image. Tapping the address plans a route from the coordinates saved under
 * "BAIDUXY" to the place's own coordinates, and the route listener then opens the guide screen
 * with the start node. The progress dialog shown in initViews is closed by whichever request
 * callback runs, or at once when offline.
 */
package com.zendetro.cd.ui.navigation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.base.view.NoScrollListView;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.ViewPagerAdapter;
import com.zendetro.cd.bean.BannerItem;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AroundDetailActivity extends BaseActivity {
    private Button ticketBtn;
    /**
     * Stays null until a successful response is parsed, so both click handlers check it before
     * using it.
     */
    private Place place;
    private String url = "";
    private View aroundbanner;
    private TextView addressTV;
    /**
     * Place received from the previous screen; here only its id is used, to build the request.
     */
    private Place around;
    private TextView phoneTV;
    private List<BannerItem> bannerList = new ArrayList<BannerItem>();
    private InsideViewPager bannerVp;
    private LinearLayout dotLlyt;
    private ViewPagerAdapter vpa;
    private List<ImageView> dotList;
    private String commentUrl;
    private User user;
    private TextView contentTv;
    private TextView titleTv;
    private CommonUtil commonUtil;
    private NoScrollListView lv;
    private String baiduy;
    private String baidux;
    /**
     * These stay 0.0 unless both saved strings are non-empty, and they become the start point of
     * any route.
     */
    private double lng1, lat1;
    private SharedPreferences sharedata;
    /**
     * Extras key under which the route's start node is handed to the guide activity.
     */
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    @Override
    protected void initUI() {
        setContentView(R.layout.arounddetail_activity);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(mContext);
        // Shown before any request is sent, so every path out of initActivity and requestData must
        // dismiss it.
        commonUtil.showProgressDialog("正在加载...");
        aroundbanner=(View)findViewById(R.id.around_banner);
        addressTV = (TextView) findViewById(R.id.around_place_address);
        addressTV.setOnClickListener(this);
        titleTv=(TextView) findViewById(R.id.head_title);
        phoneTV=(TextView) findViewById(R.id.around_place_phone);
        contentTv=(TextView)findViewById(R.id.content);
        findViewById(R.id.head_back).setOnClickListener(this);
        bannerVp = (InsideViewPager) findViewById(R.id.vp);
        dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
        phoneTV.setOnClickListener(this);
        lv=(NoScrollListView)findViewById(R.id.pl_lv);
    }
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        url = Constans.AROUND_DETAIL_URL;
        // The intent must carry a Serializable Place under "obj"; without extras, getExtras
        // returns null and this line throws.
        around=(Place)bundle.getSerializable("obj");
        sharedata = getSharedPreferences("BAIDUXY", 0);
        baidux=sharedata.getString("baidux", "");
        baiduy=sharedata.getString("baiduy", "");
        Log.d("ddd","baidu坐标"+baidux+baiduy);
        // Both strings must be present; a non-numeric saved value makes parseDouble throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(baidux)&&!TextUtils.isEmpty(baiduy))
        {
            lng1=Double.parseDouble(baidux);
            lat1=Double.parseDouble(baiduy);

        }
        // When offline, no request is sent and the views keep their empty layout values.
        if (NetUtil.checkNetWorkStatus(mContext)) {
            requestData(url,around.getId());
        } else {
            commonUtil.dismiss();
            NetUtil.setNetwork(mContext);
        }
    }

    @Override
    public void onResume() {
        // The session user is read again on every resume, so a login made on another screen is
        // picked up.
        user = new UserSession(this).getUser();
        super.onResume();
    }
    private void requestData(String url, String id) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("id", id);
        // The request is asynchronous; the handler callbacks run later and update the views
        // directly.
        client.post(url, params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            JSONObject obj = new JSONObject(responseString);

                            // Only the msg value "S000" fills the screen; any other value skips
                            // parsing but still logs and dismisses the dialog. A missing msg key
                            // throws JSONException and leads to the toast.
                            if ("S000".equals(obj.get("msg"))) {
                                place = new Gson().fromJson(obj.getString("result"), Place.class);
                                fillBaiduDate();
                                // Builds one BannerItem per image URL, in the server's order, for
                                // fillBanner.
                                for (int i=0;i<place.getImgList().size();i++){
                                    BannerItem bi=new BannerItem();
                                    bi.setUrl(place.getImgList().get(i).getUrl());
                                    bannerList.add(bi);
                                }
                                fillBanner();
                            }
                            LogUtil.d("bbb", "周边详情:"+"请求成功");
                        } catch (JSONException e) {
                            commonUtil.shortToast("网络异常!");
                            LogUtil.d("bbb", "周边详情:"+"请求失败");
                            e.printStackTrace();
                        } finally {
                            // The dialog closes whether parsing succeeded or threw JSONException.
                            commonUtil.dismiss();
                        }
                        LogUtil.e("bbb", "周边详情："+responseString);

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // A failed request only closes the dialog and shows no message.
                        commonUtil.dismiss();
                    }
                });
    }
    protected void fillDate() {
        LogUtil.e("bbb", "PlaceDetailActivity娱乐详情：place.getAddress()"
                + place.getAddress() + place.getName());
        addressTV.setText(place.getAddress());
        phoneTV.setText(place.getMobile());
        titleTv.setText(place.getName());
    }
    protected void fillBaiduDate() {
        addressTV.setText(place.getAddr());
        // The phone row is shown only when the place has a telephone number; otherwise it is
        // removed from the layout.
        if(!TextUtils.isEmpty(place.getTel())){
            phoneTV.setVisibility(View.VISIBLE);
            phoneTV.setText(place.getTel());}
        else  phoneTV.setVisibility(View.GONE);
        contentTv.setText(place.getBackup());
        phoneTV.setText(place.getTel());
        titleTv.setText(place.getName());
    }
    private void fillBanner() {
        // With no images the banner container is hidden, but an adapter is still set and zero dots
        // are created.
        if (bannerList == null || bannerList.size() == 0) {
            aroundbanner.setVisibility(View.GONE);
        }
        vpa = new ViewPagerAdapter(mContext, bannerList);
        bannerVp.setAdapter(vpa);
        bannerVp.setOnPageChangeListener(new HomePageADChangeListener());

        dotList = new ArrayList<ImageView>();
        // Old dots are removed first, so the dot count always equals bannerList.size().
        dotLlyt.removeAllViews();

        for (int i = 0; i < bannerList.size(); i++) {
            ImageView iv = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 5-pixel gap is not scaled by screen density.
            params.setMargins(5, 5, 5, 5);
            iv.setLayoutParams(params);
            iv.setBackgroundResource(R.drawable.banner_dot_selector);
            // The first dot starts selected, matching the ViewPager's initial page 0.
            if (i == 0) {
                iv.setSelected(true);
            }
            dotLlyt.addView(iv);
            dotList.add(iv);
        }
    }
    private void jumpToMap() {
        LogUtil.d("hhh", "点击");
        // Navigation needs the place loaded and both coordinate strings non-empty; otherwise the
        // tap is only logged.
        if (place != null && !TextUtils.isEmpty(place.getLatitude()) && !TextUtils.isEmpty(place.getLongitude())) {
            // This dialog is closed by the DemoRoutePlanListener callbacks, or at once when
            // navigation is not initialised.
            commonUtil.showProgressDialog("正在加载导航...");
            // BD09LL tells the navigator that both nodes are Baidu latitude/longitude coordinates.
            routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL);

        } else{
            LogUtil.d("hhh", "lako");
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.around_place_address:
                jumpToMap();
                break;
            case R.id.around_place_phone:
                // Before the detail request succeeds, a tap on the phone row does nothing.
                if (place != null) {
                    commonUtil.callPhoneDialog(place.getTel());
                }
                break;
            default:
                break;
        }
    }
    private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {


        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Exactly one dot ends up selected, the one whose index equals the new page; for
            // example, position 2 of 4 images selects dot 2 and clears dots 0, 1 and 3.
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
     * 算路设置起、终点，算路偏好，并发起算路。
     *
     *
     */
    private void routeplanToNavi(BNRoutePlanNode.CoordinateType coType) {
        // Navigation must be initialised before any node is built; otherwise the dialog is closed
        // and a toast is shown.
        if (!BaiduNaviManager.isNaviInited()) {
            Toast.makeText(AroundDetailActivity.this, "还未初始化!", Toast.LENGTH_SHORT).show();
            commonUtil.dismiss();
            return;
        }
        /**
         * 发起路线规划。
         *
         * 开发者必须输入起终点参数，并指定坐标系。
         * 导航SDK中，若LatLng对象使用的是百度经纬度坐标，请指定coType为BD09LL；若使用的是国测局加密经纬度坐标，可指定为GCJ02。
         */

        BNRoutePlanNode sNode;
            // The start node uses the saved coordinates, longitude first, as this constructor
            // takes them.
            sNode = new BNRoutePlanNode(lng1, lat1, "我的位置", null, coType);
            // Double.valueOf throws on non-numeric coordinate strings; the end label is the place
            // name that fillBaiduDate put in the title.
            BNRoutePlanNode eNode = new BNRoutePlanNode(Double.valueOf(place.getLongitude()), Double.valueOf(place.getLatitude()), titleTv.getText().toString(), null, coType);
        if (sNode != null && eNode != null) {
            List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            list.add(sNode);
            list.add(eNode);
            // The list order is start then end; the listener keeps the start node so it can pass
            // it on.
            BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new DemoRoutePlanListener(sNode));
        }
    }

    /**
     * Receives the outcome of launchNavigator and forwards the start node to the guide screen.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            // The dialog opened in jumpToMap is closed before the guide screen starts.
            commonUtil.dismiss();

            Intent intent = new Intent(AroundDetailActivity.this, BNDemoGuideActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROUTE_PLAN_NODE, (BNRoutePlanNode) mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);

        }

        @Override
        public void onRoutePlanFailed() {
            // A failed route plan closes the dialog and reports the failure in a toast.
            commonUtil.dismiss();
            Toast.makeText(AroundDetailActivity.this, "算路失败", Toast.LENGTH_SHORT).show();
        }
    }
}
