/*
 * Shows a scenic guide map read from a JSON config in the app's assets, places a tappable pin on
 * the image for each point, and plays a point's audio either when the user presses play after
 * tapping its pin or automatically as device location comes near a point. initActivity parses the
 * config into info, keeps the points that have audio in scenicVoices, and asks through a dialog
 * whether to start auto-guide. onResume posts to a handler that attaches a PhotoViewAttacher; its
 * first matrix change creates the pins and later changes move them. Each accepted location fix is
 * converted to image pixels, moves the location pin, draws a trail segment and may start the
 * nearest unplayed voice. Playback state is shared through playState, voiceUrl and mTimer by the
 * buttons, the MediaPlayer listeners and two handlers, and stopPlayVoice resets all three.
 */
package com.zendetro.cd.ui.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.location.BDLocationUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.GuideInfo;
import com.zendetro.cd.bean.ScenicSpotsEntiy;
import com.zendetro.cd.bean.ViewPoint;
import com.zendetro.cd.bean.Voice;
import com.zendetro.cd.ui.navigation.SubScenicDetailActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

/**
 * 导航
 */
public class NavigationFragment extends BaseFragment implements OnClickListener {
    /**
     * Points with a non-empty url, taken from a clone of info's point list so that removals here
     * leave mAllPoints intact; only these are searched for automatic audio.
     */
    private List<ViewPoint> scenicVoices;
    /**
     * True when scenicVoices still has entries after filtering; it gates the automatic voice
     * search and hides the voice controls when false.
     */
    private boolean hasVoice = false;
    // 播放器的各种状态
    private final int STATE_STOPED = 0, STATE_PLAYING = 1, STATE_PAUSED = 3;
    /**
     * Set to STATE_PLAYING only in onPrepared and back to STATE_STOPED by stopPlayVoice; the timer
     * reports progress only while it is PLAYING, and RecentlyObtainedVoices does nothing while it
     * is PLAYING.
     */
    private int playState = STATE_STOPED; // 0 : stoped ; 1 : playing ; 3: paused
    /**
     * Full audio URL to play; when empty, playClick and playVoice do nothing. Pin taps set it only
     * outside auto-guide, and RecentlyObtainedVoices sets it from location.
     */
    private String voiceUrl = "";
    private MediaPlayer mediaPlayer;// 语音播放
    /**
     * Set once the user confirms the auto-guide dialog; while true, pin taps no longer change
     * voiceUrl, the play button is ignored and onStart restarts location.
     */
    private boolean isAutoPlayFlag = false;
    private LinearLayout voiceLayout; // 整个声音的layout
    private ImageButton mIBPlayVoice, mIBStopVoice;
    private SeekBar mSBVoiceProgress;
    /**
     * Created lazily in playVoice and cancelled and nulled in stopPlayVoice; onPrepared checks it
     * for null, so a stop that comes while the player is still preparing keeps that audio from
     * starting.
     */
    private Timer mTimer;

    /**
     * Parsed config: image width and height in pixels, the map's corner coordinates and the point
     * list; every position calculation reads it.
     */
    private GuideInfo info;

    /**
     * Mutable ARGB_8888 copy of the map drawable, so lineCanvas can draw the walking trail
     * straight into the image shown.
     */
    private Bitmap guideBitmap;
    private Canvas lineCanvas;
    /**
     * Used only to show the start toast on the first accepted fix.
     */
    private boolean isFirstLoc = true;
    /**
     * Minimum milliseconds between two handled location fixes; fixes that come sooner are dropped.
     */
    private static final int LOC_DELAY_TIME = 5000;

    private PhotoViewAttacher mAttacher;
    /**
     * Makes the handler build the attacher only on the first onResume.
     */
    private boolean isAttacherInited;
    /**
     * On-screen rectangle of the displayed image, replaced on every matrix change; all pin
     * positions are computed against it.
     */
    private RectF mImageRect;
    /**
     * Coordinates are multiplied by this before the linear map to pixels; both sides of each ratio
     * are scaled, so the result matches the unscaled ratio.
     */
    private static final int MULTIPLE = 1000;// 经纬度坐标放大倍数
    //显示现在位置的小图标和位于底部的景点名与景点详情按钮
    private ImageView mIVCurrentLoc;
    private RelativeLayout mRLBottom;
    private TextView mTVBottomName, mTVBottomDetail;

