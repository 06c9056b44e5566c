/*
 * Stand-in for Vitamio's MediaPlayer, written for this project (not the vendor's code): the player
 * handed to the Vitamio-style listeners; it wraps the android.media.MediaPlayer that the stand-in
 * VideoView plays with.
 */
package io.vov.vitamio;

import android.media.PlaybackParams;
import android.os.Build;

public class MediaPlayer {

	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	private final android.media.MediaPlayer player;

	public MediaPlayer(android.media.MediaPlayer player) {
		this.player = player;
	}

	/** Playback speed (1.0 = normal); Android supports it from API 23, older systems keep 1.0. */
	public void setPlaybackSpeed(float speed) {
		if (Build.VERSION.SDK_INT >= 23 && player != null) {
			try {
				player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
			} catch (RuntimeException e) {
				// not in a state that takes a speed; the player keeps its current one
			}
		}
	}
}
