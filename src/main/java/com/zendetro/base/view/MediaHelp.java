package com.zendetro.base.view;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer shared by the video list. release() frees it and the next getInstance()
 * makes a new one; pause() and resume() follow the screen's lifecycle.
 */
public class MediaHelp {

	private static MediaPlayer mPlayer;
	private static boolean isPause = false;

	public static MediaPlayer getInstance() {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		}
		return mPlayer;
	}

	public static void release() {
		if (mPlayer != null) {
			try {
				mPlayer.release();
			} catch (RuntimeException e) {
				// already released
			}
			mPlayer = null;
		}
		isPause = false;
	}

	public static void pause() {
		if (mPlayer != null) {
			try {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					isPause = true;
				}
			} catch (IllegalStateException e) {
				isPause = false;
			}
		}
	}

	public static void resume() {
		if (mPlayer != null && isPause) {
			try {
				mPlayer.start();
			} catch (IllegalStateException e) {
				// not prepared
			}
			isPause = false;
		}
	}
}
