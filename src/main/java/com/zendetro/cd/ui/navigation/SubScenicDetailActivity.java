/*
 * Shows the detail page of a scenic area or one of its sub-spots, and lets the user play its audio
 * and video, download its guide package and navigate to it. initActivity reads "types" and "key"
 * from the launching intent and posts the id to one of two detail URLs. The JSON result replaces
 * the shared scenic field, and fillData spreads it over the banner, description, ticket, address,
 * phone and sub-spot views. Guide package progress comes back as broadcasts that the receiver
 * turns into messages for handler. Audio runs on a platform MediaPlayer tracked by playState,
 * video on a Vitamio VideoView that switches between portrait and full screen, and a Baidu
 * LocationClient supplies the start point for route planning.
 */
package com.zendetro.cd.ui.navigation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.zendetro.base.util.FileUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.util.ViewUtil;
import com.zendetro.base.view.DrawableCenterTextView;
import com.zendetro.base.view.HorizontalListView;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.cd.BaseApplication;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.SubScenicHorizontalListViewAdapter;
import com.zendetro.cd.adapter.ViewPagerAdapter;
import com.zendetro.cd.bean.BannerItem;
import com.zendetro.cd.bean.Pic;
import com.zendetro.cd.bean.Scenic;
import com.zendetro.cd.bean.ScenicSpotsEntiy;
import com.zendetro.cd.bean.VideoPlay;
import com.zendetro.cd.bean.Voice;
import com.zendetro.cd.service.DataDownloadService;
import com.zendetro.cd.sql.GuideInfoSql;
import com.zendetro.cd.ui.cd.scenicticket.ScenicAreaTicketActivity;
import com.zendetro.cd.util.Canst;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.DensityUtil;
import com.zendetro.cd.util.MediaPlayerUtil;
import com.zendetro.cd.util.TextUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 景区详情
 */
