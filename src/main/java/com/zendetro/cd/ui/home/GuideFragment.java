/*
 * Fetches a scenic area's guide map, keeps a local copy current, shows it as a zoomable image with
 * tappable point markers, and plays narration for those points, either on request or automatically
 * by location. A server reply reaches handler with code 0, then getData and getLocationVersion
 * either build the view at once or broadcast a download request to DataDownloadService, whose
 * start, progress, success and fail broadcasts return through receiver. handler1, posted from
 * onResume, makes the PhotoViewAttacher, and each matrix change places the markers from
 * mImageRect. Location fixes are mapped into map pixels for a position pin, and the nearest
 * unplayed voice point in range is played through mediaPlayer, with the timer, handlers and
 * playState keeping the seek bar in step.
 */
package com.zendetro.cd.ui.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.location.BDLocationUtil;
import com.zendetro.base.util.FileUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.CDAreaEntity;
import com.zendetro.cd.bean.GuideInfo;
import com.zendetro.cd.bean.Scenic;
import com.zendetro.cd.bean.ViewPoint;
import com.zendetro.cd.service.DataDownloadService;
import com.zendetro.cd.sql.GuideInfoSql;
import com.zendetro.cd.ui.navigation.SubScenicDetailActivity;
import com.zendetro.cd.util.Canst;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;
import com.zendetro.cd.util.TextUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

public class GuideFragment extends BaseFragment implements OnClickListener{

	/**
	 * Taken from the first area entity in getData; download appends it to the resource host to
	 * form the package address.
	 */
	private String resUrl;										// 下载路径
	/**
	 * Server version of the guide package; getLocationVersion compares its decimal text with the
	 * version stored in GuideInfoSql.
	 */
	private int verNo;											// 版本号
	private CommonUtil commonUtil;
	private String url = "";
	/**
	 * Replaced by the list in handler message 0; only element 0 is ever read, so any further areas
	 * are ignored.
	 */
	private List<CDAreaEntity> cdAreaEntities=new ArrayList();
	private String id;
	private RelativeLayout back;
	  private long time;
	  private static final String ImageView = null;
	  /**
	   * Trigger radius of the voice point being checked; it falls back to 100 when the point has
	   * no distance text.
	   */
	  private double distance;	// 距景点的距离
	  /**
	   * Distance from the current fix to the voice point being checked, as returned by
	   * DistanceUtil; it is also saved on the point for sorting.
	   */
	  private double aDistance; // 距语音点的距离
	  /**
	   * Sent to SubScenicDetailActivity as the "types" extra.
	   */
	  private int scenicType=1;
	  private boolean hasVoice=false;
	  /**
	   * Holds one of the STATE_ values; 0 (stopped) tells stopPlayVoice that there is nothing to
	   * stop on the player.
	   */
	  private int playState;

		/**
		 * Minimum gap in milliseconds, compared against time, before a location fix is processed.
		 */
		private static final int LOC_DELAY_TIME = 5000;
	         
		private Intent downloadIntent;

		private static final int HANDLER_WHAT_PROGRESS_UPDATE = 1;
		/**
		 * view definition
		 */
		private TextView headtitle;
		private TextView downloadPrecent;
		private ProgressBar downloadProgress;
		private PhotoView mIVGuideImage;
		private PhotoViewAttacher mAttacher;
		private ImageView headback;
		private RelativeLayout mRLGuide;
		private RelativeLayout mRLBottom;
		/**
		 * On-screen rectangle of the guide image after pan and zoom; every marker and the location
		 * pin are scaled into it.
		 */
		private RectF mImageRect;
		private String id1;
		private RelativeLayout rlGuideCenter;
		/**
		 * Bottom 详情面板控件定义
		 */
		private ImageButton mIBPlayVoice;
		private ImageButton mIBStopVoice;
		private TextView mTVBottomName;
		private TextView mTVBottomType;
		private TextView mTVBottomDetail;
		private String picUrl = null;
		private Bitmap guideBitmap;
		private LinearLayout voiceLayout;

		/**
		 * Variable definition
		 */
		private int isFirstDownload=1; //是否是第一次下载
		/**
		 * Cleared on the first processed location fix.
		 */
		private boolean isFirstLoc;
		/**
		 * Makes handler1 build the attacher only once, and lets initView refresh it when the image
		 * arrives later.
		 */
		private boolean isAttacherInited;
		  private Scenic scenic;

		/**
		 * User position in guide-image pixels; it starts at (-100,-100) so displayLocationPin
		 * keeps the pin hidden until a fix is mapped.
		 */
		private ViewPoint mPointCurrent;
		/**
		 * Point whose marker was tapped last; detailClick reads it, so it must be set before that
		 * method runs.
		 */
		private ViewPoint mPointClicked;