    private PhotoView mIVGuideImage;

    private RelativeLayout mRLGuide;

    //地图数据与临时数据
    private List<ViewPoint> mAllPoints;
    /**
     * Pin views in the same order as mAllPoints, so movePoints can pair index i of both lists.
     */
    private List<ImageView> mIVListPoints;

    /**
     * Point of the last tapped pin; detailClick reads its name and id.
     */
    private ViewPoint mPointClicked;
    /**
     * Device position in image pixels, created at (-100,-100) on the first accepted fix and then
     * overwritten by RecentlyObtainedCurrentLoc.
     */
    private ViewPoint mPointCurrent;
    /**
     * Reused by RecentlyObtainedVoices: aDistance is the measured distance to a point, distance is
     * that point's trigger radius.
     */
    private double aDistance, distance;
    /**
     * Every converted position in arrival order; drawHistoryLines joins only the last two.
     */
    private List<ViewPoint> historyPoints;

    /**
     * Map corner coordinates multiplied by MULTIPLE, recomputed on every fix.
     */
    private double left_top_lng, left_top_lat, right_bom_lat, right_bom_lng;


    public static NavigationFragment newInstance() {
        return new NavigationFragment();
    }

    @Override
    protected int initUI() {
        return R.layout.home_navigation;
    }

    @Override
    protected void initViews() {
        mIVGuideImage = (PhotoView) rootView.findViewById(R.id.scenicguide_guidimage);
        mRLGuide = (RelativeLayout) rootView.findViewById(R.id.scenicguide_point_layout);

        mRLBottom = (RelativeLayout) rootView.findViewById(R.id.scenicguide_bottom_layout);
        mTVBottomName = (TextView) rootView.findViewById(R.id.scenicguide_bottom_point_name);
        mTVBottomDetail = (TextView) rootView.findViewById(R.id.scenicguide_bottom_detail);

        mIBPlayVoice = (ImageButton) rootView.findViewById(R.id.scenic_spot_detail_playbtn_voice);
        mIBStopVoice = (ImageButton) rootView.findViewById(R.id.scenic_spot_detail_stopbtn_voice);
        mSBVoiceProgress = (SeekBar) rootView.findViewById(R.id.scenic_spot_detail_seekbar_voice);
        voiceLayout = (LinearLayout) rootView.findViewById(R.id.scenic_spot_detail_voice_layout);

        // All three clickable views share this fragment as listener and onClick tells them apart
        // by id.
        mIBPlayVoice.setOnClickListener(this);
        mTVBottomDetail.setOnClickListener(this);
        mIBStopVoice.setOnClickListener(this);
    }

