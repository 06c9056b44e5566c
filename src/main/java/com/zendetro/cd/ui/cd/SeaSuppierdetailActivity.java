/*
 * Shows the detail screen for one sea-play supplier, which is passed in through the intent under
 * "obj". initActivity posts the supplier's id to the detail endpoint when the network is up. A
 * reply whose "result" is "true" is parsed by Gson, and fillDate then fills the text views, the
 * HTML description web view and the banner. The banner advances on its own: ScrollTask runs on a
 * single-thread scheduler, steps the shared currentItem and posts message 1 to handler2, which
 * moves the pager on the UI thread. The page-change listener keeps the dots and currentItem in
 * step with manual swipes, and initViews must run before initActivity because commonUtil and the
 * views are created there.
 */
package com.zendetro.cd.ui.cd;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.view.HorizontalListView;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.ViewPagerAdapter;
import com.zendetro.cd.bean.BannerItem;
import com.zendetro.cd.bean.SeaPlaySuppier;
import com.zendetro.cd.bean.SeaPlaySuppierDetail;
import com.zendetro.cd.bean.userInfo.UserSession;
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
 * 海上游玩供应商详情
 */
public class SeaSuppierdetailActivity extends BaseActivity {

	private CommonUtil commonUtil;

	private ViewPagerAdapter vpa;
	/**
	 * banner
	 */
	private InsideViewPager bannerVp;
	/**
	 * Gets one BannerItem per attachment in fillDate, and fillBanner creates exactly one dot per
	 * entry.
	 */
	private List<BannerItem> bannerList = new ArrayList<>();
	/**
	 * banner容器下小圆点
	 */
	private LinearLayout dotLlyt;
	/**
	 * Dot at index i stands for banner page i; stays null until fillBanner runs, which ScrollTask
	 * checks before using it.
	 */
	private List<ImageView> dotList;

	private HorizontalListView foodHorizontalListView;
	private LinearLayout llChildHlv;// 横划列表的内同容器

	// 名称、地点、简要描述、详细描述、电话、地址

	private TextView contentTV;
	private TextView nameTV;
	private TextView priceTv;
	private TextView orderTv;

	private Button moreBtn;
	private LinearLayout containerLl;
	private WebView mWebView;
	private TextView titleTv;
	private TextView addreesTv;
	private TextView phoneTv;
	private ImageView backIcon;
	private TextView title;
	private ImageView headBack;
	private ImageView rightIcon;
	private String userId;
	private List<SeaPlaySuppier> seaPlaySuppiers = new ArrayList<>();
	private String url = "";

	/**
	 * Comes from the intent and supplies both the id sent in the request and the name shown in the
	 * title.
	 */
	private SeaPlaySuppier seaPlaySuppier;
	/**
	 * Stays null until a reply with result "true" arrives; the phone click checks for that before
	 * reading it.
	 */
	private SeaPlaySuppierDetail seaPlaySuppierDetail;
	private TextView shortDesTv;
	private TextView longDesTv;
	private String suppierId;

	protected void initUI() {
		setContentView(R.layout.activity_sea_suppier_detail);
	}

