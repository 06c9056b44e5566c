/*
 * Shows a scenic area's downloaded guide image in a zoomable PhotoView, with a pin for each view
 * point and a pin for the user's position, and plays narration audio. Audio starts either
 * automatically, when a Baidu location fix falls inside a point's trigger radius, or manually,
 * after a pin is tapped. initActivity runs init, which loads GuideInfo from GuideInfoSql, keeps
 * the points that have an audio url in scenicVoices, decodes the image, prepares one MediaPlayer
 * and starts location. onResume posts to handler, which builds the PhotoViewAttacher once; each
 * later zoom or pan updates mImageRect and creates or moves the pins. playState, voiceUrl and
 * mTimer are shared by playVoice, the two playback Handlers and stopPlayVoice, and stopPlayVoice
 * returns all three to the stopped state.
 */
package com.zendetro.cd.ui.navigation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import com.zendetro.base.activity.BaseActivity;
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

public class SubScenicGuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Throttle for location fixes, in milliseconds: onReceiveLocation ignores any fix that arrives
     * within 5000 ms of the last one it handled.
     */
    private final static int LOC_DELAY_TIME = 5 * 1000;
    /**
     * Scales both the corner coordinates and the current coordinate in RecentlyObtainedCurrentLoc.
     * Because it appears in the numerator and the denominator of each ratio, it cancels out of the
     * projected pixel position.
     */
    private static final int MULTIPLE = 1 * 1000;
    private PhotoView mIVGuideImage;
    private CommonUtil commonUtil;// 公用工具类
    /**
     * Pin views, kept in the same order as mAllPoints; movePoints pairs them with the points by
     * index.
     */
    private List<ImageView> mIVListPoints;
    /**
     * On-screen bounds of the displayed guide image; every image-pixel to screen mapping scales
     * through it, so it must be set before any pin is placed.
     */
    private RectF mImageRect;
    private RelativeLayout mRLGuide, mRLBottom;
    private ImageButton mIBPlayVoice;
    private ImageButton mIBStopVoice;
    private TextView mTVBottomName, mTVBottomType, mTVBottomDetail;
    private SeekBar mSBVoiceProgress;
    private MediaPlayer mediaPlayer;

    private PhotoViewAttacher mAttacher;
    private ImageView mIVCurrentLoc;
    /**
     * Points with a non-empty audio url, taken from a shallow ArrayList clone of the guide's
     * points, so its ViewPoint objects are the same objects held in mAllPoints.
     */
    private List<ViewPoint> scenicVoices;
    private List<ViewPoint> mAllPoints;
    /**
     * User's position; lat/lng come from the latest fix, and X/Y are in guide-image pixels. It
     * starts at (-100, -100) until the first projection.
     */
    private ViewPoint mPointCurrent;
    private GuideInfo guideInfo;
    private Timer mTimer;
    /**
     * Point of the most recently tapped pin; detailClick reads its name and id.
     */
    private ViewPoint mPointClicked;
    private GuideInfoSql sql;
    private ImageView back; // 该页面的返回按钮
    private Button headAuto, headNoAuto, headAuto2, headNoAuto2;
    private TextView headtitle;
    private int scenicType = 1;
    /**
     * isAttacherInited makes handler create the attacher only once; isFirstLoc is set in
     * initActivity and cleared on the first fix that gets handled.
     */
    private boolean isAttacherInited, isFirstLoc;
    private boolean hasVoice = false;
    /**
     * Trigger radius in metres for the candidate being checked, 50 when the point gives none;
     * aDistance below holds the measured distance to it.
     */
    private double distance;
    private double aDistance;
    /**
     * Guide-image corner coordinates after scaling by MULTIPLE, rewritten on every projection.
     */
    private double left_top_lng;
    private double left_top_lat;
    private double right_bom_lng;
    private double right_bom_lat;
    private Bitmap guideBitmap;
    /**
     * Draws directly onto guideBitmap, which is why the bitmap has to be a mutable copy.
     */
    private Canvas lineCanvas;
    /**
     * Every projected position, appended once per handled fix; drawHistoryLines reads only the
     * last two entries.
     */
    private List<ViewPoint> historyPoints;
    private String picUrl = null;
    final private int STATE_STOPED = 0;
    final private int STATE_PLAYING = 1;
    final private int STATE_PAUSED = 3;
    /**
     * Drives both the seek bar and the handlers: progress updates and seeking act only in
     * STATE_PLAYING, and mediaPlayerHandler only reloads the source when the state is not
     * STATE_PAUSED.
     */
    private int playState = STATE_STOPED;
    /**
     * Full audio URL of the point to play; when it is empty, playVoice and playClick do nothing.
     */
    private String voiceUrl = "";
    /**
     * true means audio is chosen from location fixes; false means it is chosen by tapping a pin
     * and pressing play.
     */
    private boolean isAutoPlayFlag = true;// 是否自动播放
    private LinearLayout voiceLayout;
    private static final int HANDLER_WHAT_PROGRESS_UPDATE = 1;
    /**
     * Buffering percent (0 to 100) fits the seek bar directly, because init sets the seek bar's
     * max to 100.
     */
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {

            mSBVoiceProgress.setSecondaryProgress(percent);
        }
    };
    /**
     * prepareAsync ends here, so playback starts and playState becomes STATE_PLAYING only at this
     * point. Timer ticks before this are dropped by MyTimerTask's state check.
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

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_scenic_guide);
    }

    /**
     * Routes every click to this activity's onClick; only the first pair of header buttons is
     * shown at first.
     */
    @Override
    protected void initViews() {
        // 实例化控件
        back = (ImageView) findViewById(R.id.head_back);
        headAuto = (Button) findViewById(R.id.head_auto);
        headNoAuto = (Button) findViewById(R.id.head_noauto);
        headAuto2 = (Button) findViewById(R.id.head_auto2);
        headNoAuto2 = (Button) findViewById(R.id.head_noauto2);

        headtitle = (TextView) findViewById(R.id.head_title);
        mIVGuideImage = (PhotoView) findViewById(R.id.scenicguide_guidimage);
        mRLGuide = (RelativeLayout) findViewById(R.id.scenicguide_point_layout);
        mRLBottom = (RelativeLayout) findViewById(R.id.scenicguide_bottom_layout);
        mTVBottomName = (TextView) findViewById(R.id.scenicguide_bottom_point_name);
        mTVBottomType = (TextView) findViewById(R.id.scenicguide_bottom_point_type);
        mTVBottomDetail = (TextView) findViewById(R.id.scenicguide_bottom_detail);
        mIBPlayVoice = (ImageButton) findViewById(R.id.scenic_spot_detail_playbtn_voice);
        mIBStopVoice = (ImageButton) findViewById(R.id.scenic_spot_detail_stopbtn_voice);
        mSBVoiceProgress = (SeekBar) findViewById(R.id.scenic_spot_detail_seekbar_voice);
        voiceLayout = (LinearLayout) findViewById(R.id.scenic_spot_detail_voice_layout);

        // 监听事件
        mIBPlayVoice.setOnClickListener(this);
        mTVBottomDetail.setOnClickListener(this);
        mIBStopVoice.setOnClickListener(this);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        headAuto.setOnClickListener(this);
        headNoAuto.setOnClickListener(this);
        headAuto2.setOnClickListener(this);
        headNoAuto2.setOnClickListener(this);
        headAuto.setVisibility(View.VISIBLE);
        headNoAuto.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        LogUtil.d("bbb", "123");
        // Both flags are reset before init so that a fresh attacher and a first-fix pass happen
        // for this instance.
        isAttacherInited = false;
        isFirstLoc = true;
        init();
    }

    /**
     * Everything below depends on the network check. Without a connection, control goes to
     * NetUtil.setNetwork and guideInfo, mediaPlayer and the point lists stay null.
     */
    public void init() {
        LogUtil.d("ggg", "init");
        commonUtil = new CommonUtil(this);
        if (NetUtil.checkNetWorkStatus(this)) {
            // 网络正常
            // 实例化工具类
            sql = new GuideInfoSql(this);

            // 取出该页面传输过来的Scenic对象
            Scenic scenic = (Scenic) getIntent().getExtras().getSerializable("key");
            LogUtil.d("bbb", "scenic.name" + scenic.getScenicname() + scenic.getScenicareaname());
            // The title uses the area name when there is one, and otherwise falls back to the
            // scenic name.
            if (!TextUtils.isEmpty(scenic.getScenicareaname())) {
                TextUtil.showContent(headtitle, scenic.getScenicareaname());
            } else {
                if (!"".equals(scenic.getScenicareaname())) {
                    TextUtil.showContent(headtitle, scenic.getScenicname());
                }
            }
            guideInfo = sql.getGuideInfo(scenic.getId(), scenicType);
            mAllPoints = guideInfo.getPoints();
            // The cast assumes getPoints returns an ArrayList. Removing entries below changes only
            // the cloned list, so mAllPoints keeps every point for the pins.
            scenicVoices = (List<ViewPoint>) ((ArrayList<ViewPoint>) guideInfo.getPoints()).clone();
            Iterator<ViewPoint> iterator = scenicVoices.iterator();
            // Removing through the iterator avoids a ConcurrentModificationException while
            // filtering out points without an audio url.
            while (iterator.hasNext()) {
                ViewPoint viewPoint = iterator.next();
                if (TextUtils.isEmpty(viewPoint.getUrl())) {
                    iterator.remove();
                }
            }

            // The image is expected at <download root>/<scenicareaFolder>/<id>/<id>.png.
            String picName = scenic.getId() + ".png";
            picUrl = FileUtil.getDownloadRootDir(this) + DataDownloadService.scenicareaFolder + File.separator
                    + scenic.getId() + File.separator + picName;
            LogUtil.d("bbb", "导览图保存地址:getDownloadRootDir" + FileUtil.getDownloadRootDir(this) + "+scenicareaFolder"
                    + DataDownloadService.scenicareaFolder + "+separator" + File.separator + "+getId" + scenic.getId()
                    + "+separator" + File.separator + "+picName" + picName);
            mRLBottom.setVisibility(View.GONE);

            // decodeFile returns null when the file is missing or cannot be decoded, and the view
            // is then left empty. Copying as mutable ARGB_8888 lets drawHistoryLines wrap the
            // bitmap in a Canvas.
            Bitmap decodedBitmap = BitmapFactory.decodeFile(picUrl);
            guideBitmap = decodedBitmap == null ? null : decodedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (guideBitmap != null) {
                mIVGuideImage.setImageBitmap(guideBitmap);
            }

            mIVListPoints = new ArrayList<ImageView>();

            // With no voice points, the voice controls are hidden below and location callbacks
            // skip the voice search.
            hasVoice = scenicVoices.isEmpty() ? false : true;
            // One MediaPlayer is reused for every clip: stopPlayVoice resets it between clips and
            // onDestroy releases it.
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//音频模式
                mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        //一个声音播放结束
                        stopPlayVoice();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSBVoiceProgress.setMax(100);// 设置进度条最大值
            mSBVoiceProgress.setProgress(0);
            mSBVoiceProgress.setSecondaryProgress(0);
            // A drag only records the target time in onProgressChanged; the seek happens once, on
            // release. Example: progress 40 of max 100 on a 200000 ms clip gives 40*200000/100 =
            // 80000 ms.
            mSBVoiceProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                private int seekPosition;

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Releases during preparing or while stopped are ignored, so seekTo runs only
                    // on a started player.
                    if (playState == STATE_PLAYING) {
                        mediaPlayer.seekTo(seekPosition);
                        mSBVoiceProgress.setProgress(seekBar.getProgress());
                        mSBVoiceProgress.setSecondaryProgress(seekBar.getProgress());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            int duration = mediaPlayer.getDuration();
                            seekPosition = (progress * duration) / seekBar.getMax();
                        }
                    }
                }
            });
            // isAutoPlayFlag starts as true, so location updates begin as soon as the guide loads.
            if (isAutoPlayFlag) {
                locationClient();
                commonUtil.shortToast("正在定位请稍后");
            }
            if (!hasVoice) {
                voiceLayout.setVisibility(View.GONE);
            }
        } else {
            // 网络未连接
            NetUtil.setNetwork(this);
        }
    }

    /**
     * Manual play works only in manual mode and only once a tapped pin has supplied a url.
     */
    public void playClick() {
        if (!isAutoPlayFlag) {
            if (!TextUtils.isEmpty(voiceUrl)) {
                playVoice();
            }
        }
    }

    public void stopClick() {
        stopPlayVoice();
    }

    /**
     * Each call adds a 500 ms progress schedule to the shared Timer, which stopPlayVoice cancels.
     * Loading the source is handed to mediaPlayerHandler, and the stop button is shown right away,
     * before preparation ends.
     */
    private void playVoice() {
        LogUtil.d("mmm", "导览声音url：" + voiceUrl);
        if (!TextUtils.isEmpty(voiceUrl)) {
            if (mTimer == null) {
                mTimer = new Timer();
            }
            // Scheduling on a Timer that stopPlayVoice cancelled would throw, which is why mTimer
            // is set to null there and recreated above.
            mTimer.schedule(new MyTimerTask(), 0, 500);
            mIBPlayVoice.setVisibility(View.GONE);
            mIBStopVoice.setVisibility(View.VISIBLE);
            mediaPlayerHandler.sendEmptyMessage(0);
        }
    }

    /**
     * reset comes before setDataSource because the player accepts a new source only in the idle
     * state; preparedListener then starts playback. A paused player resumes with start instead of
     * reloading.
     */
    Handler mediaPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (playState != STATE_PAUSED) {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(voiceUrl);
                    mediaPlayer.prepareAsync();
                    LogUtil.d("xxx", "playvoiceurl+"+voiceUrl);
                } else {
                    mediaPlayer.start();
                    LogUtil.d("xxx", "playvoiceelse");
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

    private void stopPlayVoice() {
        // stop() is called only when something was started; reset() always puts the player
        // back in idle for the next setDataSource, which also ends a pending prepare.
        if (null != mediaPlayer) {
            if (playState != STATE_STOPED) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }

        mSBVoiceProgress.setProgress(0);
        mSBVoiceProgress.setSecondaryProgress(0);
        playState = STATE_STOPED;
        // The play icon shows the playable image only in manual mode with a url ready.
        if (!isAutoPlayFlag && !TextUtils.isEmpty(voiceUrl)) {
            mIBPlayVoice.setImageResource(R.drawable.icon_voice_can_playing);
        } else {
            mIBPlayVoice.setImageResource(R.drawable.icon_voice_not_playing);
        }
        mIBPlayVoice.setVisibility(View.VISIBLE);
        mIBStopVoice.setVisibility(View.GONE);
        mIBStopVoice.setImageResource(R.drawable.icon_voice_stop);
        // The Timer is dropped after cancel so that the next playVoice creates a fresh one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    /**
     * Timer ticks arrive on the Timer's thread; this Handler brings them back to the thread that
     * created it so the SeekBar can be updated. Example: position 30000 ms of 120000 ms with max
     * 100 gives 25.
     */
    private Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_WHAT_PROGRESS_UPDATE:
                    int position = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    if (duration > 0) {
                        long pos = mSBVoiceProgress.getMax() * position / duration;
                        mSBVoiceProgress.setProgress((int) pos);
                    }

                    // Reaching the full duration also stops playback, in addition to the
                    // completion listener.
                    if (position == duration) {
                        stopPlayVoice();
                    }
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAttacherInited) {
                mAttacher = new PhotoViewAttacher(mIVGuideImage);
                mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
                mAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A tap on the map hides the point detail panel.
                mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        if (mRLBottom.getVisibility() == View.VISIBLE)// 点击地图时，将底部view
                        // 隐藏
                        {
                            mRLBottom.setVisibility(View.GONE);
                        }

                    }
                });
                // Stores the display rect the attacher reports now; later zooms and pans replace
                // it through MatrixChangeListener.
                mImageRect = mAttacher.getDisplayRect();

                isAttacherInited = true;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // 发送Message对象，处理逻辑代码
        handler.sendEmptyMessage(0);
    }

    /**
     * The first matrix change creates the pins while the pin list is empty; later changes move
     * them. With zero guide points the list stays empty, so every change goes through addPoints.
     */
    private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(RectF rect) {
            mImageRect = rect;
            if (mIVListPoints.size() > 0) {
                movePoints();
            } else {
                addPoints();
            }
        }
    }

    /**
     * Rebuilds one pin per point. Example: x=500 on a 1000 px wide image shown from left 0 to
     * right 2000 gives xPos 1000. The 120 px pin then gets leftMargin 940 and topMargin yPos-120,
     * so its bottom centre sits on the point.
     */
    private synchronized void addPoints() {
        LogUtil.d("ggg", "addPoints");
        for (ImageView iv : mIVListPoints) {
            mRLGuide.removeView(iv);
        }
        mIVListPoints.clear();
        for (int i = 0; i < mAllPoints.size(); i++) {
            final ViewPoint point = mAllPoints.get(i);

            double xPos = ((double) point.getX() / guideInfo.getWidth()) * (mImageRect.right - mImageRect.left)
                    + mImageRect.left;
            double yPos = ((double) point.getY() / guideInfo.getHeight()) * (mImageRect.bottom - mImageRect.top)
                    + mImageRect.top;
            LogUtil.d("ppp", "坐标" +point.getLat()+":"+point.getLng());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(120, 120);
            params.leftMargin = (int) xPos - 60;
            params.topMargin = (int) yPos - 120;
            final ImageView iv = new ImageView(this);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setImageResource(R.drawable.map_point_overlay1);
            // The loop index is copied into a final local so the click listener reads the point
            // for this pin.
            final int index = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the panel is already open, it is refreshed only if a point was clicked
                    // before; when it is hidden, the tap opens it and records the point.
                    if (mRLBottom.getVisibility() == View.VISIBLE) {
                        if (mPointClicked != null) {
                            mPointClicked = mAllPoints.get(index);
                            // 下面view显示
                            mTVBottomName.setText(mPointClicked.getPointName());
                            mTVBottomDetail.setText("详情");
                        }
                    } else {

                        // 点击图片时，显示底部view
                        mRLBottom.setVisibility(View.VISIBLE);
                        mPointClicked = mAllPoints.get(index);
                        // 下面view显示
                        mTVBottomName.setText(mPointClicked.getPointName());
                        mTVBottomDetail.setText("详情");

                    }


                    // In manual mode a tap selects that point's audio: an empty url stays empty,
                    // otherwise it gets the host prefix. stopPlayVoice then ends any current clip
                    // and updates the play icon to match.
                    if (!isAutoPlayFlag) {
                        String url = mPointClicked.getUrl();
                        if (TextUtils.isEmpty(url)) {
                            voiceUrl = url;
                        } else {
                            voiceUrl = "http://voice.example/audio/" + url;
                        }
                        stopPlayVoice();
                    }
                }
            });
            // Added in the same order as mAllPoints so movePoints can match views to points by
            // index.
            mIVListPoints.add(iv);

            mRLGuide.addView(iv);
        }
        // Called after the rebuild so the location pin follows the new display rect too.
        displayLocationPin();
    }

    /**
     * Moves existing pins with the same mapping and offsets as addPoints; it expects mIVListPoints
     * to hold one view per point in mAllPoints order.
     */
    public void movePoints() {
        LogUtil.d("ggg", "movePoints");
        for (int i = 0; i < mAllPoints.size(); i++) {
            final ViewPoint point = mAllPoints.get(i);

            double xPos = ((double) point.getX() / guideInfo.getWidth()) * (mImageRect.right - mImageRect.left)
                    + mImageRect.left;
            double yPos = ((double) point.getY() / guideInfo.getHeight()) * (mImageRect.bottom - mImageRect.top)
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
     * The location view is created hidden on first use. It is shown only while mPointCurrent lies
     * inside the image bounds widened by the pin size: x from -90 to width+90, y from 0 to
     * height+180.
     */
    private void displayLocationPin() {
        LogUtil.d("ggg", "displayLocationPin");
        if (mIVCurrentLoc == null) {
            mIVCurrentLoc = new ImageView(this);
            mIVCurrentLoc.setImageResource(R.drawable.map_point_overlay2);
            mIVCurrentLoc.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mIVCurrentLoc.setVisibility(View.GONE);
            mRLGuide.addView(mIVCurrentLoc);
        }
        if (mIVCurrentLoc != null && mImageRect != null && mPointCurrent != null && mPointCurrent.getX() >= (-90)
                && mPointCurrent.getX() <= (guideInfo.getWidth() + 90) && mPointCurrent.getY() >= 0
                && mPointCurrent.getY() <= (guideInfo.getHeight() + 180)) {
            double xPos = ((double) mPointCurrent.getX() / guideInfo.getWidth()) * (mImageRect.right - mImageRect.left)
                    + mImageRect.left;
            double yPos = ((double) mPointCurrent.getY() / guideInfo.getHeight()) * (mImageRect.bottom - mImageRect.top)
                    + mImageRect.top;
            LogUtil.e(
                    "displayCurrentloc",
                    mPointCurrent.getX() + "===" + guideInfo.getWidth() + "====" + mImageRect.right + "===="
                            + mImageRect.left);
            LogUtil.e("displayCurrentloc", xPos + "...." + yPos);
            // A 180 px pin with margins xPos-90 and yPos-180 puts its bottom centre on the user's
            // projected position.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(180, 180);
            params.leftMargin = (int) (xPos - 90.0);
            params.topMargin = (int) (yPos - 180.0);
            mIVCurrentLoc.setLayoutParams(params);
            mIVCurrentLoc.setVisibility(View.VISIBLE);
        } else {
            if (mIVCurrentLoc != null) {
                mIVCurrentLoc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops any audio, then opens SubScenicDetailActivity with a Scenic built from the clicked
     * point's name and id, plus types=2 and T="1". mPointClicked must already be set by a pin tap.
     */
    public void detailClick() {
        if (mediaPlayer.isPlaying()) {
            stopPlayVoice();
        }
        // 实例化Bundle传输更多数据
        Bundle bundle = new Bundle();

        // 把要传输的数据都封装在Scenic对象中
        Scenic scenic = new Scenic();
        scenic.setScenicname(mPointClicked.getPointName());
        scenic.setId(mPointClicked.getPointId());

        bundle.putSerializable("key", scenic);
        bundle.putInt("types", 2);
        bundle.putString("T", "1");
        Intent intent = new Intent(this, SubScenicDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }


    /**
     * 根据所封装的概述信息，计算出当前位置附近的语音（多个则取最近）
     *
     * @param latNowDouble 纬度
     * @param lngNowDouble 经度
     */
    private void RecentlyObtainedVoices(double latNowDouble, double lngNowDouble) {
        LogUtil.d("mmm", "RecentlyObtainedVoices");
        List<ViewPoint> list = new ArrayList<ViewPoint>();
        if (STATE_PLAYING != playState) {
            LatLng mypt = new LatLng(latNowDouble, lngNowDouble);
            LogUtil.d("mmm", "scenicVoices.size()" + scenicVoices.size());
            for (int i = 0; i < scenicVoices.size(); i++) {
                // Coordinates are stored as strings; a malformed value throws
                // NumberFormatException here.
                double lng_ = Double.valueOf(scenicVoices.get(i).getLng()).doubleValue();// 经度
                double lat_ = Double.valueOf(scenicVoices.get(i).getLat()).doubleValue();// 纬度
                LatLng vtpt = new LatLng(lat_, lng_);
                aDistance = DistanceUtil.getDistance(mypt, vtpt);

                String distance1 = scenicVoices.get(i).getDistance();
                LogUtil.d("mmm", "限制距离" + distance1);
                if (TextUtils.isEmpty(distance1)) {
                    distance = 50;
                } else {
                    distance = Double.parseDouble(distance1);
                }
                LogUtil.d("mmm", "scenicVoices:" + scenicVoices.get(i).getUrl());
                if (aDistance < distance) {
                    if (!urls.contains(scenicVoices.get(i).getUrl())) {
                        ViewPoint ssv = scenicVoices.get(i);
                        // The measured distance is written onto the shared ViewPoint as a string
                        // so that the comparator below can sort by it.
                        ssv.setaDistance(String.valueOf(aDistance));
                        list.add(ssv);
                    }
                }

            }
            // 必须是已经排除掉所有已播放过的文件
            if (list.size() != 0) {
                if (list.size() > 1) {//多余一个点的情况
                    // 如果多余一个可以播放的点
                    // 线性结构的排序，默认是升序排列
                    Collections.sort(list, new Comparator<ViewPoint>() {
                        @Override
                        public int compare(ViewPoint lhs, ViewPoint rhs) {
                            String s1 = lhs.getaDistance();
                            String s2 = rhs.getaDistance();
                            return Double.compare(Double.parseDouble(s1), Double.parseDouble(s2));
                        }
                    });
                }
                ViewPoint voice = list.get(0);
                // A 2000 ms vibration signals that an automatic clip is starting.
                Vibrator vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(2000);
                voiceUrl = "http://voice.example/audio/" + voice.getUrl();
                playVoice();
                LogUtil.d("mmm", "开始播放" + voiceUrl);
                // The raw url is recorded so each clip plays automatically at most once per
                // activity instance.
                urls.add(voice.getUrl());
            }


        }

    }

    /**
     * Raw urls already played automatically, checked in RecentlyObtainedVoices.
     */
    private List<String> urls = new ArrayList<String>();

    /**
     * Linear projection from lat/lng to image pixels. Example: left 104.00, right 104.02, current
     * 104.005 gives 5/20 = 0.25 of the width, so 500 on a 2000 px image. Y uses top minus current
     * because latitude falls toward the bottom. mPointCurrent must already exist.
     */
    private void RecentlyObtainedCurrentLoc(double latNowDouble, double lngNowDouble) {
        LogUtil.d("ggg", "RecentlyObtainedCurrentLoc");
        left_top_lng = Double.parseDouble(guideInfo.getTopLeftLng()) * MULTIPLE;
        left_top_lat = Double.parseDouble(guideInfo.getTopLeftLat()) * MULTIPLE;
        right_bom_lat = Double.parseDouble(guideInfo.getBottomRightLat()) * MULTIPLE;
        right_bom_lng = Double.parseDouble(guideInfo.getBottomRightLng()) * MULTIPLE;
        double x = ((lngNowDouble * MULTIPLE - left_top_lng) / (right_bom_lng - left_top_lng))
                * guideInfo.getWidth();
        double y = ((left_top_lat - latNowDouble * MULTIPLE) / (left_top_lat - right_bom_lat))
                * guideInfo.getHeight();
        LogUtil.d("hhh", "lng+lat"+lngNowDouble+":"+latNowDouble+"+"+left_top_lng+"+"+left_top_lat+"+"+right_bom_lat+"+"+right_bom_lng);
        mPointCurrent.setX((int) x);
        mPointCurrent.setY((int) y);
        if (historyPoints == null) {
            historyPoints = new ArrayList<ViewPoint>();
        }
        ViewPoint history = new ViewPoint();
        history.setX(mPointCurrent.getX());
        history.setY(mPointCurrent.getY());
        historyPoints.add(history);
    }

    /**
     * 百度定位回调
     */
    BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // 地图定位类型（61 : GPS定位结果，66：离线定位结果，161： 网络定位结果）
                if (61 == location.getLocType() || 161 == location.getLocType() || 66 == location.getLocType()) {
                    lat1 = location.getLatitude();
                    lng1 = location.getLongitude();
                    LogUtil.d("mmm", "lat1" + lat1 + "lng1" + lng1);
                    if (lat1 == Double.MIN_VALUE || lng1 == Double.MIN_VALUE) {
                        commonUtil.shortToast("经纬度坐标无效");
                        return;
                    }
                    long nowTime = System.currentTimeMillis();
                    // time starts at 0, so the first valid fix always passes the throttle.
                    if (nowTime - time > LOC_DELAY_TIME) {
                        time = nowTime;
                        if (isFirstLoc) {
                            isFirstLoc = false;
                        }
                        // 根据总体数据实时添加导览点
                        if (scenicVoices != null && scenicVoices.size() > 0 && hasVoice) {
                            RecentlyObtainedVoices(lat1, lng1);
                            LogUtil.d("mmm", "0RecentlyObtainedVoices");
                        }

                        // Created on first use off-screen at (-100, -100); the projection below
                        // then overwrites X/Y.
                        if (mPointCurrent == null) {
                            mPointCurrent = new ViewPoint();
                            mPointCurrent.setX(-100);
                            mPointCurrent.setY(-100);
                        }
                        mPointCurrent.setLat(String.valueOf(lat1));
                        mPointCurrent.setLng(String.valueOf(lng1));
                        RecentlyObtainedCurrentLoc(lat1, lng1);
                        displayLocationPin();
                    }
                }
            }
        }
    };

    /**
     * Time in milliseconds of the last location fix that was handled.
     */
    private long time;

    private double lat1;
    private double lng1;

    // 开始持续定位，每10秒返回一次位置信息
    private void locationClient() {
        BDLocationUtil.getInstance().startMultiLoc(10000, locationListener);
    }

    @Override
    public void onDestroy() {
        // Stopping playback first cancels the Timer, so no new progress tick targets the player
        // after release below; pending progress messages are removed as well.
        stopPlayVoice();
        BDLocationUtil.getInstance().stopLoc();
        handlers.removeMessages(HANDLER_WHAT_PROGRESS_UPDATE);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // The guide bitmap is recycled only if it exists and has not been recycled yet.
        if (guideBitmap != null && !guideBitmap.isRecycled()) {
            guideBitmap.recycle();
            guideBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on the Timer thread and touches no views; it only posts a progress message while the
     * player is in STATE_PLAYING.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            if (mediaPlayer != null && playState == STATE_PLAYING) {
                handlers.sendEmptyMessage(HANDLER_WHAT_PROGRESS_UPDATE);
            }
        }

    }

    /**
     * Confirm starts location in automatic mode and disables itself, so a second tap cannot start
     * location twice. Cancel switches to manual mode. Touches outside the dialog do not dismiss
     * it.
     */
    public void isLocationDialog() {
        final Dialog builder = new Dialog(this, R.style.dialog);
        builder.setContentView(R.layout.my_dialog);

        TextView title = (TextView) builder.findViewById(R.id.dialog_title);
        TextView content = (TextView) builder.findViewById(R.id.dialog_content);
        title.setText("提醒");
        content.setText("是否开启自动导览模式？\n(提示:自动导览模式需要消耗流量进行定位和语音播报服务)");
        final Button confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
        final Button cancel_btn = (Button) builder.findViewById(R.id.dialog_cancle);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                confirm_btn.setEnabled(false);
                locationClient();
                commonUtil.shortToast("定位正在启动中");
                isAutoPlayFlag = true;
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

    /**
     * 历史足迹记录，折线
     */
    private synchronized void drawHistoryLines() {
        if (historyPoints == null || historyPoints.size() < 2) {
            return;
        }
        if (lineCanvas == null) {
            lineCanvas = new Canvas(guideBitmap);
        }
        // 创建画笔
        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);// 设置画笔抗锯齿
        linePaint.setStyle(Paint.Style.STROKE);// 设置画笔样式，线和点
        linePaint.setStrokeWidth(3);// 设置画笔宽度
        linePaint.setColor(Color.parseColor("#9CFD55"));// 设置画笔颜色
        ViewPoint currentPoint = historyPoints.get(historyPoints.size() - 1);
        double xPosCurrent = (currentPoint.getX());
        double yPosCurrent = (currentPoint.getY());
        ViewPoint previousPoint = historyPoints.get(historyPoints.size() - 2);
        double xPosPrevious = (previousPoint.getX());
        double yPosPrevious = (previousPoint.getY());
        lineCanvas.drawLine((float) xPosPrevious, (float) yPosPrevious, (float) xPosCurrent, (float) yPosCurrent, linePaint);
    }

    /**
     * 设置点击事件
     *
     * @param v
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
            case R.id.head_back:
                finish();
                break;
            case R.id.head_auto:
                isAutoPlayFlag = false;
                locationClient();
                headAuto.setVisibility(View.GONE);
                headNoAuto.setVisibility(View.GONE);
                headAuto2.setVisibility(View.VISIBLE);
                headNoAuto2.setVisibility(View.VISIBLE);
                break;
            case R.id.head_noauto:
                isAutoPlayFlag = false;
                locationClient();
                headAuto.setVisibility(View.GONE);
                headNoAuto.setVisibility(View.GONE);
                headAuto2.setVisibility(View.VISIBLE);
                headNoAuto2.setVisibility(View.VISIBLE);
                break;
            case R.id.head_noauto2:
                isAutoPlayFlag = true;
                mIBPlayVoice.setImageResource(R.drawable.icon_voice_not_playing);
                headAuto.setVisibility(View.VISIBLE);
                headNoAuto.setVisibility(View.VISIBLE);
                headAuto2.setVisibility(View.GONE);
                headNoAuto2.setVisibility(View.GONE);
                break;
            case R.id.head_auto2:
                isAutoPlayFlag = true;
                mIBPlayVoice.setImageResource(R.drawable.icon_voice_not_playing);
                headAuto.setVisibility(View.VISIBLE);
                headNoAuto.setVisibility(View.VISIBLE);
                headAuto2.setVisibility(View.GONE);
                headNoAuto2.setVisibility(View.GONE);
                break;
        }
    }

}
