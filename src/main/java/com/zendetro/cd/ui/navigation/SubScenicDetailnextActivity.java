/*
 * Shows the detail page of one scenic spot. The page holds a photo banner, title, intro text,
 * opening hours, ticket price, address, phone, a sideways list of sub-spots, an intro audio clip
 * and a guide-package download. initActivity builds a starting Scenic from the launching intent,
 * starts the download service, registers the receiver and then calls geturl. geturl posts the spot
 * id; on success the server copy replaces scenic and fillData shows or hides each section from it.
 * Download progress arrives as broadcasts that the receiver turns into handler messages, and audio
 * clicks go through voiceBtn and mediaPlayerHandler, tracked by playState.
 */
package com.zendetro.cd.ui.navigation;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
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
import com.zendetro.cd.bean.Voice;
import com.zendetro.cd.service.DataDownloadService;
import com.zendetro.cd.sql.GuideInfoSql;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.MediaPlayerUtil;
import com.zendetro.cd.util.TextUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SubScenicDetailnextActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Shared HTTP client taken from the application object in initActivity; requestScenicDetail
	 * posts through it.
	 */
	public AsyncHttpClient ah;
	private CommonUtil commonUtil;

	private Button headchinabtn;
	private Button headEngbtn;
	private ImageView back;// 返回
	private LinearLayout downloadLlyt;// 下载
	private InsideViewPager bannerVp;// 顶部轮播图片
	private LinearLayout dotLlyt;// 轮播图片的点
	private RelativeLayout vpBottom;// 轮播图底部容器
	private TextView scenicTitleTv;// 景点名称
	private ImageView soundIv;// 景点介绍音乐
	private LinearLayout scenic_zhoub_llyt;// 周边
	private TextView scenic_zhoub_text;
	private TextView scenic_downloadtext;
	private TextView Booking;// 订票
	private TextView scenic_sub_text;// 子景点
	private TextView jsjstext;
	private TextView scenic_phonetitle;
	private ImageView guideIv;// 导览
	private ImageView progressIv;// 播放音乐时的等待动画
	private TextView shortDesTv;// 简介
	private TextView longDesTv;// 更多时的简介
	private TextView scenic_opentime_title;// 营业时间标题
	private Button moreBtn;// 描述多行时的展开按钮
	private LinearLayout opentimeLlyt;// 营业时间容器
	private TextView opentimeTv;// 营业时间
	private LinearLayout ticketLlyt;// 门票容器
	private TextView ticketTv;// 门票
	private TextView priceTv;// 门票价格
	private RelativeLayout orderBtn;// 购票入口
	private LinearLayout addressLlyt;// 地址容器
	private TextView addressTv;// 地址
	private LinearLayout phoneLlyt;// 电话容器
	private TextView phoneTv;// 电话
	private ImageView subLeftIv;// 子景点向左箭头
	private ImageView subRightIv;// 子景点向右箭头
	private HorizontalListView subHSV;// 子景点横向列表
	private DrawableCenterTextView downloadTv;// 导览包下载按钮
	private LinearLayout subLlyt;// 子景点列表容器
	private ProgressBar downloadProgress;// 导览包下载进度条
	private TextView downloadPrecent;// 导览包下载百分比
	private TextView titleTv;
	private LinearLayout jdjs_liner;
	private AnimationDrawable progressAnim;// 播放音乐时的等待动画
	private ScrollView scrollView;// 滚动条
	private LinearLayout contentLlyt;// 内容容器
	/**
	 * Copied from the intent's spot before the request, so these keep the launch values even after
	 * scenic is replaced by the server record.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Starts as the minimal spot from the intent and is replaced by the full server record in
	 * requestScenicDetail, so fillData, download and goToGuide read the replaced copy.
	 */
	private Scenic scenic;
	private List<Scenic> subList;// 子景点列表
	private SubScenicHorizontalListViewAdapter subScenicAdapter;
	private List<Pic> pics;// 轮播图片列表
	private List<ImageView> dotList;// 轮播图的点列表
	private Voice voice;// 所需播放的音乐文件
	private MediaPlayer mediaPlayer;
	private GuideInfoSql sql;
	private Context context;
	private int playState = 0;// 播放状态，0：未播放；1：播放中；2：播放完成；3：暂停
	private Intent downloadIntent;// 下载服务的Intent
	/**
	 * 0 means the "key" extra holds a ScenicSpotsEntiy, 1 means it holds a Scenic; any other value
	 * leaves scenic as an empty new Scenic.
	 */
	private int types;
	private ScenicSpotsEntiy entiy;
	/**
	 * Turns the four download-service actions into handler messages 0 to 3, so all view changes
	 * happen in handleMessage.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String id = intent.getStringExtra("id");

			// A sub-spot tap opens another instance of this activity, and each instance registers
			// its own receiver, so the id check keeps each page reacting only to downloads of its
			// own spot.
			if (scenic.getId().equals(id)) {
				if ("scenic_guide_data_download_service_start".equals(action)) {
					handler.sendEmptyMessage(0);// 开始进度条
				} else if ("scenic_guide_data_download_service_progress".equals(action)) {
					// The percentage comes in the "key" extra, defaulting to 0, and travels to the
					// handler in arg1.
					int precent = intent.getIntExtra("key", 0);
					Message msg = handler.obtainMessage(1);
					msg.arg1 = precent;

					handler.sendMessage(msg);
				} else if ("scenic_guide_data_download_service_success".equals(action)) {
					handler.sendEmptyMessage(2);// 成功
				} else if ("scenic_guide_data_download_service_fail".equals(action)) {
					handler.sendEmptyMessage(3);// 失败
				}
			}
		}
	};

	/**
	 * Message codes: 0 hides the download button and shows the bar at zero, 1 writes arg1 to the
	 * bar and the label (42 becomes "42%"), 2 is success and 3 is failure.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				downloadTv.setVisibility(View.GONE);
				downloadProgress.setVisibility(View.VISIBLE);
				downloadPrecent.setVisibility(View.VISIBLE);
				downloadProgress.setProgress(0);
				break;
			case 1:
				int precent = msg.arg1;
				downloadProgress.setProgress(precent);
				downloadPrecent.setText(String.valueOf(precent) + "%");
				break;
			// Success hides the whole download row and shows the guide button, so the next guide
			// tap opens the guide instead of downloading.
			case 2:
				downloadProgress.setProgress(0);
				downloadPrecent.setText("");
				downloadProgress.setVisibility(View.GONE);
				downloadPrecent.setVisibility(View.GONE);
				downloadLlyt.setVisibility(View.GONE);
				guideIv.setVisibility(View.VISIBLE);// 显示导览按钮
				new CommonUtil(context).shortToast("下载成功!");

				break;
			// Failure restores the download button so the user can try again.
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
		};
	};
	/**
	 * Releases and nulls the player when the clip ends, so the next tap in voiceBtn goes through
	 * state 2 and builds a fresh player instead of reusing a released one.
	 */
	MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			playState = 2;
			if (progressAnim != null && progressAnim.isRunning()) {
				progressAnim.stop();
			}
			progressIv.setVisibility(View.GONE);
			soundIv.setVisibility(View.VISIBLE);
		}
	};
	/**
	 * This is where a newly built player starts and playState becomes 1; a resumed player is
	 * started by mediaPlayerHandler instead.
	 */
	MediaPlayer.OnPreparedListener prepareListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			mediaPlayer.start();
			playState = 1;
		}
	};

	@Override
	protected void initUI() {
		setContentView(R.layout.visit_scenic_detail);
	}

	@Override
	protected void initViews() {
		Booking = (TextView) findViewById(R.id.Booking);
		scenic_downloadtext = (TextView) findViewById(R.id.scenic_downloadtext);
		scenic_sub_text = (TextView) findViewById(R.id.scenic_sub_text);
		scenic_zhoub_text = (TextView) findViewById(R.id.scenic_zhoub_text);
		scenic_zhoub_llyt = (LinearLayout) findViewById(R.id.scenic_zhoub_llyt);
		scenic_phonetitle = (TextView) findViewById(R.id.scenic_phonetitle);
		 jsjstext =(TextView) findViewById(R.id.jdjs);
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
		guideIv = (ImageView) findViewById(R.id.scenic_guide);
		progressIv = (ImageView) findViewById(R.id.scenic_progress);
		shortDesTv = (TextView) findViewById(R.id.scenic_description_short);
		longDesTv = (TextView) findViewById(R.id.scenic_description_long);

		scenic_opentime_title = (TextView) findViewById(R.id.scenic_opentime_title);
		moreBtn = (Button) findViewById(R.id.scenic_more);
		opentimeLlyt = (LinearLayout) findViewById(R.id.scenic_opentime_llyt);
		opentimeTv = (TextView) findViewById(R.id.scenic_opentime);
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

		// These click registrations decide which views reach the onClick switch below.
		moreBtn.setOnClickListener(this);
		back.setOnClickListener(this);
		downloadTv.setOnClickListener(this);
		phoneLlyt.setOnClickListener(this);
		soundIv.setOnClickListener(this);
		guideIv.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		headchinabtn = (Button) findViewById(R.id.head_chinabtn);
		headEngbtn = (Button) findViewById(R.id.head_engbtn);
		headchinabtn.setVisibility(View.VISIBLE);
		headEngbtn.setVisibility(View.VISIBLE);
		headchinabtn.setOnClickListener(this);
		headEngbtn.setOnClickListener(this);
		scenic_zhoub_llyt.setOnClickListener(this);
		progressIv.setOnClickListener(this);
		addressLlyt.setOnClickListener(this);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// context must be set first because CommonUtil, the service intent, the receiver
		// registration and GuideInfoSql all use it.
		context = this;
		scenic = new Scenic();
		Bundle bundle = getIntent().getExtras();
		types = bundle.getInt("types");
		// Type 0 copies only latitude, longitude, area name and id from the entity; the rest comes
		// later from the server by id.
		if (types == 0) {
			entiy = (ScenicSpotsEntiy) bundle.getSerializable("key");
			scenic.setLatitude(entiy.getLatitude());
			scenic.setLongitude(entiy.getLongitude());
			scenic.setScenicareaname(entiy.getScenicareaname());
			scenic.setId(entiy.getId());

		} else if (types == 1) {
			scenic = (Scenic) bundle.getSerializable("key");
		}

		BaseApplication application = (BaseApplication) getApplication();
		ah = application.getAH();
		commonUtil = new CommonUtil(context);

		// The service is started and the receiver registered before geturl, so they are in place
		// before any download can begin; onDestroy stops the service with this same intent.
		downloadIntent = new Intent(context, DataDownloadService.class);
		context.startService(downloadIntent);
		IntentFilter filter = new IntentFilter();
		filter.addAction("scenic_guide_data_download_service_start");
		filter.addAction("scenic_guide_data_download_service_progress");
		filter.addAction("scenic_guide_data_download_service_success");
		filter.addAction("scenic_guide_data_download_service_fail");
		context.registerReceiver(receiver, filter);

		sql = new GuideInfoSql(context);

		latitude = scenic.getLatitude();
		longitude = scenic.getLongitude();
		// Opens a new instance of this activity with types 1 and the tapped sub-spot, which then
		// loads its own details by id.
		subHSV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt("types", 1);
				bundle.putSerializable("key", subList.get(position));
				Intent intent = new Intent(SubScenicDetailnextActivity.this,
						SubScenicDetailnextActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Each arrow is disabled when the list sits at that edge; NO_SCROLL hides both arrows.
		subHSV.setOnScrollStateChangeListener(new HorizontalListView.ScrollStateChangeListener() {

			@Override
			public void onScrollStateChanged(HorizontalListView.ScrollType scrollState) {
				switch (scrollState) {
				case SCROLL_MIDDLE:
					subLeftIv.setEnabled(true);
					subRightIv.setEnabled(true);
					break;
				case SCROLL_LEFT:
					subLeftIv.setEnabled(false);
					subRightIv.setEnabled(true);
					break;
				case SCROLL_RIGHT:
					subLeftIv.setEnabled(true);
					subRightIv.setEnabled(false);
					break;
				case NO_SCROLL:

					subLeftIv.setVisibility(View.GONE);
					subRightIv.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		});
		// Runs last so the listeners, receiver and database helper exist before the response
		// callback fills the views.
		geturl();
	}

	/**
	 * 获取景点信息
	 */
	private void geturl() {

		// With no network no request is made and the details stay unloaded.
		if (NetUtil.checkNetWorkStatus(this)) {
			commonUtil.showProgressDialog("加载中...", false);
			requestScenicDetail();
			findViewById(R.id.content_ll_other).setVisibility(View.VISIBLE);
		} else {
			NetUtil.setNetwork(this);
		}

	}

	/**
	 * 关闭MediaPlayer
	 */
	private void releaseMp() {
		// The icons are reset only when a player exists; playState 2 makes the next sound tap
		// build a new player.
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
	 * 获取景点详情
	 */
	private void requestScenicDetail() {
		RequestParams params = new RequestParams();
		// The request carries only the id, which both intent types supply.
		params.put("id", scenic.getId());
		ah.post("http://www.app-backend.example/api/", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject obj = new JSONObject(responseString);
							// "result" is read twice: Gson maps the whole object into scenic, then
							// its "sublist" array is read separately; getJSONArray throws when
							// "sublist" is absent, before fillData runs, so the page then shows
							// only the error toast.
							scenic = new Gson().fromJson(
									obj.getString("result"), Scenic.class);
							JSONArray arr = obj.getJSONObject("result")
									.getJSONArray("sublist");
							// fillData runs before the sub-list step, so a spot with an empty
							// sublist still shows its details; the early return still passes
							// through finally and closes the dialog.
							fillData();
							contentLlyt.setVisibility(View.VISIBLE);
							if (arr == null || arr.length() == 0) {
								return;
							}
							subList = new ArrayList<Scenic>();
							for (int i = 0; i < arr.length(); i++) {
								// Each array element is taken back as a JSON string and mapped to
								// its own Scenic.
								Scenic sub =  new Gson().fromJson(arr.optString(i),
										Scenic.class);
								subList.add(sub);
							}
							subScenicAdapter = new SubScenicHorizontalListViewAdapter(
									context, subList);
							subHSV.setAdapter(subScenicAdapter);
							subLlyt.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							commonUtil.shortToast("网络异常!");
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

	/**
	 * 填充数据到控件
	 */
	@SuppressWarnings("deprecation")
	private void fillData() {

		// The banner is built only when there are pictures; vpBottom is shown in both cases.
		pics = scenic.getPics();
		if (pics != null && pics.size() != 0) {
			List<BannerItem> list = new ArrayList<BannerItem>();

			for (int i = 0; i < pics.size(); i++) {
				BannerItem item = new BannerItem();
				item.setImg(pics.get(i).getUrl());
				list.add(item);
			}
			ViewPagerAdapter vpa = new ViewPagerAdapter(context, list);
			dotList = new ArrayList<ImageView>();
			// Old dots are cleared first, so the dot count always equals the picture count; the
			// first dot starts selected to match page 0.
			dotLlyt.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				ImageView view = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(5, 5, 5, 5);
				view.setLayoutParams(params);
				view.setBackgroundResource(R.drawable.banner_dot_selector);
				if (i == 0) {
					view.setSelected(true);
				}
				dotLlyt.addView(view);
				dotList.add(view);
			}
			bannerVp.setAdapter(vpa);
			bannerVp.setOnPageChangeListener(new ScenicPicChangeListener());
		}
		vpBottom.setVisibility(View.VISIBLE);

		if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
		}

		TextUtil.showContent(scenicTitleTv, scenic.getScenicareaname());
		// The header title falls back to scenicname when the area name is empty.
		if (!TextUtils.isEmpty(scenic.getScenicareaname())) {
			TextUtil.showContent(titleTv, scenic.getScenicareaname());

		} else {
			TextUtil.showContent(titleTv, scenic.getScenicname());
		}
		// A non-empty server versionNo shows the guide button, and the download row stays hidden
		// only when it equals the version stored locally for this id; an empty versionNo hides
		// both.
		String version = sql.getScenicGuideVersion(scenic.getId());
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
		// Only the first voice entry is ever played.
		if (scenic.getVoice() != null && scenic.getVoice().size() != 0) {
			soundIv.setVisibility(View.VISIBLE);
			voice = scenic.getVoice().get(0);
		} else {
			soundIv.setVisibility(View.GONE);

		} 

		TextUtil.showContent(opentimeTv, scenic.getOpentime(), opentimeLlyt);
		String ticket = scenic.getTicket();

		TextUtil.showContent(ticketTv, ticket, ticketTv);
		String price = scenic.getTicket_price();
		if (TextUtils.isEmpty(price)) {
			priceTv.setVisibility(View.GONE);
		} else {
			// Both strings are built from the same price, and the spans assume priceTotal starts
			// with the priceNum text: if priceNum is 3 characters and priceTotal 8, characters 0
			// to 2 get the ticket colour at 18sp and 3 to 7 get light gray at 12sp.
			String priceNum = String.format(
					context.getResources().getString(R.string.scenic_ticket_price),
					price);
			String priceTotal = String
					.format(context.getResources().getString(
							R.string.scenic_ticket_price_total), price);
			SpannableStringBuilder builder = new SpannableStringBuilder(
					priceTotal);
			ForegroundColorSpan firstSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.scenic_ticket_color));
			ForegroundColorSpan lastSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.light_gray));
			builder.setSpan(firstSpan, 0, priceNum.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(lastSpan, priceNum.length(), priceTotal.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 设置字体大小
			builder.setSpan(
					new AbsoluteSizeSpan((int) ViewUtil.sp2px(context, 18)), 0,
					priceNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(
					new AbsoluteSizeSpan((int) ViewUtil.sp2px(context, 12)),
					priceNum.length(), priceTotal.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceTv.setText(builder);
			priceTv.setVisibility(View.VISIBLE);
		}
		// The ticket container is hidden only when the ticket text, the price and the order entry
		// are all hidden.
		if (ticketTv.getVisibility() == View.GONE
				&& priceTv.getVisibility() == View.GONE
				&& orderBtn.getVisibility() == View.GONE) {
			ticketLlyt.setVisibility(View.GONE);
		} else {
			ticketLlyt.setVisibility(View.VISIBLE);
		}
		TextUtil.showContent(addressTv, scenic.getAddress(), addressLlyt);
		TextUtil.showContent(phoneTv, scenic.getTelphone(), phoneLlyt);

		// The short and long views get the same formatted text; only their layouts differ.
		TextUtil.showContent(shortDesTv, String.format(
				context.getResources().getString(R.string.des_format),
				scenic.getBackup()));

		// The intro section, the short/long switch and the surroundings entry are handled only
		// when the intro text is non-empty; otherwise the intro section is hidden.
		if(scenic.getBackup()!=null && !TextUtils.isEmpty(scenic.getBackup())){
			
			jdjs_liner.setVisibility(View.VISIBLE);
			

		TextUtil.showContent(longDesTv, String.format(
				context.getResources().getString(R.string.des_format),
				scenic.getBackup()));
		// Text longer than three lines starts collapsed with the more button shown; shorter text
		// shows the short view without the button.
		if (longDesTv.getLineCount() > 3) {
			shortDesTv.setVisibility(View.VISIBLE);
			moreBtn.setVisibility(View.VISIBLE);
			longDesTv.setVisibility(View.GONE);
		} else {
			longDesTv.setVisibility(View.GONE);
			shortDesTv.setVisibility(View.VISIBLE);
		}
		// The surroundings entry is shown only when the spot has a latitude.
		if (!TextUtils.isEmpty(scenic.getLatitude())) {
			scenic_zhoub_llyt.setVisibility(View.VISIBLE);
	}
		}
		else{
			jdjs_liner.setVisibility(View.GONE);
		}
		// Without a resource URL there is nothing to download, so the button, its label and the
		// row are hidden even if the version check above showed them.
		if (TextUtils.isEmpty(scenic.getResourceUrl())) {
			downloadTv.setVisibility(View.GONE);
			scenic_downloadtext.setVisibility(View.GONE);
			downloadLlyt.setVisibility(View.GONE);
		}
		// Runs after filling so the fixed labels replace whatever text the layout had.
		settextlang();
		commonUtil.dismiss();
	}

	private void settextlang() {
		jsjstext.setText("景点介绍");
		moreBtn.setText("更多");
		scenic_phonetitle.setText("电话");
		scenic_zhoub_text.setText("周边");
		scenic_sub_text.setText("子景点");
		downloadTv.setText("导览包下载");
		scenic_downloadtext.setText("导览包下载");
		Booking.setText("订票");
		scenic_opentime_title.setText("营业时间");

	}

	/**
	 * 音乐播放控制方法
	 */
	public void voiceBtn() {
		// States 0, 2 and 3 start or resume playback, and state 1 pauses.
		switch (playState) {
		case 0:
		case 2:
		case 3:
			soundIv.setVisibility(View.GONE);
			progressIv.setVisibility(View.VISIBLE);
			// The progress image's drawable is cast to an AnimationDrawable once and cached;
			// stopping before starting makes the animation restart from its first frame.
			if (progressAnim == null) {
				Drawable ob = progressIv.getDrawable();
				progressAnim = (AnimationDrawable) ob;
			}
			progressAnim.stop();
			progressAnim.start();
			// Building or resuming the player is left to mediaPlayerHandler through a message.
			mediaPlayerHandler.sendEmptyMessage(0);
			break;
		// The progress image stays visible while playing and is also wired to voiceBtn, so tapping
		// it lands here and pauses.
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

	@SuppressLint("HandlerLeak")
	Handler mediaPlayerHandler = new Handler() {
		// A null player (first play, finished or released) is built from the base address plus the
		// voice path with both listeners attached; otherwise the paused player is resumed. voice
		// is set by fillData, and the sound button is hidden when there is none.
		public void handleMessage(Message msg) {
			if (mediaPlayer == null) {
				mediaPlayer = MediaPlayerUtil.create(context,
						"http://www.app-backend.example/api/" + voice.getUrl());
				mediaPlayer.setOnCompletionListener(completionListener);
				mediaPlayer.setOnPreparedListener(prepareListener);
			} else {
				mediaPlayer.start();
				playState = 1;
			}

			super.handleMessage(msg);
		};
	};

	/**
	 * 描述展开方法
	 */
	public void moreClick() {
		// Toggles between the two description views and switches the button label between its
		// collapse and more strings.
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
	 * 下载
	 */
	public void download() {
		if (!NetUtil.checkNetWorkStatus(this)) {
			NetUtil.setNetwork(this);
		} else {
			// The full address is the base address plus the resource path.
			String url = "http://www.app-backend.example/api/" + scenic.getResourceUrl();
			if (TextUtils.isEmpty(scenic.getResourceUrl())) {
				commonUtil.shortToast("暂无导览包...");
			} else {
				commonUtil.shortToast("正在下载导览包...");
				// The download is requested by a broadcast limited to this app's package; the id
				// it carries is the one the receiver matches, and the version goes along with the
				// URL.
				Intent intent = new Intent(
						"scenic_guide_data_download_start");
				intent.setPackage(context.getPackageName());
				intent.putExtra("id", scenic.getId());
				intent.putExtra("key", url);
				intent.putExtra("version", scenic.getVersionNo());
				context.sendBroadcast(intent);
			}
		}
	}

	/**
	 * 跳转到导览方法
	 */
	public void goToGuide() {
		// This is reached from the guide button, which fillData shows only when versionNo is
		// non-empty, so getVersionNo is non-null here.
		String version = sql.getScenicGuideVersion(scenic.getId());
		if (!scenic.getVersionNo().equals(version)) {
			// An outdated or missing local package scrolls to the bottom, where the download row
			// is; for content 2400 px tall in a 1200 px view the offset is 1200. It then starts
			// the download if its button is showing.
			scrollView.scrollTo(0,
					contentLlyt.getMeasuredHeight() - scrollView.getHeight());
			if (downloadTv.getVisibility() == View.VISIBLE) {
				download();
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("key", scenic);
			Intent intent = new Intent(this, ScenicGuideActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {

		// The player is released, then the service is stopped and the receiver unregistered,
		// balancing the startService and registerReceiver calls in initActivity.
		super.onDestroy();
		releaseMp();
		context.stopService(downloadIntent);
		context.unregisterReceiver(receiver);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	/**
	 * Keeps the banner dots in step with the visible picture.
	 */
	private class ScenicPicChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Exactly one dot, the one at the new page position, ends up selected.
			for (int i = 0; i < dotList.size(); i++) {
				if (i == position) {
					dotList.get(i).setSelected(true);
				} else {
					dotList.get(i).setSelected(false);
				}
			}
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The bundle is used only by the surroundings case, which passes the whole scenic under
		// "scenic".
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
		case R.id.scenic_phone_llyt:
			// The number dialed is the phone text currently displayed.
			commonUtil.callPhoneDialog(phoneTv.getText().toString());
			break;
		case R.id.scenic_zhoub_llyt:
			bundle.putSerializable("scenic", scenic);
			Intent intent1 = new Intent(this, PeripheryActivity.class);
			intent1.putExtras(bundle);
			startActivity(intent1);
			break;
		case R.id.scenic_download:
			download();
			break;
		default:
			break;
		}
	}
}