	@Override
	protected void initViews() {
		this.commonUtil = new CommonUtil(this);
		// The request callbacks dismiss this dialog, or the offline branch in initActivity does.
		this.commonUtil.showProgressDialog("正在加载...");
		this.backIcon = ((ImageView) findViewById(R.id.head_back));
		this.backIcon.setVisibility(View.VISIBLE);
		this.rightIcon = ((ImageView) findViewById(R.id.head_right));
		this.titleTv = ((TextView) findViewById(R.id.head_title));

		this.shortDesTv = (TextView) findViewById(R.id.food_description_short);
		this.longDesTv = (TextView) findViewById(R.id.food_description_long);
		this.moreBtn = ((Button) findViewById(R.id.descriptionfood_more));

		this.phoneTv = ((TextView) findViewById(R.id.seaplay_phone));
		this.addreesTv = ((TextView) findViewById(R.id.seaplay_address));

		this.containerLl = ((LinearLayout) findViewById(R.id.food_place_container));
		this.mWebView = ((WebView) findViewById(R.id.description_webview_detail));
		// Phone and address taps are handled by the onClick switch below, together with the back
		// icon.
		this.phoneTv.setOnClickListener(this);
		this.addreesTv.setOnClickListener(this);
		this.moreBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				SeaSuppierdetailActivity.this.moreClick();
			}
		});
		this.bannerVp = ((InsideViewPager) findViewById(R.id.vp));
		this.dotLlyt = ((LinearLayout) findViewById(R.id.banner_dot));

		this.backIcon.setOnClickListener(this);
	}

	protected void initActivity(Bundle savedInstanceState) {
		// The caller must put a SeaPlaySuppier under "obj"; its id is read a few lines below
		// without a null check.
		this.seaPlaySuppier = ((SeaPlaySuppier) getIntent().getSerializableExtra("obj"));

		UserSession userSession = new UserSession(this);
		this.userId = userSession.getUser().getId();
		this.suppierId = this.seaPlaySuppier.getId();

		this.url = Constans.HAISHANG_SUPPIER_DETAIL_URL;

		// When offline, no request is made and the dialog is dismissed immediately.
		if (NetUtil.checkNetWorkStatus(this.mContext)) {
			requestData(this.url);
		} else {
			this.commonUtil.dismiss();
			NetUtil.setNetwork(this.mContext);
		}
	}

	/**
	 * Both description views hold the same summary text, so this only swaps which one is visible
	 * and switches the button label between the "more" and "min" strings.
	 */
	public void moreClick() {
		if (this.shortDesTv.getVisibility() == View.VISIBLE) {
			this.shortDesTv.setVisibility(View.GONE);
			this.longDesTv.setVisibility(View.VISIBLE);
			this.moreBtn.setText(this.mContext.getResources().getString(R.string.min));
		} else {
			this.shortDesTv.setVisibility(View.VISIBLE);
			this.longDesTv.setVisibility(View.GONE);
			this.moreBtn.setText(this.mContext.getResources().getString(R.string.more));
		}
	}

	private void requestData(String placeUrl) {
		RequestParams params = new RequestParams();
		Log.d("111", "供应商详情：" + placeUrl + "||" + this.suppierId);

		// The server reads the supplier id from this form field name.
		params.put("iySeaplaySupplier.id", this.suppierId);

		AsyncHttpClient client = new AsyncHttpClient();
		// loopj delivers these callbacks on the looper of the thread that made the call, here the
		// UI thread, so fillDate can touch views directly.
		client.post(placeUrl, params, new TextHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				SeaSuppierdetailActivity.this.commonUtil.shortToast("网络异常!");
				SeaSuppierdetailActivity.this.commonUtil.dismiss();
			}

			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				LogUtil.d("ccc", "FoodPlaceActivity:|||||||成功：" + responseBody);
				try {
                    JSONObject jo = new JSONObject(responseBody);
                    // getString throws JSONException if "result" is absent or the body is not
                    // JSON; that case is caught below. Any value other than "true" skips fillDate
                    // entirely.
                    String result = jo.getString("result");
                    if("true".equals(result)){
                    	// The same body is parsed twice: once as a JSONObject only to check the
                    	// flag, then in full by Gson.
                    	seaPlaySuppierDetail = new Gson().fromJson(responseBody, SeaPlaySuppierDetail.class);
                    	fillDate();
		            }
				} catch (JSONException e) {
					LogUtil.d("bbb", "FoodPlaceActivity:请求place失败");
					e.printStackTrace();
				}finally{
					// Runs after success, after a non-"true" result and after a parse error alike,
					// so the dialog never stays up once a reply arrives.
					SeaSuppierdetailActivity.this.commonUtil.dismiss();
				}
				LogUtil.e("bbb", "FoodPlaceActivity:" + responseBody);
			}
		});
	}

	protected void fillDate() {
		this.containerLl.setVisibility(View.VISIBLE);

		/** 图文详情 **/
		if(TextUtils.isEmpty(this.seaPlaySuppierDetail.getIySeaplaySupplier().getSummary())){
			
		}else{
		// The short view is shown first with the "more" label, which matches the first branch of
		// moreClick.
		this.shortDesTv.setText(this.seaPlaySuppierDetail.getIySeaplaySupplier().getSummary());
		this.longDesTv.setText(this.seaPlaySuppierDetail.getIySeaplaySupplier().getSummary());
		this.moreBtn.setVisibility(View.VISIBLE);
		this.shortDesTv.setVisibility(View.VISIBLE);
		this.longDesTv.setVisibility(View.GONE);
		this.moreBtn.setText(this.mContext.getResources().getString(R.string.more));
		}
		/** 抬头 **/
		this.titleTv.setText(this.seaPlaySuppier.getSuppliername());
		/** 电话 **/
		this.phoneTv.setText(this.seaPlaySuppierDetail.getIySeaplaySupplier().getPhone());
		/** 地址 **/
		this.addreesTv.setText(this.seaPlaySuppierDetail.getIySeaplaySupplier().getAddress());
		// Each attachment's attachpath becomes one banner URL and is appended to bannerList in
		// server order.
		for (int i = 0; i < this.seaPlaySuppierDetail.getAttachList().size(); i++) {
			BannerItem bi = new BannerItem();
			bi.setUrl(((SeaPlaySuppierDetail.Pic) this.seaPlaySuppierDetail.getAttachList().get(i)).getAttachpath());
			this.bannerList.add(bi);
		}

		// The summary is also used as HTML for the web view. Image sources beginning with "/cdly/"
		// get the host prefix from headUrl, and every "<img" tag gets full width and automatic
		// height; for example, <img src="/cdly/a.jpg"> becomes <img height="auto"; width="100%"
		// src="<host>/cdly/a.jpg">.
		String htmlString = this.seaPlaySuppierDetail.getIySeaplaySupplier().getSummary();
		String headUrl = "src=\"http://www.content-host.example/cdly/";
		String newContent = htmlString == null ? "" : htmlString.replace("src=\"/cdly/", headUrl).replace("<img", "<img height=\"auto\"; width=\"100%\"");

		// With a null base URL, relative paths in the HTML would not resolve, which is why the
		// image sources were made absolute above.
		this.mWebView.loadDataWithBaseURL(null, newContent, "text/html", "utf-8", null);
		this.mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		// Must come after the loop above so that the adapter and the dots see the full bannerList.
		fillBanner();
	}

	private void fillBanner() {
		this.vpa = new ViewPagerAdapter(this.mContext, this.bannerList);
		this.bannerVp.setAdapter(this.vpa);
		this.bannerVp.setOnPageChangeListener(new HomePageADChangeListener());

		/**
		 * banner的小点
		 */
		this.dotList = new ArrayList();
		// Clears any earlier dots so that the dot count matches bannerList.
		this.dotLlyt.removeAllViews();
		for (int i = 0; i < this.bannerList.size(); i++) {
			ImageView mImageView = new ImageView(this.mContext);
			// -2 is WRAP_CONTENT for both width and height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);

			params.setMargins(5, 5, 5, 5);

			mImageView.setLayoutParams(params);
			mImageView.setBackgroundResource(R.drawable.banner_dot_selector);
			// The pager starts at page 0, so only the first dot starts out selected.
			if (i == 0)
				mImageView.setSelected(true);

			this.dotLlyt.addView(mImageView);

			this.dotList.add(mImageView);
		}
	}

	/**
	 * Written by ScrollTask on the executor thread and by onPageSelected on the UI thread;
	 * handler2 reads it to pick the page.
	 */
	private int currentItem = 0;

	@SuppressLint({ "HandlerLeak" })
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 1 is handled. It exists because ScrollTask runs off the UI thread and
			// cannot move the pager itself.
			switch (msg.what) {
			case 1:
				SeaSuppierdetailActivity.this.bannerVp.setCurrentItem(SeaSuppierdetailActivity.this.currentItem);
				break;
			}
		}
	};
	private ScheduledExecutorService scheduledExecutorService;

	private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Marks only the dot whose position equals the selected page. currentItem follows it, so
		 * auto-scroll continues from the page the user swiped to.
		 */
		public void onPageSelected(int index) {
			SeaSuppierdetailActivity.this.currentItem = index;
			for (int i = 0; i < SeaSuppierdetailActivity.this.dotList.size(); i++)
				if (i == index)
					((ImageView) SeaSuppierdetailActivity.this.dotList.get(i)).setSelected(true);
				else
					((ImageView) SeaSuppierdetailActivity.this.dotList.get(i)).setSelected(false);
		}
	}

	private class ScrollTask implements Runnable {
		private ScrollTask() {
		}

		public void run() {
			synchronized (SeaSuppierdetailActivity.this.bannerVp) {
				// dotList is null before the data arrives and empty when there are no attachments;
				// returning here also avoids a modulo by zero.
				if ((SeaSuppierdetailActivity.this.dotList == null) || (SeaSuppierdetailActivity.this.dotList.size() == 0))
					return;
				// Wraps around the pages; with 3 dots, page 2 advances to 0.
				SeaSuppierdetailActivity.this.currentItem = ((SeaSuppierdetailActivity.this.currentItem + 1) % SeaSuppierdetailActivity.this.dotList.size());
				SeaSuppierdetailActivity.this.handler2.sendEmptyMessage(1);
			}
		}
	}

	public void onStart() {
		// A new executor is created on each start because onStop shuts down the previous one. The
		// first step comes 1 second after start, then one every 6 seconds.
		this.scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		this.scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1L, 6L, TimeUnit.SECONDS);
		super.onStart();
	}

	public void onStop() {
		// Stops further scroll steps while the screen is not visible.
		this.scheduledExecutorService.shutdown();
		super.onStop();
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		case R.id.seaplay_address:
			// Tapping the address only shows a toast and opens nothing.
			this.commonUtil.shortToast("暂无位置信息！");
			break;
		case R.id.seaplay_phone:
			// The call dialog opens only after the detail has loaded and only when its phone
			// number is not empty.
			if (this.seaPlaySuppierDetail != null
					&& !TextUtils.isEmpty(this.seaPlaySuppierDetail.getIySeaplaySupplier().getPhone()))
				this.commonUtil.callPhoneDialog(this.seaPlaySuppierDetail.getIySeaplaySupplier().getPhone());
			break;
		default:

		}

	}
}
