/*
 * Plays a video inline on a SurfaceView, with a control bar laid over its bottom edge. The view
 * borrows a MediaPlayer in loadAndPlay and gives it up in close, which loadAndPlay also calls
 * first, so the view holds at most one player at a time. The display is attached by whichever
 * comes second, the surface being created or loadAndPlay, and is detached when the surface goes. A
 * main-thread timer refreshes the time text every second from loadAndPlay until close, and the
 * preparation and completion callbacks act only while the player is still this view's.
 */
package com.zendetro.base.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * An inline video player for a list row: a surface with a bar of play/pause, time, full screen
 * and close. loadAndPlay plays a URL on the given MediaPlayer (the shared MediaHelp one) from a
 * start position. The callback hears about the close button, the full-screen button and the end
 * of the video.
 */
public class VideoSuperPlayer extends RelativeLayout {

	private static final String TAG = "VideoSuperPlayer";

	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onSwitchPageType();

		void onPlayFinish();
	}

	private SurfaceView surfaceView;
	private ImageView playPauseBtn;
	private TextView timeTv;
	/**
	 * Borrowed player, set by loadAndPlay and cleared by close; the methods that touch it check
	 * for null and catch the state errors a player in the wrong state throws.
	 */
	private MediaPlayer mediaPlayer;
	private VideoPlayCallbackImpl videoPlayCallback;
	private SurfaceHolder surfaceHolder;
	/**
	 * True only from onPrepared until close; the time text, the position and the play toggle all
	 * wait for it.
	 */
	private boolean prepared = false;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Reposts itself every second while a player is held, and stops on the first run after
	 * mediaPlayer becomes null.
	 */
	private final Runnable timeUpdater = new Runnable() {
		@Override
		public void run() {
			showTime();
			if (mediaPlayer != null) {
				handler.postDelayed(this, 1000);
			}
		}
	};

	public VideoSuperPlayer(Context context) {
		this(context, null);
	}

	public VideoSuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		int barHeight = dp(40);

		surfaceView = new SurfaceView(context);
		LayoutParams surfaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		surfaceParams.addRule(CENTER_IN_PARENT);
		addView(surfaceView, surfaceParams);
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// A player given before the surface existed gets its display here.
				surfaceHolder = holder;
				attachDisplay();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Detaching keeps the player from drawing to a destroyed surface; the next
				// surfaceCreated attaches it again.
				surfaceHolder = null;
				if (mediaPlayer != null) {
					try {
						mediaPlayer.setDisplay(null);
					} catch (RuntimeException e) {
						// released
					}
				}
			}
		});

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0x99000000);
		LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		barParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(bar, barParams);

		playPauseBtn = new ImageView(context);
		playPauseBtn.setImageResource(android.R.drawable.ic_media_pause);
		playPauseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlay();
			}
		});
		bar.addView(playPauseBtn, new LinearLayout.LayoutParams(barHeight, barHeight));

		timeTv = new TextView(context);
		timeTv.setTextColor(Color.WHITE);
		timeTv.setGravity(Gravity.CENTER_VERTICAL);
		bar.addView(timeTv, new LinearLayout.LayoutParams(0, barHeight, 1f));

		ImageView fullBtn = new ImageView(context);
		fullBtn.setImageResource(android.R.drawable.ic_menu_zoom);
		fullBtn.setContentDescription("全屏");
		fullBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoPlayCallback != null) {
					videoPlayCallback.onSwitchPageType();
				}
			}
		});
		bar.addView(fullBtn, new LinearLayout.LayoutParams(barHeight, barHeight));

		ImageView closeBtn = new ImageView(context);
		closeBtn.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoPlayCallback != null) {
					// Without a callback, the close button stops playback itself.
					videoPlayCallback.onCloseVideo();
				} else {
					close();
				}
			}
		});
		bar.addView(closeBtn, new LinearLayout.LayoutParams(barHeight, barHeight));
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
		this.videoPlayCallback = videoPlayCallback;
	}

	/**
	 * Plays url on player, starting at seekTime ms. With startPaused the video is prepared and
	 * positioned but waits for the play button.
	 */
	public void loadAndPlay(MediaPlayer player, String url, final int seekTime, final boolean startPaused) {
		// Dropping any previous player and timer first means a second call never leaves two timers
		// running.
		close();
		mediaPlayer = player;
		prepared = false;
		timeTv.setText("加载中...");
		try {
			// Returns the player to its idle state, so setDataSource is allowed even if the shared
			// player last played another video.
			player.reset();
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Ignores a preparation reported after this view closed or moved on to another
					// player.
					if (mp != mediaPlayer) {
						return;
					}
					prepared = true;
					// Seeks before starting, so playback begins at the saved position; a
					// startPaused video waits there with the play icon showing.
					if (seekTime > 0) {
						mp.seekTo(seekTime);
					}
					if (!startPaused) {
						mp.start();
					}
					showPlayState();
					showTime();
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mp == mediaPlayer && videoPlayCallback != null) {
						videoPlayCallback.onPlayFinish();
					}
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					timeTv.setText("视频无法播放");
					// Returning true marks the error as handled, so MediaPlayer does not go on to
					// call the completion listener, and onPlayFinish is not fired for a failed
					// video.
					return true;
				}
			});
			player.setDataSource(url);
			attachDisplay();
			player.prepareAsync();
			// Reached only when setup did not throw, so a failed load starts no timer.
			handler.postDelayed(timeUpdater, 1000);
		} catch (Exception e) {
			Log.w(TAG, "cannot play " + url, e);
			timeTv.setText("视频无法播放");
		}
	}

	private void attachDisplay() {
		if (mediaPlayer != null && surfaceHolder != null) {
			try {
				mediaPlayer.setDisplay(surfaceHolder);
			} catch (RuntimeException e) {
				Log.w(TAG, "setDisplay", e);
			}
		}
	}

	private void togglePlay() {
		// Taps before preparation finishes are ignored.
		if (mediaPlayer == null || !prepared) {
			return;
		}
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			} else {
				mediaPlayer.start();
			}
		} catch (IllegalStateException e) {
			Log.w(TAG, "toggle", e);
		}
		showPlayState();
	}

	private void showPlayState() {
		boolean playing = false;
		try {
			playing = mediaPlayer != null && mediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			playing = false;
		}
		// The icon follows what the player reports after the action, not what was asked for.
		playPauseBtn.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}

	private void showTime() {
		if (mediaPlayer == null || !prepared) {
			return;
		}
		try {
			timeTv.setText(format(mediaPlayer.getCurrentPosition()) + "/" + format(mediaPlayer.getDuration()));
		} catch (IllegalStateException e) {
			// released
		}
	}

	private static String format(int ms) {
		// Negative values show as 00:00; e.g. 125000 ms gives 125 seconds, shown as 02:05.
		int seconds = Math.max(ms, 0) / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/** The playing position in ms, 0 when nothing plays. */
	public int getCurrentPosition() {
		// Also 0 before preparation and on a state error, so a caller saving the position gets 0
		// rather than an exception.
		if (mediaPlayer != null && prepared) {
			try {
				return mediaPlayer.getCurrentPosition();
			} catch (IllegalStateException e) {
				return 0;
			}
		}
		return 0;
	}

	/** Stops playback in this view and lets go of the player. */
	public void close() {
		// Drops any pending time refresh, so no refresh runs after the player is let go.
		handler.removeCallbacks(timeUpdater);
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.setDisplay(null);
			} catch (RuntimeException e) {
				// the shared player may already be released
			}
			mediaPlayer = null;
		}
		prepared = false;
		// Leaves the bar as it was at construction: empty time text and the pause icon.
		timeTv.setText("");
		playPauseBtn.setImageResource(android.R.drawable.ic_media_pause);
	}
}