		private GuideInfo guideInfo;
		/**
		 * All guide points, each drawn as a marker; mIVListPoints holds their views at the same
		 * indexes.
		 */
		private List<ViewPoint> mAllPoints;
		/**
		 * Copy of the points that have a voice URL; only these are considered for automatic
		 * playback.
		 */
		private List<ViewPoint> scenicVoices;
		/**
		 * Pixel position of each processed fix, appended in RecentlyObtainedCurrentLoc.
		 */
		private List<ViewPoint> historyPoints;
		private List<ImageView> mIVListPoints;


		private ImageView mIVCurrentLoc;
		private double lat1,lng1, left_top_lng, left_top_lat, right_bom_lat, right_bom_lng;

		/**
		 * Canvas over guideBitmap, made once; this is why initView keeps a mutable copy of the
		 * decoded image.
		 */
		private Canvas lineCanvas;
		private SeekBar mSBVoiceProgress;
		private GuideInfoSql sql;
		/**
		 * True in automatic mode: playback is then started by location, and the play button is
		 * ignored with its idle icon shown.
		 */
		private boolean isAutoPlayFlag = false;

		/**
		 * Coordinates are scaled by this before the ratio in RecentlyObtainedCurrentLoc; numerator
		 * and denominator are scaled alike, so the ratio is the same as with unscaled degrees.
		 */
		private static final int MULTIPLE = 1000;

		/**
		 * Runs on the Timer thread every 500 ms and only posts message 1 to handlers, so that the
		 * seek bar is updated on the main thread.
		 */
		class MyTimerTask extends TimerTask{
			@Override 
			public void run() {
				if(mediaPlayer == null) return;  
				if (playState == STATE_PLAYING) {
					handlers.sendEmptyMessage(1);
				}
			}
		}

		/**
		 * No state uses value 2.
		 */
		private final int STATE_STOPED = 0, STATE_PLAYING = 1,
				STATE_PAUSED = 3;
		/**
		 * Timer definition
		 */
		private Timer mTimer;
		private String voiceUrl = "";

