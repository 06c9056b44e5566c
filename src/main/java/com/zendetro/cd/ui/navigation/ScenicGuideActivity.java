/*
 * Shows a downloaded scenic guide map that can be zoomed and panned, with tappable markers for its
 * view points, a pin for the visitor's position and a drawn trail, and plays audio guides. The
 * PhotoView attacher reports the image's on-screen bounds, and marker positions are rescaled from
 * guide coordinates to those bounds. In auto mode, repeated location fixes are turned into guide
 * coordinates, which move the pin, extend the trail and pick the nearest audio guide not yet
 * played. Playback goes from playVoice through mediaPlayerHandler to prepareAsync and then the
 * prepared listener, while a Timer posts progress updates to the handlers Handler.
 */
package com.zendetro.cd.ui.navigation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zendetro.base.activity.CI_Activity;
import com.zendetro.base.location.BDLocationUtil;
import com.zendetro.base.util.FileUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.GuideInfo;
import com.zendetro.cd.bean.Scenic;
import com.zendetro.cd.bean.ViewPoint;
import com.zendetro.cd.service.DataDownloadService;
import com.zendetro.cd.sql.GuideInfoSql;
import com.zendetro.cd.util.CommonUtil;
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

public class ScenicGuideActivity extends CI_Activity implements View.OnClickListener {
	private PhotoView mIVGuideImage;
	private RelativeLayout mRLGuide;
	private RelativeLayout mRLBottom;
	private TextView mTVBottomName, mTVBottomType, mTVBottomDetail;
	private ImageView mIVCurrentLoc;
	private List<ImageView> mIVListPoints;
	private List<ViewPoint> mAllPoints;
	private boolean isAttacherInited;
	/**
	 * On-screen bounds of the displayed image, set when the attacher is created and on every
	 * matrix change; all marker positions are derived from it.
	 */
	private RectF mImageRect;
	private PhotoViewAttacher mAttacher;
	private ViewPoint mPointClicked;
	/**
	 * Visitor position in guide-image coordinates; created at (-100, -100) on the first accepted
	 * fix, which is outside the range displayLocationPin shows.
	 */
	private ViewPoint mPointCurrent;
	private GuideInfo guideInfo;
	private GuideInfoSql sql;
	private ImageButton mIBPlayVoice, mIBStopVoice;
	private SeekBar mSBVoiceProgress;

	private ImageView back;
	private TextView headtitle;

	/**
	 * Applied to both the corner coordinates and the current lat/lng, so it cancels out in the
	 * ratios of RecentlyObtainedCurrentLoc.
	 */
	private static final int MULTIPLE = 1000;

	/**
	 * Latitude and longitude of the latest accepted location fix.
	 */
	private double lng1, lat1 ;
	/**
	 * Reference time for the LOC_DELAY_TIME check in the location listener.
	 */
	private long time ;
	private boolean isFirstLoc ;
	private static final int LOC_DELAY_TIME = 5000;
	private CommonUtil commonUtil;
	private List<ViewPoint> scenicVoices;//包含语音的视点列表
	private double aDistance;//当前点距离声音的距离


	/**
	 * Guide corner coordinates multiplied by MULTIPLE, reloaded on every fix.
	 */
	private double left_top_lng,left_top_lat,right_bom_lat,right_bom_lng;
	private double distance;
	private boolean hasVoice = false;
	private List<ViewPoint> historyPoints;//历史点集合 用于画曲线

	private String picUrl = null;
	/**
	 * Created once over guideBitmap and reused, so trail segments build up on the same bitmap.
	 */
	private Canvas lineCanvas ;

	/**
	 * Mutable copy of the decoded guide image; the trail is painted straight into it.
	 */
	private Bitmap guideBitmap;
	private LinearLayout voiceLayout;

	private int scenicType = 2;

	// 播放图标的三种状态
	private final int STATE_STOPED = 0;
	private final int STATE_PLAYING = 1;
	private final int STATE_PAUSED = 3;
	// 播放状态默认为stop状态
	private int playState = STATE_STOPED;