public class SubScenicDetailActivity extends BaseActivity implements
		View.OnClickListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener {
	private ScrollView scrollView;

	private LinearLayout contentLlyt;
	private LinearLayout opentimeLlyt;
	private LinearLayout ticketLlyt;
	private LinearLayout addressLlyt;
	private LinearLayout phoneLlyt;
	private LinearLayout subLlyt;

	private ImageView back;
	private TextView titleTv;

	// 图片banner
	private InsideViewPager bannerVp;
	private LinearLayout dotLlyt;
	private RelativeLayout vpBottom;

	// 详情
	private TextView scenicTitleTv;
	private ImageView soundIv;
	private ImageView videoIv;
	private ImageView guideIv;
	private ImageView shareIv;
	private ImageView progressIv;
	private TextView shortDesTv;
	private TextView longDesTv;
	private Button moreBtn;
	private TextView opentimeTv;
	private TextView ticketTv;
	private TextView priceTv;
	private RelativeLayout orderBtn;
	private TextView addressTv;
	private TextView phoneTv;
	private RatingBar scenic_star;
	private RelativeLayout rlPlayer;

	// 子景点
	private HorizontalListView subHSV;
	private SubScenicHorizontalListViewAdapter subScenicAdapter;
	private ImageView subLeftIv;
	private ImageView subRightIv;

	private DrawableCenterTextView downloadTv;
	private LinearLayout downloadLlyt;
	private ProgressBar downloadProgress;
	private TextView downloadPrecent;

	private CommonUtil commonUtil;
	private Context context;

	// 传递过来的景区信息
	private Scenic scenic;
	private List<Scenic> subList;
	private ScenicSpotsEntiy entiy;
	private GuideInfoSql sql;

	private List<Pic> pics;
	private Voice voice;
	private VideoPlay videos;
	/**
	 * Audio state: 0 before any playback, 1 playing (set once the player is prepared or resumed),
	 * 2 finished or released, 3 paused by the user; voiceBtn switches on these values.
	 */
	private int playState = 0;
	private String urls = "";
	

	private android.media.MediaPlayer mediaPlayer;
	/**
	 * Shared HTTP client taken from the application object in initActivity; both detail requests
	 * go through it.
	 */
	public AsyncHttpClient ah;
	private String videoUrl;
	private TextView Booking;
	private AnimationDrawable progressAnim;

	private Intent downloadIntent;

	private FrameLayout fl_controller;

	// banner
	private List<BannerItem> bannerList = new ArrayList<BannerItem>();
	private List<ImageView> dotList;
	private ViewPagerAdapter vpa;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Banner page index, written by the scheduler thread in ScrollTask and by the page listener on
	 * the main thread, so that auto-scroll continues from whatever page the user swiped to.
	 */
	private int currentItem = 0;
	private boolean locationFlag = false;
	/**
	 * Set once a location fix of an accepted type arrives; until then lat1 and lng1 stay at 0.0.
	 */
	private boolean locateSuccessed = false;

	/**
	 * Entry mode from the intent: 0 means the extra is a ScenicSpotsEntiy for an area, 1 a Scenic,
	 * 2 a sub-spot opened from this page's own sub-spot strip (ticket row and "more" toggle
	 * hidden).
	 */
	private int types;

	private TextView jsjstext;
	private TextView scenic_phonetitle;
	private TextView scenic_addresstitle;
	private TextView scenic_zhoub_text;
	private LinearLayout scenic_zhoub_llyt;
	private TextView scenic_opentime_title;
	private TextView scenic_downloadtext;
	private TextView scenic_sub_text;
	private Button ticketOrder;
	private View scenicBanner;
	private View scenicDetailTitle;
	private Uri uri;
	private VideoView mVideoView;
	/**
	 * Destination coordinates kept as strings; first copied from the intent extra and then
	 * overwritten from the server data in fillData, and parsed only when navigation starts.
	 */
	private String latitude;
	private String longiTude;

	/**
	 * Runs on the main thread and turns download broadcasts into UI changes: 0 start shows the bar
	 * at 0, 1 progress shows arg1 as a percent, 2 success hides the download row and reopens the
	 * guide, 3 failure restores the download button.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:

				downloadTv.setVisibility(View.GONE);
				downloadProgress.setVisibility(View.VISIBLE);
				downloadPrecent.setVisibility(View.VISIBLE);
				downloadProgress.setProgress(0);
				break;
			case 1:
				// arg1 carries the percentage copied from the broadcast's "key" extra by the
				// receiver, e.g. 42 shows "42%".
				int precent = msg.arg1;
				downloadProgress.setProgress(precent);
				downloadPrecent.setText(String.valueOf(String.valueOf(precent))
						+ "%");
				break;
			case 2:
				downloadProgress.setProgress(0);
				downloadPrecent.setText("");
				downloadProgress.setVisibility(View.GONE);
				downloadPrecent.setVisibility(View.GONE);
				downloadLlyt.setVisibility(View.GONE);
				guideIv.setVisibility(View.VISIBLE);
				// After a successful download goToGuide checks the stored version and the cover
				// image again, and then either opens the guide screen or starts another download.
				goToGuide();
				break;
			case 3:
				downloadProgress.setProgress(0);
				downloadPrecent.setText("");
				downloadProgress.setVisibility(View.GONE);
				downloadPrecent.setVisibility(View.GONE);
				downloadTv.setVisibility(View.VISIBLE);
				new CommonUtil(context).shortToast("下载失败!");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void initUI() {
		// Vitamio's native libraries are checked before the layout is set, because the layout
		// contains a Vitamio VideoView.
		LibsChecker.checkVitamioLibs(this);
		setContentView(R.layout.visit_scenic_detail);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initViews() {
		
		contentLlOther = (LinearLayout) findViewById(R.id.content_ll_other);
		Booking = (TextView) findViewById(R.id.Booking);
		scenic_downloadtext = (TextView) findViewById(R.id.scenic_downloadtext);
		scenic_sub_text = (TextView) findViewById(R.id.scenic_sub_text);
		scenic_zhoub_text = (TextView) findViewById(R.id.scenic_zhoub_text);
		scenic_zhoub_llyt = (LinearLayout) findViewById(R.id.scenic_zhoub_llyt);
		scenic_phonetitle = (TextView) findViewById(R.id.scenic_phonetitle);
		scenic_addresstitle = (TextView) findViewById(R.id.scenic_addresstitle);
		jsjstext = (TextView) findViewById(R.id.jdjs);

		titleTv = (TextView) findViewById(R.id.head_title);
		back = (ImageView) findViewById(R.id.head_back);

		scrollView = (ScrollView) findViewById(R.id.scrollview);
		contentLlyt = (LinearLayout) findViewById(R.id.content_llyt);

		bannerVp = (InsideViewPager) findViewById(R.id.vp);
		dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
		vpBottom = (RelativeLayout) findViewById(R.id.vp_bottom);

		scenicTitleTv = (TextView) findViewById(R.id.scenic_title);
		jdjs_liner = (LinearLayout) findViewById(R.id.jdjs_liner);
		soundIv = (ImageView) findViewById(R.id.scenic_sound);
		videoIv = (ImageView) findViewById(R.id.scenic_video);
		guideIv = (ImageView) findViewById(R.id.scenic_guide);
		shareIv = (ImageView) findViewById(R.id.scenic_share);
		progressIv = (ImageView) findViewById(R.id.scenic_progress);
		shortDesTv = (TextView) findViewById(R.id.scenic_description_short);
		longDesTv = (TextView) findViewById(R.id.scenic_description_long);
		scenic_opentime_title = (TextView) findViewById(R.id.scenic_opentime_title);
		moreBtn = (Button) findViewById(R.id.scenic_more);

		opentimeLlyt = (LinearLayout) findViewById(R.id.scenic_opentime_llyt);
		opentimeTv = (TextView) findViewById(R.id.scenic_opentime);

		ticketOrder = (Button) findViewById(R.id.bt_scenic_order);
		ticketLlyt = (LinearLayout) findViewById(R.id.scenic_ticket_llyt);
		ticketTv = (TextView) findViewById(R.id.scenic_ticket);
		priceTv = (TextView) findViewById(R.id.scenic_price);
		orderBtn = (RelativeLayout) findViewById(R.id.scenic_order);
		addressLlyt = (LinearLayout) findViewById(R.id.scenic_address_llyt);
		addressTv = (TextView) findViewById(R.id.scenic_address);

		phoneLlyt = (LinearLayout) findViewById(R.id.scenic_phone_llyt);
		phoneTv = (TextView) findViewById(R.id.scenic_phone);

		subLlyt = (LinearLayout) findViewById(R.id.scenic_sub_llyt);
		subHSV = (HorizontalListView) findViewById(R.id.scenic_sub);
		subLeftIv = (ImageView) findViewById(R.id.scenic_sub_left);
		subRightIv = (ImageView) findViewById(R.id.scenic_sub_right);

		downloadTv = (DrawableCenterTextView) findViewById(R.id.scenic_download);
		downloadLlyt = (LinearLayout) findViewById(R.id.download_llyt);
		downloadProgress = (ProgressBar) findViewById(R.id.download_progress);
		downloadPrecent = (TextView) findViewById(R.id.download_precent);

		// Every clickable view is routed to onClick, which dispatches on the view id.
		orderBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		back.setOnClickListener(this);
		downloadTv.setOnClickListener(this);
		phoneLlyt.setOnClickListener(this);
		soundIv.setOnClickListener(this);
		videoIv.setOnClickListener(this);
		guideIv.setOnClickListener(this);
		scenic_zhoub_llyt.setOnClickListener(this);
		progressIv.setOnClickListener(this);
		addressLlyt.setOnClickListener(this);
		ticketOrder.setOnClickListener(this);

		bannerVp = (InsideViewPager) findViewById(R.id.vp);
		dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);

		findViewById(R.id.bt_scenic_order).setOnClickListener(this);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		context = this;

		scenic = new Scenic();
		commonUtil = new CommonUtil(context);
		// The extras must be present; types selects how the "key" extra is read.
		Bundle bundle = getIntent().getExtras();
		types = bundle.getInt("types");
		// An area entity only supplies coordinates, name and id here; every other field arrives
		// later from the detail request.
		if (types == 0) {
			entiy = (ScenicSpotsEntiy) bundle.getSerializable("key");
			scenic.setLatitude(entiy.getLatitude());
			scenic.setLongitude(entiy.getLongitude());
			scenic.setScenicareaname(entiy.getScenicareaname());
			scenic.setId(entiy.getId());
			LogUtil.d("hhh", "type==0" + scenic.getLatitude());
		} else if (types == 1) {
			scenic = (Scenic) bundle.getSerializable("key");
			LogUtil.d("hhh", "type==1" + scenic.getLatitude());

		} else if (types == 2) {
			scenic = (Scenic) bundle.getSerializable("key");
			LogUtil.d("hhh", "type==2");
			// Sub-spots have no ticket row; fillData hides it again for types 2 after the data
			// loads.
			ticketLlyt.setVisibility(View.GONE);
		}

		BaseApplication application = (BaseApplication) getApplication();
		ah = application.getAH();

		downloadIntent = new Intent(context, DataDownloadService.class);
		// The download service is started for the lifetime of this page and stopped again in
		// onDestroy.
		context.startService(downloadIntent);

		IntentFilter filter = new IntentFilter();
		filter.addAction("scenicarea_guide_data_download_service_start");
		filter.addAction("scenicarea_guide_data_download_service_progress");
		filter.addAction("scenicarea_guide_data_download_service_success");
		filter.addAction("scenicarea_guide_data_download_service_fail");
		// The receiver listens for the service's start, progress, success and fail actions; it is
		// unregistered in onDestroy.
		context.registerReceiver(receiver, filter);
		sql = new GuideInfoSql(context);

		// Coordinates are taken from the intent data now so that the address row can start
		// navigation even if the detail request fails.
		latitude = scenic.getLatitude();
		longiTude = scenic.getLongitude();

		// Tapping a sub-spot opens a new instance of this activity in mode 2, with the tapped
		// Scenic from subList as its data.
		subHSV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SubScenicDetailActivity.this,
						SubScenicDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("types", 2);
				bundle.putSerializable("key", subList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		subHSV
				.setOnScrollStateChangeListener(new HorizontalListView.ScrollStateChangeListener() {
					@Override
					public void onScrollStateChanged(HorizontalListView.ScrollType scrollState) {
						// The arrows show which way the strip can still scroll: at the left end
						// only the right arrow is enabled, and when nothing can scroll both arrows
						// are removed.
						switch (scrollState) {
						case SCROLL_LEFT:
							subLeftIv.setEnabled(false);
							subRightIv.setEnabled(true);
							break;
						case SCROLL_RIGHT:
							subLeftIv.setEnabled(true);
							subRightIv.setEnabled(false);
							break;
						case SCROLL_MIDDLE:
							subLeftIv.setEnabled(true);
							subRightIv.setEnabled(true);
							break;
						case NO_SCROLL:
							subLeftIv.setVisibility(View.GONE);
							subRightIv.setVisibility(View.GONE);
							break;
						}
					}
				});
		// Without a network the page only offers the network settings; the progress dialog shown
		// here is dismissed in both request callbacks.
		if (NetUtil.checkNetWorkStatus(this)) {
			commonUtil.showProgressDialog("加载中...", false);
			requestScenicDetail();
			contentLlOther.setVisibility(View.VISIBLE);
		} else {
			NetUtil.setNetwork(this);
		}
		// Location updates start regardless of network state, so a start point may already exist
		// when the user taps the address.
		locationClient();
	}

	/**
	 * 释放MediaPlayer相关资源
	 * **/
	private void releaseMp() {
		if (mediaPlayer != null) {
			if (progressAnim != null && progressAnim.isRunning()) {
				progressAnim.stop();
			}
			progressIv.setVisibility(View.GONE);
			soundIv.setVisibility(View.VISIBLE);
			playState = 2;
		}
		MediaPlayerUtil.releaseMediaPlayer(mediaPlayer);
		mediaPlayer = null;
	}

	/**
	 * Posts the scenic id and rebuilds the page from the reply. Mode 0 uses the area URL, while
	 * modes 1 and 2 use the spot URL; both replies are parsed the same way.
	 */
	private void requestScenicDetail() {
		RequestParams params = new RequestParams();
		params.put("id", scenic.getId());
		LogUtil.d("111", "scenic.getId()" + Constans.SCENIC_DETAIL_URL + ":"
				+ scenic.getId());
		LogUtil.e(SubScenicDetailActivity.class.getClass().getSimpleName(),
				Constans.SCENIC_DETAIL_URL);
		if (types == 0) {
			ah.post(Constans.SCENIC_DETAIL_URL, params,
					new TextHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode,
								Header[] headers, String responseString) {
							try {
								JSONObject obj = new JSONObject(responseString);
								// The whole scenic object is replaced by the server's "result", so
								// fields copied from the intent extra are lost unless the server
								// returns them.
								scenic = new Gson().fromJson(
										obj.getString("result"), Scenic.class);
								// getJSONArray throws when "sublist" is absent, which skips
								// fillData and leaves the content hidden; the finally block still
								// dismisses the dialog.
								JSONArray arr = obj.getJSONObject("result")
										.getJSONArray("sublist");

								fillData();
								contentLlyt.setVisibility(View.VISIBLE);
								// Each array element is parsed on its own with Gson, and the
								// sub-spot strip is shown only when there is at least one element.
								if (arr != null && arr.length() != 0) {
									subList = new ArrayList<Scenic>();
									for (int i = 0; i < arr.length(); i++) {
										Scenic sub = new Gson().fromJson(arr
												.optString(i), Scenic.class);
										subList.add(sub);
									}
									subScenicAdapter = new SubScenicHorizontalListViewAdapter(
											context, subList);
									subHSV.setAdapter(subScenicAdapter);
									subLlyt.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								commonUtil.dismiss();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							commonUtil.shortToast("网络异常!");
							commonUtil.dismiss();
						}
					});
		}

		else if (types == 1 || types == 2) {
			ah.post(Constans.SCENICPOT_DETAIL_URL, params,
					new TextHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode,
								Header[] headers, String responseString) {
							try {
								JSONObject obj = new JSONObject(responseString);
								scenic = new Gson().fromJson(
										obj.getString("result"), Scenic.class);
								JSONArray arr = obj.getJSONObject("result")
										.getJSONArray("sublist");
								fillData();
								if (arr != null && arr.length() != 0) {
									subList = new ArrayList<Scenic>();
									for (int i = 0; i < arr.length(); i++) {
										Scenic sub = new Gson().fromJson(arr
												.optString(i), Scenic.class);
										subList.add(sub);
									}
									subScenicAdapter = new SubScenicHorizontalListViewAdapter(
											context, subList);
									subHSV.setAdapter(subScenicAdapter);
									subLlyt.setVisibility(View.VISIBLE);
								}
								contentLlyt.setVisibility(View.VISIBLE);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								commonUtil.dismiss();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							commonUtil.shortToast("网络异常!");
							commonUtil.dismiss();
						}
					});
		}

	}

	private LinearLayout contentLlOther;

	/**
	 * Copies the server data into the views and decides which rows to show. It needs scenic to
	 * hold the server reply and the views from initViews.
	 */
	private void fillData() {
		latitude = scenic.getLatitude();
		longiTude = scenic.getLongitude();

		LogUtil.d("hhh", "0");
		// The locally stored guide package version for this id; a match with the server's
		// versionNo means the package is up to date and the download row is hidden.
		String version = sql.getScenicAreaGuideVersion(scenic.getId());
		LogUtil.d("hhh", scenic.getVersionNo() + ":" + version + ">>"
				+ scenic.getId());

		if (scenic.getVersionNo().equals(version)) {
			downloadLlyt.setVisibility(View.GONE);
			LogUtil.d("hhh", "1");
		} else {
			downloadLlyt.setVisibility(View.VISIBLE);
			LogUtil.d("hhh", "2");
		}
		pics = scenic.getPics();

		// One banner item per picture URL, in server order; fillBanner then builds one dot per
		// item.
		for (int i = 0; i < scenic.getPics().size(); i++) {
			BannerItem item = new BannerItem();
			item.setUrl(scenic.getPics().get(i).getUrl());
			bannerList.add(item);
		}

		fillBanner();
		vpBottom.setVisibility(View.VISIBLE);
		TextUtil.showContent(scenicTitleTv, scenic.getScenicareaname());

		// A null area name falls back to the spot name, while an empty string leaves the header
		// title unchanged.
		if (!TextUtils.isEmpty(scenic.getScenicareaname())) {
			TextUtil.showContent(titleTv, scenic.getScenicareaname());
		} else if (!"".equals(scenic.getScenicareaname())) {
			TextUtil.showContent(titleTv, scenic.getScenicname());
		}

		LogUtil.d("hhh", "hhh" + scenic.getVersionNo() + ":" + version + ">>"
				+ scenic.getId());

		// The guide icon depends only on the server having a version number; the download row is
		// shown only if that version differs from the stored one.
		if (!TextUtils.isEmpty(scenic.getVersionNo())) {
			guideIv.setVisibility(View.VISIBLE);
			if (scenic.getVersionNo().equals(version)) {
				downloadLlyt.setVisibility(View.GONE);
			} else {
				downloadLlyt.setVisibility(View.VISIBLE);
			}
		} else {
			guideIv.setVisibility(View.GONE);
			downloadLlyt.setVisibility(View.GONE);

		}

		// Only the first voice and the first film are used; their icons stay hidden when the lists
		// are null or empty, which keeps voiceBtn from running without a voice.
		if (scenic.getVoice() != null && scenic.getVoice().size() != 0) {
			soundIv.setVisibility(View.VISIBLE);
			voice = scenic.getVoice().get(0);
		} else {
			soundIv.setVisibility(View.GONE);
		}

		if (scenic.getFilm() != null && scenic.getFilm().size() != 0) {
			videoIv.setVisibility(View.VISIBLE);
			videos = scenic.getFilm().get(0);
		} else {
			videoIv.setVisibility(View.GONE);
		}

		TextUtil.showContent(opentimeTv, scenic.getOpentime(), opentimeLlyt);

		String ticket = scenic.getTicket();
		TextUtil.showContent(ticketTv, ticket, ticketTv);
		String price = scenic.getTicket_price();
		if (TextUtils.isEmpty(price)) {
			priceTv.setVisibility(View.GONE);
		} else {
			// priceNum is expected to be a prefix of priceTotal. The spans split the text at its
			// length: the price part is coloured and 18sp, the rest light gray and 12sp. For
			// example, lengths 4 and 9 give spans 0–4 and 4–9.
			String priceNum = String
					.format(context.getResources().getString(
							R.string.scenic_ticket_price), price);
			String priceTotal = String
					.format(
							context.getResources().getString(
									R.string.scenic_ticket_price_total), price);
			SpannableStringBuilder builder = new SpannableStringBuilder(
					priceTotal);
			ForegroundColorSpan firstSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.scenic_ticket_color));
			ForegroundColorSpan lastSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.light_gray));
			builder.setSpan(firstSpan, 0, priceNum.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(lastSpan, priceNum.length(), priceTotal.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new AbsoluteSizeSpan((int) ViewUtil.sp2px(context,
					18f)), 0, priceNum.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new AbsoluteSizeSpan((int) ViewUtil.sp2px(context,
					12f)), priceNum.length(), priceTotal.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceTv.setText(builder);
			priceTv.setVisibility(View.VISIBLE);
		}
		// The ticket row is hidden when all three children are gone, or always in sub-spot mode,
		// whatever the data holds.
		if (ticketTv.getVisibility() == View.GONE
				&& priceTv.getVisibility() == View.GONE
				&& orderBtn.getVisibility() == View.GONE) {
			ticketLlyt.setVisibility(View.GONE);
		} else if (types == 2) {
			ticketLlyt.setVisibility(View.GONE);
		} else {
			ticketLlyt.setVisibility(View.VISIBLE);
		}

		TextUtil.showContent(this.addressTv, scenic.getAddress(), addressLlyt);
		// The nearby row needs a latitude, because it hands the current scenic to the nearby
		// screen.
		scenic_zhoub_llyt.setVisibility(TextUtils.isEmpty(scenic.getLatitude()) ? View.GONE : View.VISIBLE);
		TextUtil.showContent(this.phoneTv, scenic.getTelphone(), phoneLlyt);
		TextUtil.showContent(this.shortDesTv, String.format(context
				.getResources().getString(R.string.des_format), scenic
				.getBackup()));

		// The full description goes into longDesTv with the same format as the short one. Mode 2
		// shows it expanded with no toggle, and the other modes start collapsed with "more".
		if (scenic.getBackup() != null && !TextUtils.isEmpty(scenic.getBackup())) {
			jdjs_liner.setVisibility(View.VISIBLE);
			TextUtil.showContent(this.longDesTv, String.format(context
					.getResources().getString(R.string.des_format), scenic
					.getBackup()));
			moreBtn.setVisibility(View.VISIBLE);
			if (types == 2) {
				shortDesTv.setVisibility(View.GONE);
				longDesTv.setVisibility(View.VISIBLE);
				moreBtn.setVisibility(View.GONE);
			} else {
				if (longDesTv.getLineCount() > 3) {
					shortDesTv.setVisibility(View.VISIBLE);
					longDesTv.setVisibility(View.GONE);
				} else {
					longDesTv.setVisibility(View.GONE);
					shortDesTv.setVisibility(View.VISIBLE);
				}
			}

			// Without a resource path there is no guide package to fetch, so every download
			// control is hidden, even if the version check above showed the row.
			if (TextUtils.isEmpty(scenic.getResourceUrl())) {
				downloadTv.setVisibility(View.GONE);
				scenic_downloadtext.setVisibility(View.GONE);
				downloadLlyt.setVisibility(View.GONE);
			}

		} else {
			jdjs_liner.setVisibility(View.GONE);
		}

		settextlang();
		commonUtil.dismiss();

		String scenicname = scenic.getScenicname();

		// Ordering is switched off for these two spot names and shown for all others.
		if ("钓鱼岛".equals(scenicname) || "龙爪山".equals(scenicname)) {
			ticketOrder.setVisibility(View.GONE);
		} else {
			ticketOrder.setVisibility(View.VISIBLE);
		}
	}

	private LinearLayout jdjs_liner;

	/**
	 * Sets the section labels in code, overriding whatever the layout holds.
	 */
	private void settextlang() {

		jsjstext.setText("景点介绍");
		moreBtn.setText("更多");
		scenic_phonetitle.setText("电话");
		scenic_addresstitle.setText("地址");
		scenic_zhoub_text.setText("周边");
		scenic_sub_text.setText("子景点");
		downloadTv.setText("导览包下载");
		scenic_downloadtext.setText("导览包下载");
		Booking.setText("订票");
		scenic_opentime_title.setText("营业时间");
	}

	/**
	 * A tap while stopped, released or paused starts the loading animation and posts to
	 * mediaPlayerHandler, which creates or resumes the player. A tap while playing pauses and
	 * moves to state 3.
	 */
	public void voiceBtn() {
		switch (playState) {
		case 0:
		case 2:
		case 3:
			soundIv.setVisibility(View.GONE);
			progressIv.setVisibility(View.VISIBLE);

			// The animation is taken lazily from progressIv's drawable; stop before start makes it
			// restart from its first frame even if it is still running.
			if (progressAnim == null) {
				Drawable drawable = progressIv.getDrawable();
				progressAnim = (AnimationDrawable) drawable;
			}
			progressAnim.stop();
			progressAnim.start();

			mediaPlayerHandler.sendEmptyMessage(0);
			break;
		case 1:
			mediaPlayer.pause();
			playState = 3;
			if (progressAnim != null && progressAnim.isRunning()) {
				progressAnim.stop();
			}
			progressIv.setVisibility(View.GONE);
			soundIv.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * Toggles between the short and long description and swaps the button label to match.
	 */
	public void moreClick() {
		if (shortDesTv.getVisibility() == View.VISIBLE) {
			shortDesTv.setVisibility(View.GONE);
			longDesTv.setVisibility(View.VISIBLE);
			moreBtn.setText(context.getResources().getString(R.string.min));
		} else {
			shortDesTv.setVisibility(View.VISIBLE);
			longDesTv.setVisibility(View.GONE);
			moreBtn.setText(context.getResources().getString(R.string.more));
		}
	}

	/**
	 * Asks for the guide package through a broadcast carrying the id, the full URL under "key" and
	 * the server version. Progress for the same id then arrives through the receiver.
	 */
	public void download() {
		if (!NetUtil.checkNetWorkStatus(this)) {
			NetUtil.setNetwork(this);
		} else {
			String url = "http://www.scenicguide.example/res/" + scenic.getResourceUrl();
			if (TextUtils.isEmpty(url) || "".equals(url)) {
				commonUtil.shortToast("暂无导览包...");
			} else {
				commonUtil.shortToast("正在下载导览包...");
				Intent intent = new Intent("scenicarea_guide_data_download_start");
				intent.putExtra("id", scenic.getId());
				LogUtil.d("xxx", "subid" + scenic.getId());
				intent.putExtra("key", url);
				intent.putExtra("version", scenic.getVersionNo());
				context.sendBroadcast(intent);
			}
		}
	}

	private String picUrl;

	/**
	 * Opens the guide when the stored version matches and the cover image decodes. Otherwise it
	 * downloads the package, scrolling first to the download row when the version differs.
	 */
	public void goToGuide() {
		String version = sql.getScenicAreaGuideVersion(scenic.getId());
		String version2 = sql.getScenicGuideVersion(scenic.getId());
		String picName = (scenic.getId()) + ".png";
		// The cover image path is the download root, the service's area folder, the id, and then
		// the id with ".png"; for id 12 it ends in "12/12.png".
		picUrl = FileUtil.getDownloadRootDir(this)
				+ (DataDownloadService.scenicareaFolder) + File.separator
				+ (scenic.getId()) + File.separator + picName;

		LogUtil.d("hhh", "sql" + version + "PPP" + version2);
		LogUtil.d("ddd", "导览包scenic.getResourceUrl()http://www.scenicguide.example/res/+"
				+ scenic.getResourceUrl());
		if (!(scenic.getVersionNo().equals(version))) {
			LogUtil.d("ddd", "scenic.getVersionNo()" + scenic.getVersionNo()
					+ "+" + version);
			// Scrolls so the bottom of the content, where the download row sits, is in view before
			// any download starts.
			scrollView.scrollTo(0,
					contentLlyt.getMeasuredHeight() - scrollView.getHeight());
			if (downloadTv.getVisibility() == View.VISIBLE) {
				download();
			}
		} else {

			// decodeFile returns null when the file is missing or cannot be decoded, so a matching
			// version without a readable image still triggers a download.
			if (BitmapFactory.decodeFile(picUrl) == null) {
				download();
			} else {
				LogUtil.d("ddd", "2.0" + "scenic.getVersionNo()"
						+ scenic.getVersionNo() + "+" + version);
				Bundle bundle = new Bundle();
				bundle.putSerializable("key", scenic);
				Intent intent = new Intent(this, SubScenicGuideActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	/**
	 * Broadcasts for other scenic ids are ignored, so a download started from another page does
	 * not move this page's progress bar.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String id = intent.getStringExtra("id");
			LogUtil.d("xxx", "scenic.getId()+id:" + scenic.getId() + "+" + id);
			if ((scenic.getId()).equals(id)) {
				if ("scenicarea_guide_data_download_service_start".equals(action)) {
					handler.sendEmptyMessage(0);
					LogUtil.d("xxx", "receive_0");
				} else if ("scenicarea_guide_data_download_service_progress".equals(action)) {
					int precent = intent.getIntExtra("key", 0);
					Message msg = handler.obtainMessage(1);
					msg.arg1 = precent;
					handler.sendMessage(msg);
					LogUtil.d("xxx", "receive_1");
				} else if ("scenicarea_guide_data_download_service_success".equals(action)) {
					handler.sendEmptyMessage(2);
					// Global flag in Canst cleared after the first successful download.
					Canst.IS_FIRST_DOWNLOAD = false;
					LogUtil.d("xxx", "receive_2");
				} else if ("scenicarea_guide_data_download_service_fail".equals(action)) {
					handler.sendEmptyMessage(3);
					LogUtil.d("xxx", "receive_3");
				}
			}
		}
	};

	/**
	 * Audio is released and the video position saved before playback stops; onResume seeks back to
	 * that position.
	 */
	@Override
	public void onPause() {
		releaseMp();
		mPosition = mVideoView.getCurrentPosition();
		mVideoView.stopPlayback();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * When the audio ends the player is released and the state set to 2, so the next tap creates a
	 * new player.
	 */
	android.media.MediaPlayer.OnCompletionListener completionListener = new android.media.MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(android.media.MediaPlayer mp) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			playState = 2;
			if (progressAnim != null && progressAnim.isRunning())
				progressAnim.stop();
			progressIv.setVisibility(View.GONE);
			soundIv.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * MediaPlayerUtil.create returns a player that starts here once prepared; playState only
	 * becomes 1 at that point.
	 */
	android.media.MediaPlayer.OnPreparedListener prepareListener = new android.media.MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(android.media.MediaPlayer mp) {
			mediaPlayer.start();
			playState = 1;
		}
	};

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.scenic_more:
			moreClick();
			break;
		case R.id.scenic_sound:
			voiceBtn();
			break;
		case R.id.head_back:
			finish();
			break;
		case R.id.scenic_progress:
			voiceBtn();
			break;
		case R.id.scenic_guide:
			goToGuide();
			break;
		case R.id.scenic_video:
			// Plays the first film from the fixed resource base URL inside fl_controller,
			// replacing the banner area.
			videoUrl = "http://www.scenicguide.example/res/" + scenic.getFilm().get(0).getUrl();
			scenicBanner.setVisibility(View.GONE);
			fl_controller.setVisibility(View.VISIBLE);
			if (videoUrl == "") {
				commonUtil.shortToast("播放路径不正确");
			} else {
				uri = Uri.parse(videoUrl);
				mVideoView.setVideoURI(uri);
				mVideoView.requestFocus();
				mVideoView.setOnInfoListener(this);
				mVideoView.setOnBufferingUpdateListener(this);
				// Once prepared, playback speed is set to normal.
				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						mediaPlayer.setPlaybackSpeed(1.0f);

					}
				});
			}
			break;

		// The ticket screen gets the id and spot name as separate extras, not the Scenic object.
		case R.id.bt_scenic_order:
			Intent intent = new Intent(this, ScenicAreaTicketActivity.class);
			intent.putExtra("scenicId", scenic.getId());
			intent.putExtra("scenicName", scenic.getScenicname());
			startActivity(intent);
			break;
		case R.id.scenic_address_llyt:
			jumpToMap();
			break;

		case R.id.scenic_phone_llyt:
			commonUtil.callPhoneDialog(phoneTv.getText().toString());
			break;
		case R.id.scenic_download:
			download();
			break;
		// The nearby screen receives mode 1 and the current scenic.
		case R.id.scenic_zhoub_llyt:
			bundle.putInt("types", 1);
			bundle.putSerializable("key", scenic);
			startActivity(new Intent(this, SubScenicDetailnextActivity.class).putExtras(bundle));
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the banner adapter and the dot row from bannerList; the first dot starts selected
	 * to match page 0, and each dot has a 5px margin on every side.
	 */
	private void fillBanner() {

		vpa = new ViewPagerAdapter(mContext, bannerList);
		bannerVp.setAdapter(vpa);
		bannerVp.setOnPageChangeListener(new HomePageADChangeListener());
		dotList = new ArrayList<ImageView>();
		dotLlyt.removeAllViews();
		View item = null;
		for (int i = 0; i < bannerList.size(); i++) {
			item = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 5, 5, 5);
			item.setLayoutParams(params);
			item.setBackgroundResource(R.drawable.banner_dot_selector);
			if (i == 0) {
				item.setSelected(true);
			}
			dotLlyt.addView(item);
			dotList.add((ImageView) item);
		}
		commonUtil.dismiss();
	}

	@Override
	public void onStart() {
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Shutting down here stops auto-scroll while the page is not visible.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	private class ScenicPicChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			for (int i = 0; i < dotList.size(); i++) {
				if (i == arg0) {
					((ImageView) dotList.get(i)).setSelected(true);
				} else {
					((ImageView) dotList.get(i)).setSelected(false);
				}
			}
		}
	}

	/**
	 * Keeps currentItem and the selected dot in step with the page shown, whether it was swiped or
	 * auto-scrolled.
	 */
	private class HomePageADChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			currentItem = arg0;
			for (int i = 0; i < dotList.size(); i++) {
				if (i == arg0) {
					((ImageView) dotList.get(i)).setSelected(true);
				} else {
					((ImageView) dotList.get(i)).setSelected(false);
				}
			}
		}
	}

	/**
	 * Runs on the executor thread and only computes the next index, wrapping at the dot count
	 * (with 3 dots, page 2 goes to 0). The page change is posted to handler2 because the ViewPager
	 * must be changed on the main thread.
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (bannerVp) {
				if (dotList != null && dotList.size() != 0) {
					currentItem = (currentItem + 1) % dotList.size();
					handler2.sendEmptyMessage(1);
				}
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mediaPlayerHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (mediaPlayer == null) {
				mediaPlayer = MediaPlayerUtil
						.create(context, "http://www.scenicguide.example/res/"
								+ voice.getUrl());
				LogUtil.d("mmm", "详情声音url" + "http://www.scenicguide.example/res/"
						+ voice.getUrl());
				mediaPlayer.setOnCompletionListener(completionListener);
				mediaPlayer.setOnPreparedListener(prepareListener);
			} else {
				mediaPlayer.start();
				playState = 1;
			}
			super.handleMessage(msg);
		};
	};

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

	private LocationClient mLocClient;
	private double lat1, lng1;

	/**
	 * Accepts only GPS, network and offline fixes and stores them as the route start point; other
	 * result types keep the previous values.
	 */
	BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			if (BDLocation.TypeGpsLocation == location.getLocType()
					|| BDLocation.TypeNetWorkLocation == location.getLocType()
					|| BDLocation.TypeOffLineLocation == location.getLocType()) {
				lat1 = location.getLatitude();
				lng1 = location.getLongitude();
				locateSuccessed = true;
				para = new NaviParaOption();
			}
		}
	};
	private String path = "http://flv2.bn.netease.com/tvmrepo/2016/5/N/3/EBMTJBGN3/SD/EBMTJBGN3-mobile.mp4";;
	/**
	 * Tracks whether the video area is in its portrait size; the controller click, completion and
	 * back key all switch on it.
	 */
	boolean isPortrait = true;

	/**
	 * Navigation needs both destination coordinates; when they are present, the dialog shown here
	 * is dismissed by the route plan listener or by the not-initialized branch.
	 */
	private void jumpToMap() {
		if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longiTude)) {
			commonUtil.shortToast("未能获取地址信息");
			LogUtil.d("hhh", "lako");
		} else {
			commonUtil.showProgressDialog("正在加载导航。。。");
			routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL);

		}
	}

	/**
	 * Plans a route from the last location fix to the scenic coordinates. The nodes take longitude
	 * first, and both use the BD09LL coordinates that locationClient requests.
	 */
	private void routeplanToNavi(BNRoutePlanNode.CoordinateType coType) {
		if (!BaiduNaviManager.isNaviInited()) {
			Toast.makeText(this, "还未初始化!", Toast.LENGTH_SHORT).show();
			commonUtil.dismiss();
		}

		else {
			BNRoutePlanNode sNode = new BNRoutePlanNode(lng1, lat1,
					"我的位置", null, coType);
			// The coordinate strings must parse as decimals, because Double.valueOf throws
			// NumberFormatException on any other text.
			BNRoutePlanNode eNode = new BNRoutePlanNode(Double
					.valueOf(longiTude), Double.valueOf(latitude), scenic
					.getScenicareaname(), null, coType);

			if (sNode != null && eNode != null) {
				List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
				list.add(sNode);
				list.add(eNode);
				BaiduNaviManager.getInstance().launchNavigator(this, list, 1,
						true, new DemoRoutePlanListener(sNode));

			}
		}

	}

	/**
	 * Handles the planner result: on success it opens the guidance screen with the start node
	 * under ROUTE_PLAN_NODE, and on failure it shows a toast; both paths close the loading dialog.
	 */
	public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

		private BNRoutePlanNode mBNRoutePlanNode = null;

		public DemoRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			commonUtil.dismiss();

			Intent intent = new Intent(SubScenicDetailActivity.this,
					BNDemoGuideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(ROUTE_PLAN_NODE, (BNRoutePlanNode) mBNRoutePlanNode);
			intent.putExtras(bundle);
			startActivity(intent);

		}

		@Override
		public void onRoutePlanFailed() {
			commonUtil.dismiss();
			Toast.makeText(SubScenicDetailActivity.this, "算路失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	public static final String ROUTE_PLAN_NODE = "routePlanNode";
	private NaviParaOption para;

	/**
	 * Requests GPS-assisted fixes in bd09ll coordinates every 500 ms until onDestroy stops the
	 * client.
	 */
	private void locationClient() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(500);
		mLocClient.setLocOption(option);
		mLocClient.start();

	}

	/**
	 * Stops the download service, unregisters the receiver and stops location updates, the
	 * counterparts of what initActivity started.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseMp();
		context.stopService(downloadIntent);
		context.unregisterReceiver(receiver);
		if (null != mLocClient) {
			mLocClient.stop();

		}
	}

	// 视频播放
	private ProgressBar pb;
	private TextView downloadRateView, loadRateView;

	/**
	 * Video position in milliseconds saved in onPause; 0 means there is nothing to restore.
	 */
	private long mPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		scenicBanner = findViewById(R.id.scenic_detail_banner);
		scenicDetailTitle = findViewById(R.id.scenic_detail_title);
		mVideoView = (VideoView) this.findViewById(R.id.buffer);
		fl_controller = (FrameLayout) this.findViewById(R.id.fl_controller);
		pb = (ProgressBar) this.findViewById(R.id.probar);
		downloadRateView = (TextView) this.findViewById(R.id.download_rate);
		loadRateView = (TextView) this.findViewById(R.id.load_rate);

		// When a video ends the banner and title return, and the player box goes back to 200dp
		// high in portrait.
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				fl_controller.setVisibility(View.GONE);
				scenicBanner.setVisibility(View.VISIBLE);
				scenicDetailTitle.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams fl_lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil
								.dip2px(SubScenicDetailActivity.this, 200));
				fl_controller.setLayoutParams(fl_lp);
				// 设置竖屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				isPortrait = true;

			}
		});
		if (path != "") {

			// The controller is attached to fl_controller; click type 0 toggles between full
			// screen and portrait.
			MediaController mc = new MediaController(this, true, fl_controller);
			mc.setOnControllerClick(new MediaController.OnControllerClick() {

				@Override
				public void OnClick(int type) {
					if (type == 0) {
						if (isPortrait) {
							// 播放全屏
							scenicDetailTitle.setVisibility(View.GONE);
							// Sizes are read before rotation, so width and height swap: on a
							// 1080x1920 screen with a 72px status bar the box becomes 1920 by
							// 1008.
							LinearLayout.LayoutParams fl_lp = new LinearLayout.LayoutParams(
									SubScenicDetailActivity.this
											.getHeightPixel(SubScenicDetailActivity.this),
									SubScenicDetailActivity.this
											.getWidthPixel(SubScenicDetailActivity.this)
											- SubScenicDetailActivity.this
													.getStatusBarHeight(SubScenicDetailActivity.this));
							fl_controller.setLayoutParams(fl_lp);
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							mVideoView.setVideoLayout(1, 0);
							isPortrait = false;
						} else {
							// 竖屏
							scenicDetailTitle.setVisibility(View.VISIBLE);
							LinearLayout.LayoutParams fl_lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									DensityUtil.dip2px(
											SubScenicDetailActivity.this, 220));
							fl_controller.setLayoutParams(fl_lp);
							// 设置竖屏
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							isPortrait = true;
						}
					}
				}
			});
			mVideoView.setMediaController(mc);

			// The controller starts hidden.
			mc.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// 开始缓存，暂停播放
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				pb.setVisibility(View.VISIBLE);
				downloadRateView.setText("");
				loadRateView.setText("");
				downloadRateView.setVisibility(View.VISIBLE);
				loadRateView.setVisibility(View.VISIBLE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// 缓存完成，继续播放
			mVideoView.start();
			pb.setVisibility(View.GONE);
			downloadRateView.setVisibility(View.GONE);
			loadRateView.setVisibility(View.GONE);
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			// 显示 下载速度
			downloadRateView.setText(extra + "kb/s" + "  ");
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && !isPortrait) {
			LinearLayout.LayoutParams fl_lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil
							.dip2px(SubScenicDetailActivity.this, 200));
			fl_controller.setLayoutParams(fl_lp);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			isPortrait = true;
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		loadRateView.setText(percent + "%");

	}

	@Override
	protected void onResume() {
		if (mPosition > 0) {
			mVideoView.seekTo(mPosition);
			mPosition = 0;
		}
		super.onResume();
		mVideoView.start();
	}

	@SuppressLint("NewApi")
	public int getHeightPixel(Activity activity) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(localDisplayMetrics);
		return localDisplayMetrics.heightPixels;
	}

	@SuppressLint("NewApi")
	public int getWidthPixel(Activity activity) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(localDisplayMetrics);
		return localDisplayMetrics.widthPixels;
	}

	/**
	 * Uses the top of the window's visible frame as the status bar height.
	 */
	public int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		return frame.top;
	}

}