		/**
		 * 音乐播放器
		 */
		private MediaPlayer mediaPlayer;
		/**
		 * Main dispatcher: 0 carries the area list from the server request, 1 download progress, 2
		 * download success, 3 download failure, 4 download start.
		 */
		Handler handler = new Handler() {
			
			
			
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:
					cdAreaEntities  = (List<CDAreaEntity>) msg.obj;
					LogUtil.d("bbb", "GuideFragment:发给handle请求到id+导览图版本号+下载zip");
					getData();
					break;
				case HANDLER_WHAT_PROGRESS_UPDATE: //进度更新
					int progress = msg.arg1;
					break;
				case 2: //提示下载完成
					// id is only set when getData found at least one area; without it initView
					// cannot load the guide from the database.
					if(id != null){
						initView();
					}
					locationClient();
					// Success also switches to automatic mode and starts location, as the direct
					// path in getLocationVersion does.
					isAutoPlayFlag = true;
					commonUtil.shortToast("正在定位请稍后");
					break;
				case 3:
					CommonUtil commonUtil1 = new CommonUtil(context);
					commonUtil1.shortToast("下载失败!");
					break;
				case 4:

					
					break;
				}
			}
		};
		public GuideFragment() {
			super();
		}

		public static GuideFragment newInstance(){
			return new GuideFragment();
		}
		
		
	
		
		

	   /**
	    * Dismisses the loading dialog shown in initActivity; with an empty list nothing more
	    * happens and no guide is loaded.
	    */
	   public void getData() {		  
		   commonUtil.dismiss();	   
		   if (cdAreaEntities.size()>0) {
		   id=cdAreaEntities.get(0).getId();
		   verNo=cdAreaEntities.get(0).getVersionNo();
		   resUrl=cdAreaEntities.get(0).getResourceUrl();
		   LogUtil.d("bbb", "GuideFragment:getdate获取服务器请求到的数据"+id+"："+verNo+":"+resUrl);
		   getLocationVersion();
			}
		  
		 
		}
	   /**
	    * Decides whether to download: no stored version, a stored version differing from verNo, or
	    * a picture file that cannot be decoded each lead to download; otherwise the view is built
	    * from local data. Example: stored "3" and verNo 4 give "3" against "4", so the package is
	    * downloaded again.
	    */
	   public void getLocationVersion() {

			String version = sql.getScenicAreaGuideVersion(id);

			// The map picture is expected at download root, scenicareaFolder, id, then id.png;
			// initView builds the same path.
			String picName = cdAreaEntities.get(0).getId()+ ".png";
			picUrl = FileUtil.getDownloadRootDir(getActivity())
					+ DataDownloadService.scenicareaFolder + File.separator
					+ id + File.separator + picName;
			if (TextUtils.isEmpty(version)) {
				if(resUrl!=null){
					LogUtil.d("bbb", "GuideFragment:资源地址不为空下载导览图");
					LogUtil.d("bbb", "版本号为空，下载");
					
					download();
					rlGuideCenter.setVisibility(View.VISIBLE);
				}
				
			} else if (!version.equals(verNo+"")) {
				if(resUrl!=null){
					LogUtil.d("bbb", "版本不一致，下载");
					download();
					rlGuideCenter.setVisibility(View.VISIBLE);
				}
			} else {
				
			  // The whole picture is decoded here only to test that a usable file exists.
			  if(BitmapFactory.decodeFile(picUrl)==null){
				if(resUrl!=null){
					LogUtil.d("bbb", "没有bitmap文件，下载");
					download();
					rlGuideCenter.setVisibility(View.VISIBLE);
				}
				
			  }else{
				LogUtil.d("bbb", "直接进");
				initView();
				// Clearing the shared flag keeps a later success broadcast from running handler
				// case 2 and building the view a second time.
				Canst.IS_FIRST_DOWNLOAD2=false;
				locationClient();
				isAutoPlayFlag = true;
				commonUtil.shortToast("正在定位请稍后");
			  }
			    
			     
			   
			}
		}
	   /**
	    * Asks for the download by broadcast, carrying id, package address and version as text;
	    * without a network connection NetUtil.setNetwork is called and nothing is sent.
	    */
	   public void download() {
			if (!NetUtil.checkNetWorkStatus(getActivity())) {
				NetUtil.setNetwork(getActivity());
			} else {
				String daoLanUrl = "http://www.tourguide.example/res/"+resUrl;
				if (!TextUtils.isEmpty(daoLanUrl)&&!"".equals(daoLanUrl)) {
					Intent intent = new Intent(
							"scenicarea_guide_data_download_start");
					intent.putExtra("id", id);
					intent.putExtra("key", daoLanUrl);
					intent.putExtra("version", new StringBuilder(String.valueOf(verNo)).toString());
					context.sendBroadcast(intent);
					
				} else {
					commonUtil.shortToast("暂无导览包...");
				}				
			}
		}
	 

	
	   
	
		@Override
		protected int initUI() {
			return R.layout.guidefragment_main;
		}

		@Override
		protected void initViews() {

		}

		/**
		 * init must come before compareVersion, because the reply path uses the views it finds
		 * (rlGuideCenter). The download service is then started and the receiver registered for
		 * its four actions; the loading dialog is closed again by getData or by the receiver.
		 */
		@Override
		protected void initActivity() {
			
			sql = new GuideInfoSql(getActivity());

			scenic = new Scenic();
			isAttacherInited = false;

			isFirstLoc = true;

			init();
			compareVersion();
			downloadIntent = new Intent(context,
					DataDownloadService.class);
			context.startService(downloadIntent);
			IntentFilter filter = new IntentFilter();
			filter.addAction("scenicarea_guide_data_download_service_start");
			filter.addAction("scenicarea_guide_data_download_service_progress");
			filter.addAction("scenicarea_guide_data_download_service_success");
			filter.addAction("scenicarea_guide_data_download_service_fail");
			context.registerReceiver(receiver, filter);
			
			commonUtil.showProgressDialog("正在加载...", true);
		}
		/**
		 * Turns service broadcasts into handler messages so that all view work runs on the main
		 * thread; id1 records the id of every broadcast.
		 */
		BroadcastReceiver receiver =new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				id1=intent.getStringExtra("id");
				if ("scenicarea_guide_data_download_service_start"
						.equals(action)) {
					handler.sendEmptyMessage(4);
					
					
				} else if ("scenicarea_guide_data_download_service_progress"
						.equals(action)) {
					// The percentage comes in the "key" extra and is passed on as arg1.
					int precent = intent.getIntExtra("key", 0);
					Message msg = handler.obtainMessage(HANDLER_WHAT_PROGRESS_UPDATE);
					msg.arg1 = precent;
					handler.sendMessage(msg);

				} else if ("scenicarea_guide_data_download_service_success".equals(action)) {
					
					commonUtil.dismiss();
					
					// Canst.IS_FIRST_DOWNLOAD2 is static and shared, so only the first success
					// with the flag set builds the view.
					if ( Canst.IS_FIRST_DOWNLOAD2) {
						handler.sendEmptyMessage(2);
						Canst.IS_FIRST_DOWNLOAD2 = false;
						LogUtil.d("bbb", "GuideFragment:down成功22222+IS_FIRST_DOWNLOAD2"+Canst.IS_FIRST_DOWNLOAD2);
					}
					
				} else if ("scenicarea_guide_data_download_service_fail".equals(action)) {
					commonUtil.dismiss();
					handler.sendEmptyMessage(3);
					LogUtil.d("bbb", "GuideFragment:down失败333333");
				}
			}
		};
	/**
	 * Posts the guide request through HttpUtils with handler; handler case 0 treats msg.obj as the
	 * resulting area list.
	 */
	public void compareVersion(){
		
		commonUtil = new CommonUtil(getActivity());
		url = Constans.CD_GUIDE_URL;
		HttpUtils.PostCDAreaObjectGson(handler,url,commonUtil);
		LogUtil.d("bbb", "GuideFragment:compareVersion获取id+导览图版本号+下载zip");

	}
	
		/**
		 * Finds the views in rootView and routes the play, stop and detail clicks to this
		 * fragment's onClick; the back arrow is hidden.
		 */
		public void init(){
			commonUtil = new CommonUtil(getActivity());
			
			rlGuideCenter = (RelativeLayout) rootView.findViewById(R.id.rl_guide_center);
			headtitle = (TextView) rootView.findViewById(R.id.head_title);
			headback = (ImageView) rootView.findViewById(R.id.head_back);
			headback.setVisibility(View.GONE);
			downloadProgress = (ProgressBar)rootView.findViewById(R.id.download_progress);
			downloadPrecent = (TextView) rootView.findViewById(R.id.download_precent);
			mIVGuideImage = (PhotoView) rootView.findViewById(R.id.scenicguide_guidimage);
			mRLGuide = (RelativeLayout)rootView.findViewById(R.id.scenicguide_point_layout);
			mRLBottom = (RelativeLayout)rootView.findViewById(R.id.scenicguide_bottom_layout);
			mTVBottomName = (TextView)rootView.findViewById(R.id.scenicguide_bottom_point_name);
			mTVBottomType = (TextView)rootView.findViewById(R.id.scenicguide_bottom_point_type);
			mTVBottomDetail = (TextView)rootView.findViewById(R.id.scenicguide_bottom_detail);
			mIBPlayVoice = (ImageButton) rootView.findViewById(R.id.scenic_spot_detail_playbtn_voice);
			mIBStopVoice =(ImageButton) rootView.findViewById(R.id.scenic_spot_detail_stopbtn_voice);
			mSBVoiceProgress = (SeekBar) rootView.findViewById(R.id.scenic_spot_detail_seekbar_voice);
			voiceLayout = (LinearLayout)rootView.findViewById(R.id.scenic_spot_detail_voice_layout);
			mIBPlayVoice.setOnClickListener(this);
			mTVBottomDetail.setOnClickListener(this);
			mIBStopVoice.setOnClickListener(this);
			
		}
		
		/**
		 * Builds the map from local data: loads GuideInfo for id, derives scenicVoices, sets the
		 * picture, sets up the media player and seek bar, and hides the voice controls when no
		 * point has audio.
		 */
		public void initView() {
			LogUtil.d("bbb", "initView");
		
			TextUtil.showContent(headtitle, "导览");
			guideInfo = sql.getGuideInfo(id, 1);
			mAllPoints = guideInfo.getPoints();
			// ArrayList.clone gives a shallow copy, so removals here leave mAllPoints whole while
			// the ViewPoint objects stay shared; the cast needs the stored list to be an
			// ArrayList.
			scenicVoices = (List<ViewPoint>) ((ArrayList<ViewPoint>)guideInfo.getPoints()).clone();
			Iterator<ViewPoint> iterator = scenicVoices.iterator();
			while(iterator.hasNext()){
				ViewPoint type = iterator.next();
				if(TextUtils.isEmpty(type.getUrl()))
					iterator.remove();
			}
			String picName = cdAreaEntities.get(0).getId() + ".png";
			picUrl = FileUtil.getDownloadRootDir(getActivity())
					+ DataDownloadService.scenicareaFolder
					+ File.separator + id
					+ File.separator + picName;
			LogUtil.d("bbb", "guidefragment"+"导览图保存地址:"+"getDownloadRootDir"+FileUtil.getDownloadRootDir(getActivity())
					+"+scenicareaFolder"+DataDownloadService.scenicareaFolder
			+"+separator"+File.separator+"+getId"+scenic.getId()+"+separator"+File.separator+"+picName"+picName );
			LogUtil.d("bbb", "guidefragment"+BitmapFactory.decodeFile(picUrl)+"请求bitmap的文件地址" );
			mRLBottom.setVisibility(View.GONE);
			// The first decoded picture is kept; it is copied as mutable ARGB_8888 because a
			// Canvas can only draw on a mutable bitmap.
			if(guideBitmap == null){
				Bitmap decoded = BitmapFactory.decodeFile(picUrl);
				if (decoded != null)
					guideBitmap = decoded.copy(
								Bitmap.Config.ARGB_8888, true);
			}
			
			 if(guideBitmap != null)
			 mIVGuideImage.setImageBitmap(guideBitmap);
		 
			mIVListPoints = new ArrayList<ImageView>();
			if (isAttacherInited)
				mAttacher.update(); // the attacher made in onResume had no image yet: place the markers now

			hasVoice = scenicVoices.isEmpty() ? false : true;

			// The error listener returns true, marking the error as handled, and resets the player
			// and controls through stopPlayVoice.
			try {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
				mediaPlayer.setOnPreparedListener(preparedListener);
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						playState = STATE_STOPED;
						stopPlayVoice();
						return true;
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The bar runs 0 to 100 as a percentage; onProgressChanged turns a user drag into
			// milliseconds, e.g. progress 25 of a 200000 ms clip gives 50000.
			mSBVoiceProgress.setMax(100);
			mSBVoiceProgress.setProgress(0);
			mSBVoiceProgress.setSecondaryProgress(0);
			mSBVoiceProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				private int seekPosition;
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Seeks to the last position computed while audio was playing; drags made
					// while idle do not change it.
					mediaPlayer.seekTo(seekPosition);
					mSBVoiceProgress.setProgress(seekBar.getProgress());
					mSBVoiceProgress.setSecondaryProgress(seekBar.getProgress());
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
											  boolean fromUser) {
					if (fromUser) {
						if (mediaPlayer != null && mediaPlayer.isPlaying()){
							int time = mediaPlayer.getDuration();
							seekPosition = progress * time / seekBar.getMax();
						}
					}
				}
			});
			if (!hasVoice) {
				voiceLayout.setVisibility(View.GONE);
			}
		}
		/**
		 * Manual play only works outside automatic mode and after a marker with audio has set
		 * voiceUrl.
		 */
		public void playClick() {
			if (!isAutoPlayFlag && !TextUtils.isEmpty(voiceUrl))
				playVoice();

		}

		 public void stopClick() {
				
				
				stopPlayVoice();
			}
		/**
		 * Starts the 500 ms progress poll and hands the prepare work to mediaPlayerHandler; the
		 * real start comes in onPrepared.
		 */
		private void playVoice() {
			if(!TextUtils.isEmpty(voiceUrl)){
				if(mTimer == null){
					mTimer = new Timer();
				}
				mTimer.schedule(new MyTimerTask(), 0, 500);
				mIBPlayVoice.setVisibility(View.GONE);
				mIBStopVoice.setVisibility(View.VISIBLE);
				mediaPlayerHandler.sendEmptyMessage(0);
			}
		}

		/**
		 * Stops and resets the player only when it left the stopped state, then clears both
		 * progress bars, restores the play button icon for the current mode, and cancels the timer
		 * so no further polls are posted.
		 */
		private void stopPlayVoice() {
			if(null != mediaPlayer && playState != 0){
				mediaPlayer.stop();
				mediaPlayer.reset();
			}
			mSBVoiceProgress.setProgress(0);
			mSBVoiceProgress.setSecondaryProgress(0);
			playState = STATE_STOPED;
			if(isAutoPlayFlag || TextUtils.isEmpty(voiceUrl))
				mIBPlayVoice.setImageResource(R.drawable.icon_voice_not_playing);
			else{
				mIBPlayVoice.setImageResource(R.drawable.icon_voice_can_playing);
			}
			mIBPlayVoice.setVisibility(View.VISIBLE);
			
			mIBStopVoice.setVisibility(View.GONE);
			mIBStopVoice.setImageResource(R.drawable.icon_voice_stop);
			if(mTimer != null){
				mTimer.cancel();
				mTimer.purge();
				mTimer = null;
			}
		}
		/**
		 * Posting to handler1 defers creating the attacher until after the current main-thread
		 * work.
		 */
		@Override
		public void onResume() {
			super.onResume();
			handler1.sendEmptyMessage(0);
		}

		/**
		 * The buffering percentage maps directly onto the 0 to 100 bar.
		 */
		private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				mSBVoiceProgress.setSecondaryProgress(percent);
			}
		};
		/**
		 * prepareAsync finishes here: playback begins and the stop button replaces the play
		 * button.
		 */
		private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				playState = STATE_PLAYING;

				mIBPlayVoice.setVisibility(View.GONE);
				mIBStopVoice.setVisibility(View.VISIBLE);
			}
		};

		/**
		 * For message 1, maps playback position to the bar, e.g. max 100, position 30000 and
		 * duration 120000 give 25; when the state is playing but the player has stopped, the clip
		 * has ended and stopPlayVoice resets everything.
		 */
		private Handler handlers = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					int position = mediaPlayer.getCurrentPosition();
					int duration = mediaPlayer.getDuration();
					if (duration > 0) {
						long pos = mSBVoiceProgress.getMax() * position / duration;
						mSBVoiceProgress.setProgress((int) pos);
					}
					//播放完自动停止
					if(playState == STATE_PLAYING && !mediaPlayer.isPlaying()){
						stopPlayVoice();
					}
					break;  
				}
			}
		};
		/**
		 * In any state other than paused, reloads voiceUrl and prepares asynchronously; a bad URL
		 * or player state stops playback through stopPlayVoice.
		 */
		Handler mediaPlayerHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				try {
					if(playState != STATE_PAUSED){
						mediaPlayer.reset();
						mediaPlayer.setDataSource(voiceUrl);
						mediaPlayer.prepareAsync();
					}else 
						mediaPlayer.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					stopPlayVoice();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					stopPlayVoice();
				} catch (IOException e) {
					e.printStackTrace();
					stopPlayVoice();
				}
				super.handleMessage(msg);
			}
		};
		/**
		 * Builds the PhotoViewAttacher once; its matrix listener places markers, and a tap on the
		 * image hides the bottom panel.
		 */
		@SuppressLint("HandlerLeak")
		private Handler handler1 = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (!isAttacherInited) {
					mAttacher = new PhotoViewAttacher(mIVGuideImage);
					mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
					mAttacher.setScaleType(ScaleType.CENTER_CROP);
					mAttacher.setOnViewTapListener(new OnViewTapListener() {

						@Override
						public void onViewTap(View view, float x, float y) {
							if(mRLBottom.getVisibility() == View.VISIBLE){
								mRLBottom.setVisibility(View.GONE);
							}
						}
					});
					mImageRect = mAttacher.getDisplayRect();
					isAttacherInited = true;

				}
			}
		};

		/**
		 * Removes the old marker views, then adds a 120x120 view per point, with its bottom centre
		 * on the point. Example: x 500 of a 1000-wide guide in a rect from 0 to 720 gives xPos
		 * 360, so leftMargin is 300.
		 */
		private synchronized void addPoints() {
			for (ImageView view : mIVListPoints) {
				mRLGuide.removeView(view);
			}
			mIVListPoints.clear();
			final int pointWidth = 120;
			final int pointHeight = 120;
			for (int i = 0; i < mAllPoints.size(); i++) {
				final ViewPoint point = mAllPoints.get(i);
				double xPos = ((double) point.getX() / guideInfo.getWidth())
						* (mImageRect.right - mImageRect.left)
						+ mImageRect.left;
				double yPos = ((double) point.getY() / guideInfo.getHeight())
						* (mImageRect.bottom - mImageRect.top)
						+ mImageRect.top;

				LayoutParams params = new LayoutParams(pointWidth, pointHeight);
				params.leftMargin = (int) xPos - pointWidth / 2;
				params.topMargin = (int) yPos - pointHeight;

				ImageView iv = new ImageView(context);
				iv.setLayoutParams(params);
				iv.setScaleType(ScaleType.FIT_CENTER);
				iv.setImageResource(R.drawable.map_point_overlay1);
				final int pointIndex = i;
				// A tap opens the point's detail screen; in manual mode it also takes the point's
				// audio address, prefixed with the resource host or left empty, and stopPlayVoice
				// refreshes the play icon.
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(mPointClicked == null){
							mPointClicked = mAllPoints.get(pointIndex);
							detailClick();
						}
						else{
							mPointClicked = mAllPoints.get(pointIndex);
							detailClick();
						}
						if(!isAutoPlayFlag){	
							String url = mPointClicked.getUrl();
							if(TextUtils.isEmpty(url))
								voiceUrl = url;
							else
								voiceUrl = "http://www.tourguide.example/res/"+ url;
							stopPlayVoice();
						}

					}
				});
				mIVListPoints.add(iv);
				mRLGuide.addView(iv);
			}
			displayLocationPin();
		}

		/**
		 * Repositions the existing marker views using the same mapping as addPoints; this relies
		 * on mIVListPoints matching mAllPoints index for index, and 60 and 120 are half the marker
		 * width and the full marker height.
		 */
		public void movePoints() {
			for (int i = 0; i < mAllPoints.size(); i++) {
				final ViewPoint point = mAllPoints.get(i);
				double xPos = ((double) point.getX() / guideInfo.getWidth())
						* (mImageRect.right - mImageRect.left)
						+ mImageRect.left;
				double yPos = ((double) point.getY() / guideInfo.getHeight())
						* (mImageRect.bottom - mImageRect.top)
						+ mImageRect.top;
				ImageView iv = mIVListPoints.get(i);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
				params.leftMargin = (int) xPos - 60;
				params.topMargin = (int) yPos - 120;
				iv.setLayoutParams(params);
			}
			displayLocationPin();
		}
		/**
		 * Shows the 180x180 pin with its bottom centre on mPointCurrent, only when the position
		 * lies inside the guide area widened by the pin size (x from -90 to width+90, y from 0 to
		 * height+180); the start value -100 fails this, so the pin stays hidden.
		 */
		private void displayLocationPin() {
			if( (mIVCurrentLoc != null) && (mPointCurrent != null) 
					&& (mPointCurrent.getX() >= -90) && (mPointCurrent.getX() <= guideInfo.getWidth() + 90)
					&& (mPointCurrent.getY() >= 0) && (mPointCurrent.getY() <= guideInfo.getHeight() + 180)){
				double xPos = ((double) mPointCurrent.getX() / guideInfo.getWidth()) * (mImageRect.right - mImageRect.left) + mImageRect.left;
				double yPos = ((double) mPointCurrent.getY() / guideInfo.getHeight()) * (mImageRect.bottom - mImageRect.top) + mImageRect.top;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(180, 180);
				params.leftMargin = (int) (xPos - 90);
				params.topMargin = (int) (yPos - 180);
				mIVCurrentLoc.setLayoutParams(params);
				mIVCurrentLoc.setVisibility(View.VISIBLE);
			}
			else if(mIVCurrentLoc != null){
				mIVCurrentLoc.setVisibility(View.GONE);
			}
			
		}
		/**
		 * The first matrix change creates the markers, and later ones move them; when there are no
		 * points the list stays empty, so addPoints runs again each time.
		 */
		private class MatrixChangeListener implements
		OnMatrixChangedListener {

			@Override
			public void onMatrixChanged(RectF rect) {
				mImageRect = rect;
				if (mIVListPoints.size() > 0)
					movePoints();
				else{
					addPoints();
				}
			}
		}
		/**
		 * Stops current audio, then opens SubScenicDetailActivity with a Scenic built from
		 * mPointClicked's name, id and coordinates under "key", plus scenicType and "T";
		 * mediaPlayer and mPointClicked must both be set.
		 */
		public void detailClick() {
			LogUtil.d("hhh", "点击详情");
			if(mediaPlayer.isPlaying()){
				
				stopPlayVoice();
			}
			
			Bundle bundle = new Bundle();
			Scenic scenic = new Scenic();
			scenic.setScenicname(mPointClicked.getPointName());
			scenic.setId(mPointClicked.getPointId());
			scenic.setLatitude(mPointClicked.getLat());
			scenic.setLongitude(mPointClicked.getLng());
			bundle.putSerializable("key", scenic);
			bundle.putInt("types", scenicType);
			bundle.putString("T", "1");
			Intent intent = new Intent(getActivity(), SubScenicDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		/**
		 * Voice URLs already played automatically; each voice point plays at most once per
		 * fragment instance.
		 */
		private List<String> urls = new ArrayList<String>();
		/**
		 * Description:获取最近播放条件的语音点
		 * @param lat
		 * @param lng
		 */
		private void RecentlyObtainedVoices(double lat,double lng){
			List<ViewPoint> list = new ArrayList<ViewPoint>();
			if(STATE_PLAYING != playState){
				LatLng currentLl = new LatLng(lat, lng);
				LatLng viewPointLl;
				for(int i  = 0;i< scenicVoices.size(); i++){
					double lng_ = Double.valueOf(scenicVoices.get(i).getLng());
					double lat_ = Double.valueOf(scenicVoices.get(i).getLat());
					viewPointLl = new LatLng(lat_, lng_);
					aDistance = DistanceUtil.getDistance(currentLl, viewPointLl);
					String distance1 = scenicVoices.get(i).getDistance();
					if(TextUtils.isEmpty(distance1)){
						distance = 100;
					}else{
						distance = Double.parseDouble(distance1);
					}
					
					if(aDistance < distance && !urls.contains(scenicVoices.get(i).getUrl())){
						ViewPoint ssv = scenicVoices.get(i);
						// The distance is stored as text on the shared point object, and the
						// comparator parses it back.
						ssv.setaDistance(String.valueOf(aDistance));
						list.add(ssv);
					}
				}
				if(list.size() != 0){
					if(list.size() > 1){
						Collections.sort(list, new Comparator<ViewPoint>() {
							@Override
							public int compare(ViewPoint lhs, ViewPoint rhs) {
								return Double.compare(Double.parseDouble(lhs.getaDistance()), Double.parseDouble(rhs.getaDistance()));
							}
						});
					}
					ViewPoint voice = list.get(0);
					Vibrator vibrator = (Vibrator)getActivity().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(2000);
					voiceUrl = "http://www.tourguide.example/res/"+ voice.getUrl();
					playVoice();
					urls.add(voice.getUrl());
				}
			}
		}
		/**
		 * Description:计算当前位置
		 * @param lat
		 * @param lng
		 */

		private void RecentlyObtainedCurrentLoc(double lat,double lng){
			
			left_top_lng = Double.parseDouble(guideInfo.getTopLeftLng()) * MULTIPLE;
			left_top_lat = Double.parseDouble(guideInfo.getTopLeftLat()) * MULTIPLE;
			right_bom_lat = Double.parseDouble(guideInfo.getBottomRightLat()) * MULTIPLE;
			right_bom_lng = Double.parseDouble(guideInfo.getBottomRightLng()) * MULTIPLE;

			double x = ((MULTIPLE * lng) - left_top_lng) / (right_bom_lng - left_top_lng) * guideInfo.getWidth();
			double y = (left_top_lat - (MULTIPLE * lat)) / (left_top_lat - right_bom_lat) * guideInfo.getHeight();
			mPointCurrent.setX((int) x);
			mPointCurrent.setY((int) y);

			if(historyPoints == null){
				historyPoints = new ArrayList<ViewPoint>();
			}
			ViewPoint history = new ViewPoint();
			history.setX(mPointCurrent.getX());
			history.setY(mPointCurrent.getY());
			historyPoints.add(history);
			
		}
		/**
		 * Description:定位
		 */
		private void locationClient(){
			BDLocationUtil.getInstance().startMultiLoc(10000, locationListener);
		}
		/**
		 * Lets the user choose automatic mode: confirm disables itself so location is started only
		 * once, and cancel returns to manual play; tapping outside does not close it.
		 */
		public void isLocationDialog(){
			final Dialog builder = new Dialog(getActivity(), R.style.dialog);
			builder.setContentView(R.layout.my_dialog);
			TextView title = (TextView) builder.findViewById(R.id.dialog_title);
			TextView content = (TextView) builder.findViewById(R.id.dialog_content);
			title.setText("提醒");
			content.setText("是否开启自动导览模式？\n(提示:自动导览模式需要消耗流量进行定位和语音播报服务)");
			final Button confirm_btn = (Button)builder.findViewById(R.id.dialog_sure);
			Button cancel_btn = (Button)builder.findViewById(R.id.dialog_cancle);
			confirm_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					confirm_btn.setEnabled(false);
					locationClient();
					isAutoPlayFlag = true;
					commonUtil.shortToast("正在定位请稍后");
					builder.dismiss();

				}
			});
			cancel_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					isAutoPlayFlag = false;
					builder.dismiss();
				}
			});
			builder.setCanceledOnTouchOutside(false);
			builder.show();
		}
		/**
		 * Accepts only GPS, network and offline fixes and rejects Double.MIN_VALUE coordinates.
		 * Voice triggering runs before the position update; the pin view is created once and added
		 * to the marker layout, then placed by displayLocationPin.
		 */
		BDLocationListener locationListener = new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if(location!=null){
					if (BDLocation.TypeGpsLocation == location.getLocType()
							|| BDLocation.TypeNetWorkLocation == location.getLocType()
							|| BDLocation.TypeOffLineLocation == location.getLocType()) {
						lat1 = location.getLatitude();
						lng1 = location.getLongitude();
						if (lat1 == Double.MIN_VALUE || lng1 == Double.MIN_VALUE){
							commonUtil.shortToast("经纬度坐标无效");
							return;
						}
						long curTime = System.currentTimeMillis();
						if (curTime - time > LOC_DELAY_TIME) {
							
							// 是否第一次定位
							if (isFirstLoc) {
								isFirstLoc = false;
							}

							// 计算最近播放条件的位置
							
							if (scenicVoices != null && scenicVoices.size() > 0 && hasVoice) {
									RecentlyObtainedVoices(lat1, lng1);
							}

							// 计算当前位置
							if (mPointCurrent == null) {
								mPointCurrent = new ViewPoint();
								mPointCurrent.setX(-100);
								mPointCurrent.setY(-100);
							}
							mPointCurrent.setLat(String.valueOf(lat1));
							mPointCurrent.setLng(String.valueOf(lng1));
							
							RecentlyObtainedCurrentLoc(lat1, lng1);

							if (mIVCurrentLoc == null) {
								mIVCurrentLoc = new ImageView(context);
								mIVCurrentLoc.setImageResource(R.drawable.map_point_overlay2);
								mIVCurrentLoc.setScaleType(ScaleType.FIT_CENTER);
								mIVCurrentLoc.setVisibility(View.GONE);
								mRLGuide.addView(mIVCurrentLoc);
							}
							displayLocationPin();
						}
					}
				}
			}
		};

		/**
		 * Restarts location on return to the foreground only in automatic mode, matching the stop
		 * in onStop.
		 */
		@Override
		public void onStart() {
			super.onStart();
			if (isAutoPlayFlag)
				locationClient();
		}

		@Override
		public void onStop() {
			super.onStop();
			BDLocationUtil.getInstance().stopLoc();
		}

		


		private synchronized void drawHistoryLines() {
			if (historyPoints != null && historyPoints.size() >= 2) {
				if (lineCanvas == null) {
					lineCanvas = new Canvas(guideBitmap);
				}
				Paint linePaint = new Paint();
				linePaint.setAntiAlias(true);
				linePaint.setStyle(Paint.Style.STROKE);
				linePaint.setStrokeWidth(3);
				linePaint.setColor(Color.parseColor("#9CFD55"));
				ViewPoint currentPoint = historyPoints.get(historyPoints.size() - 1);
				double xPosCurrent = currentPoint.getX();
				double yPosCurrent = currentPoint.getY();

				ViewPoint previousPoint = historyPoints.get(historyPoints.size() - 2);
				double xPosPrevious = previousPoint.getX();
				double yPosPrevious = previousPoint.getY();
				lineCanvas.drawLine((float) xPosPrevious, (float) yPosPrevious, (float) xPosCurrent,
						(float) yPosCurrent, linePaint);

			}

		}
		/**
		 * Dispatches the three buttons wired in init.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.scenic_spot_detail_playbtn_voice:
				playClick();
				break;
			case R.id.scenic_spot_detail_stopbtn_voice:
				stopClick();
				break;
			case R.id.scenicguide_bottom_detail:
				detailClick();
				break;
			}
		}

		/**
		 * Stops audio and the timer, drops pending handler messages so none reach the released
		 * player, frees the player, location and bitmap, then stops the download service and
		 * unregisters the receiver registered in initActivity.
		 */
		@Override
		public void onDestroy() {
			stopPlayVoice();
			handlers.removeCallbacksAndMessages(null);
			mediaPlayerHandler.removeCallbacksAndMessages(null);
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			BDLocationUtil.getInstance().stopLoc();
			if (guideBitmap != null && !guideBitmap.isRecycled()) {
				guideBitmap.recycle();
				guideBitmap = null;
			}
			super.onDestroy();
			context.stopService(downloadIntent);
			context.unregisterReceiver(receiver);
		}
}
