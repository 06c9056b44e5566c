/*
 * Stand-in for Vitamio's VideoView, written for this project (not the vendor's code): a FrameLayout
 * that hands playback on to Android's own android.widget.VideoView, with Vitamio's member forms
 * (long positions, setVideoLayout) and Vitamio-style listeners. With no video set, start(), seekTo(),
 * getCurrentPosition() and stopPlayback() do nothing harmful. A tap shows or hides the controller.
 */
package io.vov.vitamio.widget;

import io.vov.vitamio.MediaPlayer;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import android.widget.FrameLayout;

public class VideoView extends FrameLayout {


	private final android.widget.VideoView video;
	private MediaController controller;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnInfoListener onInfoListener;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	private MediaPlayer current;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		video = new android.widget.VideoView(context);
		addView(video, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		video.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(final android.media.MediaPlayer mp) {
				current = new MediaPlayer(mp);
				mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(android.media.MediaPlayer p, int percent) {
						if (onBufferingUpdateListener != null) {
							onBufferingUpdateListener.onBufferingUpdate(current, percent);
						}
					}
				});
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(current);
				}
			}
		});
		video.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				if (onCompletionListener != null) {
					onCompletionListener.onCompletion(wrap(mp));
				}
			}
		});
		video.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				return onInfoListener != null && onInfoListener.onInfo(wrap(mp), what, extra);
			}
		});
	}

	private MediaPlayer wrap(android.media.MediaPlayer mp) {
		if (current == null) {
			current = new MediaPlayer(mp);
		}
		return current;
	}

	public void setVideoURI(Uri uri) {
		current = null;
		video.setVideoURI(uri);
	}

	public void setMediaController(MediaController controller) {
		this.controller = controller;
		if (controller != null) {
			controller.setPlayer(this);
		}
	}

	/**
	 * Vitamio's layout modes (origin, scale, stretch, zoom). Android's VideoView always scales the
	 * picture to fit while keeping its aspect, so every mode shows the video that way.
	 */
	public void setVideoLayout(int layout, float aspectRatio) {
		requestLayout();
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		onBufferingUpdateListener = listener;
	}

	public void start() {
		video.start();
	}

	public void pause() {
		video.pause();
	}

	public boolean isPlaying() {
		return video.isPlaying();
	}

	public void seekTo(long msec) {
		video.seekTo((int) msec);
	}

	public long getCurrentPosition() {
		return video.getCurrentPosition();
	}

	public void stopPlayback() {
		video.stopPlayback();
		current = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && controller != null) {
			controller.setVisibility(controller.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
		return true;
	}
}
