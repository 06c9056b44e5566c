/*
 * Shows a paged, pull-to-refresh list of videos where at most one row plays inline at a time.
 * onRefresh resets the page to 1 and requests with code 0, and onLoadMore advances the page and
 * requests with code 1; the handler then replaces or appends the adapter's rows and stops the
 * spinners. indexPostion holds the adapter position of the playing row, or -1, and convert shows
 * the player only in that row. A play-button click releases MediaHelp, records its row and redraws
 * the list. The scroll listener stops playback once that row leaves the screen, and pause, resume
 * and destroy are forwarded to MediaHelp.
 */
package com.zendetro.cd.ui.cd;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.base.view.MediaHelp;
import com.zendetro.base.view.VideoSuperPlayer;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.LiuHeVideoJson.LiuHeVideo;
import com.zendetro.cd.bean.VideoBean;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class Fragment_Video extends BaseFragment implements IXListViewLoadMore, IXListViewRefreshListener {
    private List<LiuHeVideo> mList = new ArrayList<LiuHeVideo>();
    private XListView xListView;
    private VideoListAdapter adapter;
    /**
     * Set by a play click and cleared by closeVideo or the scroll listener; the scroll listener
     * acts only while this is true.
     */
    private boolean isPlaying;
    boolean isPortrait = true;
    /**
     * This fragment's own CommonUtil, built in initActivity and handed to every HttpUtils request.
     */
    private CommonUtil commonUtil;
    private Page page;
    private String url;
    /**
     * Lets onRefresh skip the progress dialog for the first refresh only.
     */
    private boolean isFirst = true;
    /**
     * Adapter position of the playing row; -1 means no row is playing.
     */
    private int indexPostion = -1;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Code 0 is a refresh reply and replaces the rows. Code 1 is a load-more reply and
                // appends. Code 2 ends both spinners, code 3 (a failed load-more) steps the
                // advanced page back, and code 4 ends only the load-more spinner.
                case 0:
                    mList = (List<LiuHeVideo>) msg.obj;
                    if (adapter.getmDatas().size() != 0) {
                        adapter.getmDatas().clear();
                    }
                    // The rows now come only from this page-1 reply; later load-more replies are
                    // appended through addlist.
                    adapter.setmDatas(mList);
                    adapter.notifyDataSetChanged();
                    xListView.stopRefresh(DateUtil.getTimeDescription());

                    break;
                case 1:
                    mList = (List<LiuHeVideo>) msg.obj;
                    adapter.addlist(mList);
                    adapter.notifyDataSetChanged();
                    xListView.stopLoadMore();

                    break;
                case 2:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 3:
                    page.subpage();
                    break;
                case 4:
                    xListView.stopLoadMore();

                    break;

                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected int initUI() {

        return R.layout.fragment_order_video;
    }

    @Override
    protected void initViews() {

        page = new Page();
        xListView = (XListView) rootView.findViewById(R.id.video_xlistview);
    }

    @Override
    protected void initActivity() {

        this.url = Constans.VIDEO_LIST_URL;

        commonUtil = new CommonUtil(context);
        adapter = new VideoListAdapter(context, R.layout.list_video_item);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The ListView's visible positions count the XListView headers, so the adapter
                // index is shifted by the header count. For example, with one header, row 3 is
                // list position 4; if the first visible position is 5, that row is off screen and
                // playback is stopped.
                int listPosition = indexPostion + xListView.getHeaderViewsCount();
                if (listPosition < xListView.getFirstVisiblePosition() || listPosition > xListView.getLastVisiblePosition()) {
                    if (isPlaying) {
                        indexPostion = -1;
                        isPlaying = false;
                        // Redrawing runs convert again, which now matches no row, so every row
                        // hides and closes its player.
                        adapter.notifyDataSetChanged();
                        MediaHelp.release();
                    }// 不可见的时候去点停止播放
                }
            }
        });
        // The first load is driven through the refresh path, and isFirst keeps the progress dialog
        // off for it.
        xListView.startRefresh();
    }

    @Override
    public void onLoadMore() {

        // The page is advanced before the request, and a code 3 reply steps it back, so a failed
        // load-more is retried for the same page.
        page.addpage();
        HttpUtils.PostLiuHeVideoList(handler, page.getCurrentPage(), url, "0", 1, commonUtil, xListView);
        LogUtil.d("ccc", "onLoadMore");
    }

    @Override
    public void onRefresh() {

        xListView.setRefreshTime(DateUtil.getTimeDescription());
        // A refresh always starts again at page 1, and its code 0 reply replaces all rows.
        page.setPage(1);
        if (!isFirst) {
            commonUtil.showProgressDialog("正在加载...");
        } else {
            isFirst = false;
        }
        HttpUtils.PostLiuHeVideoList(handler, page.getCurrentPage(), url, "0", 0, commonUtil, xListView);
        LogUtil.d("ccc", "餐馆onRefresh" + url);
    }

    public class VideoListAdapter extends CommonAdapter<LiuHeVideo> {
        public VideoListAdapter(Context context, int layoutId) {

            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, LiuHeVideo t) {

            // A new listener is built on each bind, capturing this row's position and its play
            // button and player views, so a recycled row view always acts on its current row.
            holder.setOnClickListener(R.id.play_btn, new MyOnclick((ImageView) holder.getView(R.id.play_btn), (VideoSuperPlayer) holder.getView(R.id.video), holder.getPosition()));
            LogUtil.i("json", "http://www.tourguide.example/app/" + t.getVideopath());
            holder.setText(R.id.info_title, t.getTitle());
            if (t.getImgList() != null && t.getImgList().size() > 0) {
                holder.setImageResource(R.id.icon, t.getImgList().get(0).getUrl());
            }
            // Only the row that matches indexPostion keeps its player visible. Every other row
            // hides and closes its player, so a recycled view cannot keep showing another row's
            // video.
            if (indexPostion == holder.getPosition()) {
                holder.setVisible(R.id.video, true);

            } else {
                holder.setVisible(R.id.video, false);
                ((VideoSuperPlayer) holder.getView(R.id.video)).close();
            }
        }

        class MyOnclick implements View.OnClickListener {
            int position;
            VideoSuperPlayer mSuperVideoPlayer;
            ImageView mPlayBtnView;

            public MyOnclick(ImageView PlayBtnView, VideoSuperPlayer superVideoPlayer, int position) {

                this.position = position;
                this.mSuperVideoPlayer = superVideoPlayer;
                this.mPlayBtnView = PlayBtnView;
            }

            @Override
            public void onClick(View v) {

                // Any video already playing in another row is released before the new one starts,
                // which keeps playback to one row.
                MediaHelp.release();
                indexPostion = position;
                isPlaying = true;
                mSuperVideoPlayer.setVisibility(View.VISIBLE);
                // Playback starts at offset 0, using the relative video path joined to the app
                // prefix.
                mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(), "http://www.tourguide.example/app/" + getmDatas().get(position).getVideopath(), 0, false);

                // The same URL is wrapped in a VideoBean so the callback can hand it to the
                // full-screen activity.
                VideoBean videoBean = new VideoBean("http://www.tourguide.example/app/" + getmDatas().get(position).getVideopath());

                mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mSuperVideoPlayer, videoBean));

                // Redrawing runs convert again, so the previously playing row hides and closes its
                // player and this row stays visible.
                notifyDataSetChanged();

                LogUtil.i("json", "正在播放位置为" + position);
                LogUtil.i("json", "正在播放地址为" + "http://www.tourguide.example/app/" + getmDatas().get(position).getVideopath());
            }
        }

        /**
         * Closing and finishing both run closeVideo; switching page type hands the video over to
         * full screen.
         */
        class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
            ImageView mPlayBtnView;
            VideoSuperPlayer mSuperVideoPlayer;
            VideoBean info;

            public MyVideoPlayCallback(ImageView playBtnView, VideoSuperPlayer superVideoPlayer, VideoBean info) {

                this.mPlayBtnView = playBtnView;
                this.info = info;
                this.mSuperVideoPlayer = superVideoPlayer;
            }

            @Override
            public void onCloseVideo() {

                closeVideo();
            }

            @Override
            public void onSwitchPageType() {

                // Full screen is opened only from portrait, passing the video and the current
                // playback position, with request code 1.
                if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    // 竖向变横向
                    Intent intent = new Intent(new Intent(context, FullVideoActivity.class));
                    intent.putExtra("video", info);
                    intent.putExtra("position", mSuperVideoPlayer.getCurrentPosition());
                    context.startActivityForResult(intent, 1);

                }
            }

            @Override
            public void onPlayFinish() {

                closeVideo();
            }

            /**
             * Resets the shared indexPostion and isPlaying so that convert and the scroll listener
             * see no playing row. It then stops the player, shows the play button again and hides
             * the player view. It does not redraw the list.
             */
            private void closeVideo() {

                isPlaying = false;
                indexPostion = -1;
                mSuperVideoPlayer.close();
                MediaHelp.release();
                mPlayBtnView.setVisibility(View.VISIBLE);
                mSuperVideoPlayer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {

        // Releasing the player before super.onDestroy keeps playback from outliving the fragment.
        MediaHelp.release();
        super.onDestroy();
    }

    @Override
    public void onResume() {

        // Playback follows the fragment's visibility: it resumes here and is paused in onPause.
        MediaHelp.resume();
        super.onResume();
    }

    @Override
    public void onPause() {

        MediaHelp.pause();
        super.onPause();
    }
}