    @Override
    protected void initActivity() {
        // The config is parsed first because every later step reads info; a JSONException is
        // printed and setup carries on.
        try {
            getgson(getbuilerStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All setup below runs only when NetUtil reports a network; otherwise NetUtil.setNetwork
        // is called and the map, player, seek bar and dialog are not set up.
        if (NetUtil.checkNetWorkStatus(getActivity())) {
            mAllPoints = info.getPoints();
            // ArrayList.clone gives a new list holding the same ViewPoint objects, so the
            // setaDistance calls made later also show through mAllPoints.
            scenicVoices = (List<ViewPoint>) ((ArrayList<ViewPoint>) info.getPoints()).clone();
            // Removing through the iterator drops points whose url is null or empty without a
            // ConcurrentModificationException.
            for (Iterator<ViewPoint> iterator = scenicVoices.iterator(); iterator.hasNext(); ) {
                ViewPoint type = iterator.next();
                if (TextUtils.isEmpty(type.getUrl())) {
                    iterator.remove();
                }
            }
            // decodeResource gives an immutable bitmap; the mutable copy is needed for new
            // Canvas(guideBitmap) in drawHistoryLines.
            guideBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scenic).copy(
                    Bitmap.Config.ARGB_8888, true);
            // The info bar stays hidden until a pin is tapped.
            mRLBottom.setVisibility(View.GONE);

            mIVGuideImage.setImageBitmap(guideBitmap);

            mIVListPoints = new ArrayList<ImageView>();

            //声音部分
            hasVoice = scenicVoices.isEmpty() ? false : true;

            // One player is built and reused; each new voice goes through reset, setDataSource and
            // prepareAsync in mediaPlayerHandler.
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
                mediaPlayer.setOnPreparedListener(preparedListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A 0..100 scale lets the buffering percent from onBufferingUpdate be shown directly
            // as secondary progress.
            mSBVoiceProgress.setMax(100);
            mSBVoiceProgress.setProgress(0);
            mSBVoiceProgress.setSecondaryProgress(0);
            mSBVoiceProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                // Seek target in milliseconds, computed while dragging and applied when the finger
                // lifts.
                private int targetPosition;

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // targetPosition changes only while audio is playing, so a drag made while
                    // stopped seeks to the last value computed (0 at first).
                    mediaPlayer.seekTo(targetPosition);
                    mSBVoiceProgress.setProgress(seekBar.getProgress());
                    mSBVoiceProgress.setSecondaryProgress(seekBar.getProgress());

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            int duration = mediaPlayer.getDuration();
                            // Maps bar progress to time: progress 25 of max 100 on a 200000 ms
                            // clip gives 25 * 200000 / 100 = 50000 ms.
                            targetPosition = (progress * duration) / seekBar.getMax();

                        }
                    }
                }

            });
            // The dialog decides whether location-based auto-guide starts.
            isLocationDialog();

            if (!hasVoice) {
                voiceLayout.setVisibility(View.GONE);
            }
        } else {
            NetUtil.setNetwork(getActivity());
        }
    }

    /**
     * Manual play works only outside auto-guide and after a tapped pin with audio has set
     * voiceUrl.
     */
    public void playClick() {
        if (!isAutoPlayFlag && !TextUtils.isEmpty(voiceUrl)) {
            playVoice();
        }
    }

    public void stopClick() {
        stopPlayVoice();
    }

    //音乐播放的监听
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // The buffering percent is in the same 0..100 range as the seek bar max.
            mSBVoiceProgress.setSecondaryProgress(percent);

        }
    };

    // 开始录音播放
    private void playVoice() {
        if (!TextUtils.isEmpty(voiceUrl)) {
            if (mTimer == null) {
                mTimer = new Timer();
            }
            // Sends a broadcast with the plain action string "stop" before this fragment starts
            // its own audio.
            Intent intent = new Intent("stop");
            getActivity().sendBroadcast(intent);

            // Progress is polled every 500 ms on the Timer's thread; MyTimerTask only posts to
            // handlers, so seek bar updates run on the main thread.
            mTimer.schedule(new MyTimerTask(), 0, 500);
            mIBPlayVoice.setVisibility(View.GONE);
            mIBStopVoice.setVisibility(View.VISIBLE);
            // The message value is not read; the handler picks between resuming and reloading from
            // playState.
            mediaPlayerHandler.sendEmptyMessage(STATE_STOPED);
        }

    }

    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * fragment, and the MediaPlayer calls below run there.
     */
    Handler mediaPlayerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {

                // Any state but paused reloads voiceUrl from scratch. prepareAsync() loads it off
                // the main thread, and the OnPreparedListener starts playback and sets
                // STATE_PLAYING.
                if (playState != STATE_PAUSED) {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(voiceUrl);
                    mediaPlayer.prepareAsync();
                } else {
                    mediaPlayer.start();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    //音乐播放资源准备好的监听
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // mTimer is null after stopPlayVoice, so audio that finishes preparing after a stop or
            // after onDestroy is not started.
            if (mTimer == null) {
                return;
            }
            mp.start();
            playState = STATE_PLAYING;
            mIBPlayVoice.setVisibility(View.GONE);
            mIBStopVoice.setVisibility(View.VISIBLE);
        }
    };

    // 停止语音播放并重置播放控件
    private void stopPlayVoice() {
        // stop and reset run only after a play has reached PLAYING; the seek bar, buttons,
        // playState and timer are reset either way.
        if (mediaPlayer != null && playState != STATE_STOPED) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        mSBVoiceProgress.setProgress(0);
        mSBVoiceProgress.setSecondaryProgress(0);
        playState = STATE_STOPED;

        if (isAutoPlayFlag || TextUtils.isEmpty(voiceUrl)) {
            mIBPlayVoice.setImageResource(R.drawable.icon_voice_not_playing);
        } else {
            mIBPlayVoice.setImageResource(R.drawable.icon_voice_not_playing);
        }
        mIBPlayVoice.setVisibility(View.VISIBLE);
        mIBStopVoice.setVisibility(View.GONE);
        mIBStopVoice.setImageResource(R.drawable.icon_voice_stop);

        // A cancelled Timer cannot schedule tasks again, so it is dropped here and playVoice
        // creates a new one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    /**
     * Runs on the Timer's background thread and only sends a message when a player exists and
     * playState is PLAYING.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            if (mediaPlayer != null) {
                if (playState == STATE_PLAYING) {
                    handlers.sendEmptyMessage(HANDLER_WHAT_PROGRESS_UPDATE);
                }
            }
        }
    }

    private static final int HANDLER_WHAT_PROGRESS_UPDATE = 1;
    @SuppressLint("HandlerLeak")
    private Handler handlers = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLER_WHAT_PROGRESS_UPDATE:
                    int position = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    if (duration > 0) {
                        // Converts time to bar progress: position 30000 of duration 120000 with
                        // max 100 gives 100 * 30000 / 120000 = 25.
                        long pos = mSBVoiceProgress.getMax() * position / duration;
                        mSBVoiceProgress.setProgress((int) pos);
                    }
                    // Reaching the end, or finding the player no longer playing, resets the
                    // controls and timer through stopPlayVoice.
                    if (position == duration || !mediaPlayer.isPlaying()) {
                        stopPlayVoice();
                    }
                    break;
            }
        }
    };

    /**
     * PhotoView reports the image's display rectangle after each zoom, pan or layout change, and
     * the pins follow it here.
     */
    private class MatrixChangeListener implements OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(RectF rect) {
            mImageRect = rect;
            // The first callback creates the pins; later ones only move the existing views.
            if (mIVListPoints.size() > 0) {
                movePoints();
            } else {
                addPoints();
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting instead of calling directly runs the attacher setup in a later main-loop
        // message.
        handler.sendEmptyMessage(0);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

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
                        // Tapping the map hides the info bar for the selected point.
                        if (mRLBottom.getVisibility() == View.VISIBLE) {
                            mRLBottom.setVisibility(View.GONE);
                        }

                    }
                });
                // Seeds the rectangle before the first matrix change arrives.
                mImageRect = mAttacher.getDisplayRect();

                isAttacherInited = true;
            }

        }

    };

    /**
     * Removes any earlier pin views, then builds one 60x60 pin per point in mAllPoints order and
     * adds it to the overlay layout.
     */
    private synchronized void addPoints() {
        for (ImageView iv : mIVListPoints) {
            mRLGuide.removeView(iv);
        }

        mIVListPoints.clear();
        for (int i = 0; i < mAllPoints.size(); i++) {
            ViewPoint point = mAllPoints.get(i);
            // Scales config pixels to the display rectangle: x 500 of width 1000 with rect left 0
            // and right 2000 gives 0.5 * 2000 + 0 = 1000.
            double xPos = ((double) point.getX() / info.getWidth()) * (mImageRect.right - mImageRect.left)
                    + mImageRect.left;
            double yPos = ((double) point.getY() / info.getHeight()) * (mImageRect.bottom - mImageRect.top)
                    + mImageRect.top;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(60, 60);
            // Offsets of 30 left and 60 up put the bottom centre of the 60 px marker on the point.
            params.leftMargin = (int) xPos - 30;
            params.topMargin = (int) yPos - 60;

            ImageView iv = new ImageView(getActivity());
            iv.setLayoutParams(params);
            iv.setScaleType(ScaleType.FIT_CENTER);
            iv.setImageResource(R.drawable.map_point_overlay1);
            // The captured index picks the point in mAllPoints when this pin is tapped.
            final int pointIndex = i;
            iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // While the bar is already showing, the selection changes only if some pin was
                    // tapped before.
                    if (mRLBottom.getVisibility() == View.VISIBLE) {
                        if (mPointClicked != null) {
                            mPointClicked = mAllPoints.get(pointIndex);
                            mTVBottomName.setText(mPointClicked.getPointName());
                            mTVBottomDetail.setText("详情");
                        }
                    } else {
                        mRLBottom.setVisibility(View.VISIBLE);
                        mPointClicked = mAllPoints.get(pointIndex);
                        mTVBottomName.setText(mPointClicked.getPointName());
                        mTVBottomDetail.setText("详情");
                    }
                    // In auto-guide mode a tap only shows the name; voiceUrl stays under location
                    // control.
                    if (!isAutoPlayFlag) {
                        String url = mPointClicked.getUrl();
                        // An empty url keeps voiceUrl empty so play does nothing; otherwise the
                        // relative path is joined to the fixed base address.
                        if (TextUtils.isEmpty(url)) {
                            voiceUrl = url;
                        } else {
                            voiceUrl = "http://www.guide-host.example/app/" + url;
                        }

                        // Changing pins stops any current audio and resets the controls; the new
                        // audio starts only on the next play press.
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
     * Reuses the views from addPoints and only updates their margins, which needs one view per
     * point in the same order.
     */
    public void movePoints() {
        for (int i = 0; i < mAllPoints.size(); i++) {
            ViewPoint point = mAllPoints.get(i);
            double xPos = ((double) point.getX() / info.getWidth()) * (mImageRect.right - mImageRect.left)
                    + mImageRect.left;
            double yPos = ((double) point.getY() / info.getHeight()) * (mImageRect.bottom - mImageRect.top)
                    + mImageRect.top;

            ImageView iv = mIVListPoints.get(i);
            LayoutParams params = (LayoutParams) iv.getLayoutParams();
            params.leftMargin = (int) xPos - 30;
            params.topMargin = (int) yPos - 60;
            iv.setLayoutParams(params);
        }

        displayLocationPin();
    }

    /**
     * 根据当前点与图片比例大小计算当前位置显示位置
     */

    private void displayLocationPin() {

        // The pin is shown only when the position lies within the image grown by the marker size
        // (x from -30 to width+30, y from 0 to height+60); otherwise it is hidden, as with the
        // starting (-100,-100).
        if (mIVCurrentLoc != null && mPointCurrent != null && mPointCurrent.getX() >= -30
                && mPointCurrent.getX() <= info.getWidth() + 30 && mPointCurrent.getY() >= 0
                && mPointCurrent.getY() <= info.getHeight() + 60) {
            double xPos = ((double) mPointCurrent.getX() / info.getWidth()) * (mImageRect.right - mImageRect.left)
                    + mImageRect.left;
            double yPos = ((double) mPointCurrent.getY() / info.getHeight()) * (mImageRect.bottom - mImageRect.top)
                    + mImageRect.top;

            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(60, 60);
            params.leftMargin = (int) (xPos - 30);
            params.topMargin = (int) (yPos - 60);

            mIVCurrentLoc.setLayoutParams(params);
            mIVCurrentLoc.setVisibility(View.VISIBLE);
        } else if (mIVCurrentLoc != null) {
            mIVCurrentLoc.setVisibility(View.GONE);
        }
    }

    //底部景点详情的点击监听
    public void detailClick() {

        // Stops the audio before leaving, then opens the detail screen with the tapped point's
        // name and id wrapped in a ScenicSpotsEntiy under "key".
        if (mediaPlayer.isPlaying()) {
            stopPlayVoice();
        }
        Bundle bundle = new Bundle();
        ScenicSpotsEntiy scenic = new ScenicSpotsEntiy();
        scenic.setScenicname(mPointClicked.getPointName());
        scenic.setId(mPointClicked.getPointId());
        bundle.putSerializable("key", scenic);
        Intent intent = new Intent(context, SubScenicDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 获取与当前位置最近的点的语音
     */
    private List<String> urls = new ArrayList<>();

    /**
     * urls holds the relative paths already auto-played, so each voice plays at most once per
     * fragment. The search runs only when not playing: it measures the distance from the fix to
     * each audio point, keeps unplayed points inside their radius, takes the nearest, vibrates for
     * two seconds and plays it. Points at 40 and 70 inside a radius of 100 give 40.
     */
    private void RecentlyObtainedVoices(double lat, double lng) {
        List<ViewPoint> list = new ArrayList<>();

        if (STATE_PLAYING != playState) {

            LatLng p1 = new LatLng(lat, lng);
            for (int i = 0; i < scenicVoices.size(); i++) {
                // Coordinates are stored as strings; a value that cannot be parsed throws
                // NumberFormatException.
                double lng_ = Double.valueOf(scenicVoices.get(i).getLng());
                double lat_ = Double.valueOf(scenicVoices.get(i).getLat());
                LatLng p2 = new LatLng(lat_, lng_);
                aDistance = DistanceUtil.getDistance(p1, p2);
                String distance1 = scenicVoices.get(i).getDistance();
                if (TextUtils.isEmpty(distance1)) {
                    // A blank radius falls back to 100, in the units DistanceUtil returns.
                    distance = 100.0;
                } else {
                    distance = Double.parseDouble(distance1);
                }

                if (aDistance < distance && !urls.contains(scenicVoices.get(i).getUrl())) {
                    ViewPoint ssv = scenicVoices.get(i);
                    // The measured distance is stored on the shared ViewPoint as a string, so the
                    // comparator can sort by it.
                    ssv.setaDistance(String.valueOf(aDistance));
                    list.add(ssv);
                }
            }
            if (list.size() != 0) {
                if (list.size() > 1) {
                    // Ascending order, so index 0 is the nearest candidate.
                    Collections.sort(list, new Comparator<ViewPoint>() {
                        @Override
                        public int compare(ViewPoint lhs, ViewPoint rhs) {
                            return Double.compare(Double.parseDouble(lhs.getaDistance()),
                                    Double.parseDouble(rhs.getaDistance()));
                        }
                    });
                }
                ViewPoint voice = list.get(0);

                //振动代码，此方法为震动2秒
                Vibrator vibrator = (Vibrator) getActivity().getApplication().getSystemService(Service.VIBRATOR_SERVICE);
                vibrator.vibrate(2000);


                // The path is added to urls after playVoice, so this point is skipped on later
                // fixes.
                voiceUrl = "http://www.guide-host.example/app/" + voice.getUrl();
                playVoice();
                urls.add(voice.getUrl());
            }
        }
    }

    /**
     * 当前位置坐标经纬度计算（左上和右下经纬度）
     */
    private void RecentlyObtainedCurrentLoc(double lat, double lng) {

        // Linear interpolation between the corners: x grows with longitude, y grows as latitude
        // falls. With corner longitudes 100.000 and 100.010, width 1000 and device longitude
        // 100.005, x = (100005 - 100000) / (100010 - 100000) * 1000 = 500.
        left_top_lng = Double.parseDouble(info.getTopLeftLng()) * MULTIPLE;
        left_top_lat = Double.parseDouble(info.getTopLeftLat()) * MULTIPLE;
        right_bom_lat = Double.parseDouble(info.getBottomRightLat()) * MULTIPLE;
        right_bom_lng = Double.parseDouble(info.getBottomRightLng()) * MULTIPLE;

        double x = ((lng * MULTIPLE - left_top_lng) / (right_bom_lng - left_top_lng)) * info.getWidth();
        double y = ((left_top_lat - lat * MULTIPLE) / (left_top_lat - right_bom_lat)) * info.getHeight();

        // Pixel positions are truncated to int.
        mPointCurrent.setX((int) x);
        mPointCurrent.setY((int) y);

        if (historyPoints == null) {
            historyPoints = new ArrayList<>();
        }
        ViewPoint history = new ViewPoint();
        history.setX(mPointCurrent.getX());
        history.setY(mPointCurrent.getY());
        // One history entry per handled fix; the list is never trimmed.
        historyPoints.add(history);
    }

    BDLocationListener locationListener = new BDLocationListener() {
        private long curTime;
        private long time;// 标记上次请求时间
        double lat1, lng1;

        @Override
        public void onReceiveLocation(BDLocation location) {

            // Only fixes of these three location types are handled; any other fix is ignored.
            if (null != location && (61 == location.getLocType() || 161 == location.getLocType() ||
                    66 == location.getLocType())) {
                lat1 = location.getLatitude();
                lng1 = location.getLongitude();

                // Double.MIN_VALUE, the smallest positive double, is treated here as an invalid
                // coordinate.
                if (lat1 == Double.MIN_VALUE || lng1 == Double.MIN_VALUE) {
                    commonUtil.shortToast("经纬度坐标无效");
                    return;
                }
                curTime = System.currentTimeMillis();
                // time starts at 0, so the first fix always passes; fixes at 0 s, 3 s and 6 s
                // handle the first and the third.
                if (curTime - time > LOC_DELAY_TIME) {
                    time = curTime;
                    if (isFirstLoc) {
                        commonUtil.shortToast("开始定位");
                        isFirstLoc = false;
                    }

                    // The voice search uses raw latitude and longitude, before pixel conversion.
                    if (scenicVoices != null && scenicVoices.size() > 0 && hasVoice) {
                        RecentlyObtainedVoices(lat1, lng1);
                    }
                    if (mPointCurrent == null) {
                        mPointCurrent = new ViewPoint();
                        mPointCurrent.setX(-100);
                        mPointCurrent.setY(-100);
                    }
                    mPointCurrent.setLat(String.valueOf(lat1));
                    mPointCurrent.setLng(String.valueOf(lng1));
                    RecentlyObtainedCurrentLoc(lat1, lng1);
                    // The location marker is made on the first fix and added after the pins, so
                    // RelativeLayout draws it above them.
                    if (mIVCurrentLoc == null) {
                        mIVCurrentLoc = new ImageView(getActivity());
                        mIVCurrentLoc.setImageResource(R.drawable.map_point_overlay2);
                        mIVCurrentLoc.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        mIVCurrentLoc.setVisibility(View.GONE);
                        mRLGuide.addView(mIVCurrentLoc);
                    }
                    displayLocationPin();

                    // Runs after RecentlyObtainedCurrentLoc has added the new history point, so
                    // the newest segment ends at the current fix.
                    drawHistoryLines();
                }
            }
        }

    };

    /**
     * 开启定位服务
     */
    private void locationClient() {
        // Asks for repeated fixes sent to locationListener; the throttle there drops fixes that
        // come within five seconds of the last handled one.
        BDLocationUtil.getInstance().startMultiLoc(10000, locationListener);
    }

    @Override
    public void onDestroy() {
        // Stops the audio and timer, drops queued messages, releases the player, stops location
        // and recycles the bitmap, so no queued message touches a released player.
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
    }

    /**
     * 弹出对话框询问是否开启定位服务
     */

    public void isLocationDialog() {
        // The dialog cannot be closed by touching outside it; confirm starts location and sets
        // auto mode, cancel clears it.
        final Dialog builder = new Dialog(getActivity(), R.style.dialog);
        builder.setContentView(R.layout.my_dialog);
        final TextView title = (TextView) builder.findViewById(R.id.dialog_title);
        TextView content = (TextView) builder.findViewById(R.id.dialog_content);
        title.setText("提醒");
        content.setText("是否开启自动导览模式？\n(提示:自动导览模式需要消耗流量进行定位和语音播报服务)");
        final Button confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
        Button cancel_btn = (Button) builder.findViewById(R.id.dialog_cancle);
        confirm_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot start location twice.
                confirm_btn.setEnabled(false);
                locationClient();
                isAutoPlayFlag = true;
                commonUtil.shortToast("定位正在启动中");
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

    @Override
    public void onStart() {
        super.onStart();
        // Restarts location after the fragment returns to the foreground, but only when auto-guide
        // was accepted.
        if (isAutoPlayFlag) {
            locationClient();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Location stops whenever the fragment stops. In this class, locationClient is called from
        // the dialog's confirm button and again from onStart while auto-guide is on.
        BDLocationUtil.getInstance().stopLoc();
    }

    /**
     * Draws only the segment between the last two history points into guideBitmap; earlier
     * segments stay in the bitmap. Coordinates are image pixels because the canvas draws on the
     * source bitmap, which PhotoView then scales.
     */
    private synchronized void drawHistoryLines() {
        if (historyPoints == null || historyPoints.size() < 2) {
            return;
        }

        if (lineCanvas == null) {
            lineCanvas = new Canvas(guideBitmap);
        }

        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3f);
        linePaint.setColor(Color.parseColor("#9CFD55"));

        ViewPoint currentPoint = historyPoints.get(historyPoints.size() - 1);
        double xPosCurrent = currentPoint.getX();
        double yPosCurrent = currentPoint.getY();

        ViewPoint previousPoint = historyPoints.get(historyPoints.size() - 2);
        double xPosPrevious = previousPoint.getX();
        double yPosPrevious = previousPoint.getY();

        lineCanvas.drawLine((float) xPosPrevious, (float) yPosPrevious,
                (float) xPosCurrent, (float) yPosCurrent, linePaint);

    }
/*
    * 获取gson对象
     */
    private void getgson(String jsonStr) throws JSONException {
        // Gson fills the fields whose names match; the corner coordinates are read separately with
        // org.json from "rect", "topleft" and "rightbottom" and stored as strings. Each point with
        // sub-voices then takes the url of its first voice.
        Gson gson = new Gson();

        info = gson.fromJson(jsonStr, GuideInfo.class);
        JSONObject obj = new JSONObject(jsonStr);
        JSONObject object = obj.getJSONObject("rect");
        info.setTopLeftLat(object.getJSONObject("topleft").getString("lat"));
        info.setTopLeftLng(object.getJSONObject("topleft").getString("lng"));
        info.setBottomRightLat(object.getJSONObject("rightbottom").getString("lat"));
        info.setBottomRightLng(object.getJSONObject("rightbottom").getString("lng"));
        List<ViewPoint> mAllPoints = info.getPoints();
        for (ViewPoint point : mAllPoints) {
            List<Voice> voices = point.getScenicSubVoices();
            if (voices != null && !voices.isEmpty()) {
                point.setUrl(voices.get(0).getUrl());
            }
        }
    }

    /**
     * 获取字符串对象
     */
    private String getbuilerStr() {
        // Reads assets/guide.cfg as UTF-8; readLine removes line breaks, so the lines are joined
        // with no separator. On IOException, whatever was read so far is returned, possibly an
        // empty string.
        StringBuilder stringBuilder = new StringBuilder();//构造建造者，用于构造字符串
        InputStream fileInputStream;
        try {
            //1、通过输入流对象读取文件
            fileInputStream = getActivity().getAssets().open("guide.cfg");
            //2、实例化一个字符缓冲区，InputStreamReader是一个字节到字符的转化接口。
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream, "utf-8"));
            //3、通过字符缓冲区循环输出数据到代码缓冲区
            while (bufferedReader.ready()) {
                stringBuilder.append(bufferedReader.readLine());
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @Override
    public void onClick(View v) {
        // Sends clicks to the play, stop and detail handlers by view id; other ids are ignored.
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
}
