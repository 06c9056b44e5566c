/*
 * Full-screen landscape player that starts at the passed position, keeps that position across
 * pause and resume, and reports where playback stood when it closes. onPause and finish save the
 * current position unless the video has ended; onCompletion resets it to 0 and closes, so a
 * finished video returns 0.
 */
package com.zendetro.cd.ui.cd;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.VideoBean;

/**
 * Plays one video full screen in landscape. Extras: "video" (VideoBean with the full url) and
 * "position" (ms to start from). On leaving, the result carries the reached "position".
 */
public class FullVideoActivity extends BaseActivity {

	private VideoView videoView;
	private int position;
	/**
	 * Set once playback ends, so later onPause and finish calls keep position at 0 instead of
	 * reading the player.
	 */
	private boolean completed;

	@Override
	protected void initUI() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_full_video);
	}

	@Override
	protected void initViews() {
		videoView = (VideoView) findViewById(R.id.full_video_view);
		videoView.setMediaController(new MediaController(this));
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		VideoBean video = (VideoBean) getIntent().getSerializableExtra("video");
		position = getIntent().getIntExtra("position", 0);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				position = 0;
				completed = true;
				finish();
			}
		});
		if (video != null) {
			videoView.setVideoPath(video.getUrl());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also resumes where playback stood when the screen was paused.
		videoView.seekTo(position);
		videoView.start();
	}

	@Override
	protected void onPause() {
		// Before the player is prepared its current position reads 0, so this condition keeps the
		// extras position rather than overwriting it with 0.
		if (!completed && (videoView.isPlaying() || videoView.getCurrentPosition() > 0)) {
			position = videoView.getCurrentPosition();
		}
		videoView.pause();
		super.onPause();
	}

	@Override
	public void finish() {
		// The null check lets finish run even if videoView was never assigned. Example: started at
		// position 30000 and left at 45000, the result carries 45000; after completion it carries
		// 0.
		if (videoView != null && !completed
				&& (videoView.isPlaying() || videoView.getCurrentPosition() > 0)) {
			position = videoView.getCurrentPosition();
		}
		Intent data = new Intent();
		data.putExtra("position", position);
		setResult(RESULT_OK, data);
		super.finish();
	}
}