	//播放音频的URL
	private String voiceUrl = "";
	/**
	 * True once the visitor accepts auto guide mode; while it is set, manual play and marker taps
	 * leave voiceUrl alone.
	 */
	private boolean isAutoPlayFlag = false;
	private MediaPlayer mediaPlayer;
	// 音频定时器
	private Timer mTimer;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_scenic_guides);

	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Set before init and initView so that the attacher and the "start locating" toast are set
		// up fresh.
		isAttacherInited = false;
		isFirstLoc = true;
		init();
		initView();
	}
	  private void init() {

			back = (ImageView) findViewById(R.id.head_back);
			headtitle = (TextView) findViewById(R.id.head_title);

			mIVGuideImage = (PhotoView) findViewById(R.id.scenicguide_guidimage);

			mRLGuide = (RelativeLayout) findViewById(R.id.scenicguide_point_layout);
			mRLBottom = (RelativeLayout) findViewById(R.id.scenicguide_bottom_layout);
			mTVBottomName = (TextView) findViewById(R.id.scenicguide_bottom_point_name);
			mTVBottomType = (TextView) findViewById(R.id.scenicguide_bottom_point_type);
			mTVBottomDetail = (TextView) findViewById(R.id.scenicguide_bottom_detail);
			mIBPlayVoice = (ImageButton)findViewById(R.id.scenic_spot_detail_playbtn_voice);
			mIBStopVoice = (ImageButton) findViewById(R.id.scenic_spot_detail_stopbtn_voice);
			mSBVoiceProgress = (SeekBar) findViewById(R.id.scenic_spot_detail_seekbar_voice);
			voiceLayout =(LinearLayout) findViewById(R.id.scenic_spot_detail_voice_layout);

			mIBPlayVoice.setOnClickListener(this);
			mTVBottomDetail.setOnClickListener(this);
			mIBStopVoice.setOnClickListener(this);
			back.setOnClickListener(this);

			back.setVisibility(View.VISIBLE);


	  }

	public void initView() {
		commonUtil = new CommonUtil(this);
		// Without a network connection nothing is loaded: no guide data, player or dialog, only
		// the network settings prompt.
		if(NetUtil.checkNetWorkStatus(this)){
			sql = new GuideInfoSql(this);
			// Expects a Serializable Scenic under "key" in the intent extras.
			Scenic s = (Scenic) getIntent().getExtras().getSerializable("key");
			TextUtil.showContent(headtitle, s.getScenicareaname());

			guideInfo = sql.getGuideInfo(s.getId(), scenicType);
			mAllPoints = guideInfo.getPoints();

			//需要播放的音频点list信息
			scenicVoices = (List<ViewPoint>)((ArrayList<ViewPoint>)guideInfo.getPoints()).clone();
			// Keeps only the view points that have an audio URL; the clone leaves mAllPoints
			// untouched.
			Iterator<ViewPoint> iterator = scenicVoices.iterator();
			while(iterator.hasNext()){
			    ViewPoint s1= iterator.next();
			    if(TextUtils.isEmpty(s1.getUrl())){
			    	iterator.remove();
			    }
			}
			String picName = s.getId()+".png";
			// The image is looked up at <download root><scenic folder>/<id>/<id>.png.
			picUrl =  FileUtil.getDownloadRootDir(ScenicGuideActivity.this)+ DataDownloadService.scenicFolder + File.separator + s.getId() + File.separator +
					  picName;

			mRLBottom.setVisibility(View.GONE);
			Bitmap decoded = BitmapFactory.decodeFile(picUrl);
			// Bitmaps decoded from files are immutable, and Canvas needs a mutable one, so a copy
			// with the mutable flag set is made; a missing file leaves guideBitmap null, which
			// disables the trail.
			guideBitmap = decoded != null ? decoded.copy(Bitmap.Config.ARGB_8888, true) : null;
			if(null != guideBitmap){
				mIVGuideImage.setImageBitmap(guideBitmap);
			}
			mIVListPoints = new ArrayList<ImageView>();
            // With no audio points, the voice controls are hidden and auto-play checks are
            // skipped.
            hasVoice = !scenicVoices.isEmpty();
            try {
	            // Completion runs stopPlayVoice, so the controls and seek bar return to their
	            // stopped state.
	            mediaPlayer = new MediaPlayer();
	            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
	            mediaPlayer.setOnPreparedListener(preparedListener);
	            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	            	@Override
	            	public void onCompletion(MediaPlayer mp) {
	            		stopPlayVoice();
	            	}
	            });
        	} catch (Exception e) {
				e.printStackTrace();
			}

	        mSBVoiceProgress.setMax(100);
	        mSBVoiceProgress.setProgress(0);
	        mSBVoiceProgress.setSecondaryProgress(0);
	        mSBVoiceProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				// Target seek position in milliseconds, set while the user drags; it shadows the
				// callback parameter of the same name.
				private int arg1;
				@Override
				public void onStopTrackingTouch(SeekBar arg0) {
					// Seeks to the last position worked out during the drag.
					mediaPlayer.seekTo(arg1);
					mSBVoiceProgress.setProgress(arg0.getProgress());
					mSBVoiceProgress.setSecondaryProgress(arg0.getSecondaryProgress());
				}

				@Override
				public void onStartTrackingTouch(SeekBar arg0) {
				}
				@Override
				public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
					if (arg2 && mediaPlayer != null && mediaPlayer.isPlaying()) {
						int duration = mediaPlayer.getDuration();
						// Converts the 0..100 bar value into milliseconds, for example 40 of 100
						// on a 90000 ms track gives 36000.
						this.arg1 = (arg1 * duration) / arg0.getMax();
					}
				}
			});
			    // Asks whether to start auto guide mode; confirming starts repeated location
			    // fixes.
			    isLocationDialog();
			if(!hasVoice){
				voiceLayout.setVisibility(View.GONE);
			}

		}else{
			NetUtil.setNetwork(this);
		}
	}

	//播放音频
	public void playClick() {
		// Manual play is ignored in auto mode and when no clicked point has given an audio URL.
		if(!isAutoPlayFlag){
			if(!TextUtils.isEmpty(voiceUrl)){
				playVoice();
			}
		}

	}
	//暂停播放音频
	public void stopClick() {
		stopPlayVoice();
	}
	//  播放(启动进度定时器，再通知mediaPlayerHandler加载或继续播放)
    private void playVoice()
    {
    	if(!TextUtils.isEmpty(voiceUrl)){
	    	// A cancelled Timer cannot be scheduled again, which is why stopPlayVoice nulls it and
	    	// a new one is made here.
	    	if(mTimer==null){
				mTimer = new Timer();
			}
			// Runs MyTimerTask every 500 ms from now on, for progress updates.
			mTimer.schedule(new MyTimerTask(), 0, 500);
	 		mIBPlayVoice.setVisibility(View.GONE);
	 		mIBStopVoice.setVisibility(View.VISIBLE);
	 		 // The actual load or resume happens on the main thread in mediaPlayerHandler.
	 		 mediaPlayerHandler.sendEmptyMessage(0);

		}
    }
 	//	停止(需要停止定时器)
     private void stopPlayVoice() {
        // stop and reset are skipped when already stopped; stopPlayVoice also runs from onDestroy
        // and on completion.
        if (mediaPlayer != null&&playState!=STATE_STOPED) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        mSBVoiceProgress.setProgress(0);
		mSBVoiceProgress.setSecondaryProgress(0);
        playState = STATE_STOPED;
        //播放状态默认为stop状态时候的播放图标时需要根据是否是自动播放来设置播放图标
        if(!isAutoPlayFlag&&!TextUtils.isEmpty(voiceUrl)){
        	// The play icon shows as enabled only in manual mode when a URL is selected.
        	mIBPlayVoice.setImageResource(R.drawable.icon_voice_can_playing);
        }else{
        	mIBPlayVoice.setImageResource(R.drawable.icon_voice_not_playing);
        }
        mIBPlayVoice.setVisibility(View.VISIBLE);
 		mIBStopVoice.setVisibility(View.GONE);
 		mIBStopVoice.setImageResource(R.drawable.icon_voice_stop);
 		// Cancelling and purging ends the progress updates; the null field makes playVoice build a
 		// new timer next time.
 		if (mTimer != null){
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
    }
     Handler mediaPlayerHandler=new Handler(){
          @Override
    		public void handleMessage(Message msg) {

    			try
    			{
    				// Any state other than paused reloads voiceUrl from scratch; a paused player
    				// just resumes.
    				if (playState != STATE_PAUSED) {
    					// 重置mediaplayer的资源
  						mediaPlayer.reset();
    					mediaPlayer.setDataSource(voiceUrl);
    					// Returns at once; playback begins in preparedListener once the source is
    					// ready.
    					mediaPlayer.prepareAsync();
    				} else {
    					mediaPlayer.start();
    				}
    			} catch (IllegalArgumentException e)
    			{
    				e.printStackTrace();
    			} catch (IllegalStateException e)
    			{
    				e.printStackTrace();
    			} catch (IOException e)
    			{
    				e.printStackTrace();
    			}

    			super.handleMessage(msg);
    		}
      };

    /** 当进入该界面时立即刷新图片上的点位置 */
    @Override
	public void onResume() {
		super.onResume();
		// The attacher is built from a message; the isAttacherInited flag in the handler keeps
		// later resumes from rebuilding it.
		handler.sendEmptyMessage(0);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Creating the attacher once keeps a single matrix listener and tap listener on the
			// image.
			if (!isAttacherInited) {
				mAttacher = new PhotoViewAttacher(mIVGuideImage);
				mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
				// CENTER_CROP sets the image's initial fit, and with it the first display rect the
				// markers use.
				mAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
					@Override
					public void onViewTap(View view, float x, float y) {
						if (mRLBottom.getVisibility() == View.VISIBLE) {
							mRLBottom.setVisibility(View.GONE);
						}
					}
				});
				// First bounds of the image; matrix changes replace them.
				mImageRect = mAttacher.getDisplayRect();
				isAttacherInited = true;
			}
		}
	};

	/**
	 * 监听图片移动，计算出图片的四个边的位置 mImageRect.left mImageRect.top mImageRect.right mImageRect.bottom
	 * 来重新计算原坐标系下的Point.x和Point.y的位置，
	 * 从而用实时地调整“点位”图片在真实地图中的位置，同时也计算出与“点位”对应的显示名称的位置并调整。
	 */
	private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {
		@Override
		public void onMatrixChanged(RectF rect) {
			mImageRect = rect;

			// The first matrix change creates the marker views, and later ones only move them.
			if(mIVListPoints.size()>0){
				movePoints();
			}else{
				addPoints();
			}

		}
	}

	/**
	 * Rebuilds one marker view per point in mAllPoints, in the same order, which movePoints relies
	 * on when it matches views by index.
	 */
	private synchronized void addPoints() {//添加景点
		for (ImageView iv : mIVListPoints) {
			mRLGuide.removeView(iv);
		}
		mIVListPoints.clear();
		for (int i = 0; i < mAllPoints.size(); i++) {
			ViewPoint p = mAllPoints.get(i);
			// Maps guide coordinates to the screen, for example x 250 on a 1000-wide guide with
			// bounds 100..2100 gives 250/1000*2000+100 = 600.
			double x = (double) p.getX() / guideInfo.getWidth() * (mImageRect.right - mImageRect.left)
					+ mImageRect.left;
			double y = (double) p.getY() / guideInfo.getHeight() * (mImageRect.bottom - mImageRect.top)
					+ mImageRect.top;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(60, 60);
			// The 60x60 icon is centred horizontally on the point and its bottom edge rests on it,
			// so 600 gives leftMargin 570.
			lp.leftMargin = (int) x - 30;
			lp.topMargin = (int) y - 60;

			ImageView iv = new ImageView(this);
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setImageResource(R.drawable.map_point_overlay1);
			// Index captured for the click listener, to look up the point in mAllPoints.
			final int t = i;
			iv.setOnClickListener(new View.OnClickListener() {//监听景点点击
						@Override
						public void onClick(View v) {
							// When the panel is already open, the shown point only changes if a
							// point was clicked before; otherwise the panel opens on this point.
							if (mRLBottom.getVisibility() == View.VISIBLE) {
								if (mPointClicked != null) {
									 mPointClicked = mAllPoints.get(t);
									mTVBottomName.setText(mPointClicked.getPointName());
									mTVBottomDetail.setText("详情");
								}
							} else {
								mRLBottom.setVisibility(View.VISIBLE);
								mPointClicked = mAllPoints.get(t);
								mTVBottomName.setText(mPointClicked.getPointName());
								mTVBottomDetail.setText("详情");

							}
							// In auto mode the location logic owns voiceUrl, so taps do not change
							// it.
							if(!isAutoPlayFlag){
								String url =  mPointClicked.getUrl();
								if(TextUtils.isEmpty(url)){
									// An empty URL is stored as is, which leaves the play button
									// disabled.
									voiceUrl = url;
								}else{
									voiceUrl = "http://www.scenic-guide.example/app/"+mPointClicked.getUrl();
								}
								// Stops any current audio and refreshes the play icon for the new
								// URL.
								stopPlayVoice();
							}


						}
					});
			mIVListPoints.add(iv);
			mRLGuide.addView(iv);
		}
		displayLocationPin(); // 添加点后再显示当前点位置

	}
	/**
	 * 地图移动点击时 要移动所有的景点
	 */
	public void movePoints() {

		// Assumes mIVListPoints matches mAllPoints by index, as built by addPoints.
		for (int i = 0; i < mAllPoints.size(); i++) {
			ViewPoint p = mAllPoints.get(i);
			double x = (double) p.getX() / guideInfo.getWidth() * (mImageRect.right - mImageRect.left) + mImageRect.left;
			double y = (double) p.getY() / guideInfo.getHeight() * (mImageRect.bottom - mImageRect.top) + mImageRect.top;

			ImageView iv = mIVListPoints.get(i);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv
					.getLayoutParams();
			lp.leftMargin = (int) x - 30;
			lp.topMargin = (int) y - 60;
			iv.setLayoutParams(lp);
		}
		displayLocationPin();
	}
	/** 变更客体的实时定位显示，如果不在该景点应该隐藏其位置 */
	private void displayLocationPin() {
		// The pin is shown only inside the guide area with margins of 30 on each side, 0 above and
		// 60 below; otherwise it is hidden.
		if (mIVCurrentLoc != null&&mPointCurrent!=null&&
				mPointCurrent.getX()>=-30 &&
				mPointCurrent.getX()<=(guideInfo.getWidth()+30) &&
				mPointCurrent.getY()>=0 &&
				mPointCurrent.getY()<=(guideInfo.getHeight()+60) )
		{
			double x = (double) mPointCurrent.getX() / guideInfo.getWidth()
					* (mImageRect.right - mImageRect.left) + mImageRect.left;
			double y = (double) mPointCurrent.getY() / guideInfo.getHeight()
					* (mImageRect.bottom - mImageRect.top) + mImageRect.top;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					60, 60);
			lp.leftMargin = (int) (x - 30);
			lp.topMargin = (int) (y - 60);
			mIVCurrentLoc.setLayoutParams(lp);
			mIVCurrentLoc.setVisibility(View.VISIBLE);
		} else if (mIVCurrentLoc != null) {
			mIVCurrentLoc.setVisibility(View.GONE);
		}
	}
	/** 点击详情事件 */
	public void detailClick() { //跳转子景点
		// Audio is stopped before leaving for the sub-scenic page.
		if(mediaPlayer.isPlaying()){  //如果播放音频就根据音频播放状态去停止
			stopPlayVoice();
		}
		Bundle bundle= new Bundle();
		Scenic scenics=new Scenic();
		scenics.setScenicname(mPointClicked.getPointName());
		// The view point's id becomes the Scenic id the detail page receives.
		scenics.setId(mPointClicked.getPointId());//子景点ID
		bundle.putSerializable("key", scenics);
		bundle.putInt("types", 1);
		// Opens the detail page with "types" set to 1.
		pageJumpResultActivity(this,SubScenicDetailActivity.class, bundle);
    }
   //根据当前设备坐标与各景点语音的距离，决定是否播放新的语音
	private void RecentlyObtainedVoices (final double lat1,final double lng1){
		final List<ViewPoint>  list = new ArrayList<ViewPoint>();
		// Nothing new is picked while audio is playing.
		if(STATE_PLAYING!=playState){
			LatLng currentLl = new LatLng(lat1, lng1);
              LogUtil.d("ddd", "ScenicGuideActivity:判断是否播放音频+"+
            		  lat1+":"+lng1);
				for(int i=0;i<scenicVoices.size();i++){
				   double lng_= Double.valueOf(scenicVoices.get(i).getLng());
				   double lat_= Double.valueOf(scenicVoices.get(i).getLat());
				   LatLng viewPointLl = new LatLng(lat_, lng_);
				  aDistance = DistanceUtil.getDistance(currentLl, viewPointLl);
				  String distance1 = scenicVoices.get(i).getDistance();
				  // Points with no distance of their own use 100 as the trigger distance.
				  if(TextUtils.isEmpty(distance1)){
					  distance = 100;
				  }else{
					  distance = Double.parseDouble(distance1);
				  }
				  // Each URL triggers only once per activity, as recorded in urls.
				  if(aDistance<distance&&!urls.contains(scenicVoices.get(i).getUrl())){
					  LogUtil.d("ddd", "ScenicGuideActivity:可以播放音频+"+i);
					  ViewPoint ssv = scenicVoices.get(i);
					  ssv.setaDistance(String.valueOf(aDistance));
					  list.add(ssv);
				  }
				}
				if(list.size()!=0){
					if(list.size()>1){//有多条语音 优先播放距离此点最近的那条语音
						// Sorted by the distance just stored on each point, so the nearest one is
						// first.
						Collections.sort(list, new Comparator<ViewPoint>() {
							@Override
							public int compare(ViewPoint x1, ViewPoint x2) {
								return Double.compare(Double.parseDouble(x1.getaDistance()), Double.parseDouble(x2.getaDistance()));
							}
						});
					}
					ViewPoint voice = list.get(0);
					//开始播放音频之前手机需要震动一下 来提醒是否需要
					Vibrator vibrator = (Vibrator) getApplication().getSystemService(
							Service.VIBRATOR_SERVICE);
					// Vibrates for 2000 ms before playback starts.
					vibrator.vibrate(2000);
					voiceUrl = "http://www.scenic-guide.example/app/"+voice.getUrl();
					playVoice();
					// Recorded so that this point is skipped on later fixes.
					urls.add(voice.getUrl());
				}
			}

     }
 	/**
 	 * URLs already triggered by location during this activity.
 	 */
 	private List<String> urls = new ArrayList<String>();//播放音频的点的URL数组
	/**
	 * 将当前经纬度换算为导览图上的坐标，并记入历史点
	 * @param lat
	 * @param lng
	 */
	private void RecentlyObtainedCurrentLoc(double lat,double lng){
		LogUtil.d("ccc","当前点的位置"+lng+":"+lat);
         //获取从数据库中提取的地图坐标
				/*
				 * 1,确定经度和纬度的差值
				 * */
				left_top_lng =Double.parseDouble(guideInfo.getTopLeftLng())*MULTIPLE;
				// Corner strings are parsed on every fix; a malformed value throws
				// NumberFormatException.
				left_top_lat =Double.parseDouble(guideInfo.getTopLeftLat())*MULTIPLE;
				right_bom_lat =Double.parseDouble(guideInfo.getBottomRightLat())*MULTIPLE;
				right_bom_lng =Double.parseDouble(guideInfo.getBottomRightLng())*MULTIPLE;
				LogUtil.d("xxx", "地图坐标"+left_top_lng+":"+
						left_top_lat +":"+
								right_bom_lat +":"+
										right_bom_lng);

				/*
				 * 2,计算游客在地图中的位置
				 * */
				double x = (lng*MULTIPLE-left_top_lng)/(right_bom_lng-left_top_lng)*guideInfo.getWidth();
				// Linear interpolation between the corners, for example with corner lngs 104.000
				// and 104.010, lng 104.005 gives x = 0.5 * width; y grows as latitude falls, since
				// the top has the larger latitude.
				double y = (left_top_lat-lat*MULTIPLE)/(left_top_lat-right_bom_lat)*guideInfo.getHeight();
				// Truncated to int pixel coordinates in guide space.
				mPointCurrent.setX((int) x);
				mPointCurrent.setY((int) y);
				if(historyPoints==null){
					historyPoints = new ArrayList<ViewPoint>();
				}

				ViewPoint temp = new ViewPoint();
				temp.setX(mPointCurrent.getX());
				temp.setY(mPointCurrent.getY());
				// Each fix appends a copy, so history points do not change when mPointCurrent
				// moves later.
				historyPoints.add(temp);

	}
	private void locationClient() { //定位使用多次定位
		BDLocationUtil.getInstance().startMultiLoc(10000, locationListener);
	}
	BDLocationListener locationListener = new BDLocationListener() {
		@Override
	    public void onReceiveLocation(BDLocation location) {
			// Only fixes with one of the accepted location types are used; others are ignored
			// without any message.
			if (null != location && (BDLocation.TypeGpsLocation == location.getLocType() ||
					BDLocation.TypeNetWorkLocation == location.getLocType() || 66 == location.getLocType())) {

			    lat1 = location.getLatitude();
			    lng1 = location.getLongitude();
			    // Double.MIN_VALUE values are rejected as invalid coordinates.
			    if(lat1 != Double.MIN_VALUE  && lng1 != Double.MIN_VALUE){

			    	long t = System.currentTimeMillis();
	                // A fix is handled only if more than LOC_DELAY_TIME ms have passed since time.
	                if (t - time > LOC_DELAY_TIME ) {
	                	   if(isFirstLoc){
			                	 commonUtil.shortToast("开始定位");
			                	 isFirstLoc = false;
			                	 LogUtil.d("ddd", "ScenicGuideActivity:开始定位");
			                 }
	                      // The audio check runs before the position update and uses the raw
	                      // lat/lng.
	                      if(scenicVoices!=null&&scenicVoices.size()>0&&hasVoice){
	                    	  LogUtil.d("ddd", "ScenicGuideActivity:判断是否播放音频");
	                    	  RecentlyObtainedVoices(lat1,lng1);
	                       }

	                      // The pin point must exist before RecentlyObtainedCurrentLoc sets its
	                      // coordinates.
	                      if (mPointCurrent == null) {
	      					mPointCurrent = new ViewPoint();
	      					mPointCurrent.setX(-100);
	      					mPointCurrent.setY(-100);
	      					}
	                      mPointCurrent.setLat(String.valueOf(lat1));
	    				  mPointCurrent.setLng(String.valueOf(lng1));
	    				  RecentlyObtainedCurrentLoc(lat1,lng1);
	    				  // The pin view is added once, hidden, and displayLocationPin places it.
	    				  if (mIVCurrentLoc == null) { //添加当前点的位置
	    						mIVCurrentLoc = new ImageView(ScenicGuideActivity.this);
	    						mIVCurrentLoc
	    								.setImageResource(R.drawable.map_point_overlay2);
	    						mIVCurrentLoc.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    						mIVCurrentLoc.setVisibility(View.GONE);
	    						mRLGuide.addView(mIVCurrentLoc);
	    					}
	    					// Moves the pin and then draws the newest trail segment.
	    					displayLocationPin();
	    					drawHistoryLines();

                   	 }

			    }else{
			    	 commonUtil.shortToast("经纬度坐标无效");
			    }
            }
	    }


	};

	/**
	 * Modal dialog that cannot be dismissed by touching outside; its answer sets isAutoPlayFlag.
	 */
	public void isLocationDialog() {
		  final Dialog builder = new Dialog(this, R.style.dialog);
		  builder.setContentView(R.layout.my_dialog);
		  TextView title = (TextView) builder.findViewById(R.id.dialog_title);
		  TextView content = (TextView) builder.findViewById(R.id.dialog_content);
		  title.setText("提醒");
		  content.setText("是否开启自动导览模式？\n"+"(提示:自动导览模式需要消耗流量进行定位和语音播报服务)");
		  final Button confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
		  Button cancel_btn = (Button) builder.findViewById(R.id.dialog_cancle);
		  confirm_btn.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
					// Disabled at once so that a second tap cannot start location updates twice.
					confirm_btn.setEnabled(false);
					locationClient(); //多次定位
					isAutoPlayFlag = true;
					commonUtil.shortToast("定位正在启动中");
					builder.dismiss();
			    }
		  });
		  cancel_btn.setOnClickListener(new View.OnClickListener() {
			  @Override
              public void onClick(View v) {
			      isAutoPlayFlag = false;
			      builder.dismiss();
			    }
		  });
		  builder.setCanceledOnTouchOutside(false);
		  builder.show();
		}
	@Override
	public void onDestroy() {
		// Stops audio and clears pending messages before releasing the player, so no handler
		// touches it afterwards.
		stopPlayVoice();
		handlers.removeMessages(1);
		mediaPlayerHandler.removeMessages(0);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		BDLocationUtil.getInstance().stopLoc();
        // The recycled bitmap is nulled so that later trail drawing is skipped.
        if(null!=guideBitmap&&!guideBitmap.isRecycled()){
	        guideBitmap.recycle();
	        guideBitmap=null;
        }
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Location updates pause while the activity is not visible.
		BDLocationUtil.getInstance().stopLoc();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Only auto mode restarts location updates on return.
		if (isAutoPlayFlag) {
			locationClient();
		}
	}
	private synchronized void drawHistoryLines() { //绘制导览的游览路线
		// A segment needs at least two history points; without the guide bitmap there is nothing
		// to draw on.
		if (guideBitmap != null && historyPoints != null && historyPoints.size() >= 2) {
			if(lineCanvas==null){
				lineCanvas = new Canvas(guideBitmap);
			}
			Paint linePaint = new Paint();
		    linePaint.setAntiAlias(true);
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setStrokeWidth(3);
			linePaint.setColor(Color.parseColor("#9CFD55"));
			// Only the newest segment is drawn, since the older ones are already painted into the
			// bitmap.
			ViewPoint point = historyPoints.get(historyPoints.size()-1);
			double xposCurrent = point.getX();
		    double yposCurrent = point.getY();

		    ViewPoint point_ = historyPoints.get(historyPoints.size()-2);
		    double xpos_ = point_.getX();
		    double ypos_ = point_.getY();
		    //绘制当前历史点与上一个历史点的连接直线
		    lineCanvas.drawLine((float)(xpos_), (float)(ypos_), (float)(xposCurrent), (float)(yposCurrent), linePaint);
		    // Redraws the image view so the new segment shows.
		    mIVGuideImage.invalidate();

		}
	}
	@Override
	public void onClick(View v) {
		// Dispatches the clicks of the views registered in init.
		switch(v.getId()){

		case R.id.scenic_spot_detail_playbtn_voice: //播放语音
			playClick();

			break;
		// 停止播放图标
		case R.id.scenic_spot_detail_stopbtn_voice:
			stopClick();

			break;
		case R.id.scenicguide_bottom_detail:
			detailClick();
			break;

		case R.id.head_back:
			finshAnim(this);
			break;
		}

	}
	// 音频定时器任务类
    class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Progress messages are posted only while playing; the task runs on the Timer thread,
			// so the UI is updated through the handler.
			if (mediaPlayer!=null&&playState == STATE_PLAYING) {
				// 发送空消息到主线程
				handlers.sendEmptyMessage(1);
			}

		}
	}
 // 处理消息
	@SuppressLint("HandlerLeak")
	private Handler handlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 获取播放进度
				int currentPosition = mediaPlayer.getCurrentPosition();
				int duration = mediaPlayer.getDuration();

				if (duration > 0) {
				    // Scales position into the 0..100 bar, for example 30000 of 120000 ms gives
				    // 25; the zero check avoids dividing by an unknown duration.
				    long pos = mSBVoiceProgress.getMax()* currentPosition/ duration;
				    mSBVoiceProgress.setProgress((int) pos);
				}
				// Playback that has reached the full duration stops and resets the controls.
				if(currentPosition==duration){
					stopPlayVoice();

				}
				break;
			default:
				break;
			}
		}
	};
	private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		// percent is 0..100, which matches the seek bar maximum set in initView.
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// 更新缓冲条
			mSBVoiceProgress.setSecondaryProgress(percent);
		}
	};
	// 音频文件缓冲完毕后执行
	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Starts as soon as preparation ends and marks the state as playing, which lets the
			// timer task post progress.
			mp.start();
			playState = STATE_PLAYING;
			mIBPlayVoice.setVisibility(View.GONE);
			mIBStopVoice.setVisibility(View.VISIBLE);
		}
	};
}
