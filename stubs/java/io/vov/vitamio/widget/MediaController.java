/*
 * Stand-in for the app's (modified) Vitamio MediaController, written for this project (not the
 * vendor's code): a bar with a play/pause button and a full-screen button, placed at the bottom of the
 * container it is given. The full-screen button reports OnClick(0) to the app.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a translucent bar with a play/pause label and a full-screen label, then adds itself to
 * the bottom of the given container. Play toggles the VideoView handed over through setPlayer, and
 * full-screen reports CLICK_FULL_SCREEN. The bar has no seek bar and never hides on its own, and
 * showing it refreshes the play label.
 */
public class MediaController extends FrameLayout {

	/** Type passed to OnClick for the full-screen button. */
	public static final int CLICK_FULL_SCREEN = 0;

	public interface OnControllerClick {
		void OnClick(int type);
	}

	private OnControllerClick onControllerClick;
	private VideoView player;
	private final TextView playButton;

	public MediaController(Context context, boolean fromXml, View container) {
		super(context);
		setBackgroundColor(Color.argb(0x99, 0, 0, 0));
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		playButton = button(context, "暂停");
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player == null) {
					return;
				}
				if (player.isPlaying()) {
					player.pause();
				} else {
					player.start();
				}
				updatePlayButton();
			}
		});
		TextView fullScreen = button(context, "全屏");
		fullScreen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onControllerClick != null) {
					onControllerClick.OnClick(CLICK_FULL_SCREEN);
				}
			}
		});
		bar.addView(playButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		bar.addView(fullScreen, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (container instanceof FrameLayout) {
			((FrameLayout) container).addView(this, new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		} else if (container instanceof ViewGroup) {
			((ViewGroup) container).addView(this);
		}
	}

	private static TextView button(Context context, String text) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		button.setPadding(padding, padding, padding, padding);
		return button;
	}

	public void setOnControllerClick(OnControllerClick onControllerClick) {
		this.onControllerClick = onControllerClick;
	}

	void setPlayer(VideoView player) {
		this.player = player;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == VISIBLE) {
			updatePlayButton();
		}
	}

	private void updatePlayButton() {
		if (playButton != null) {
			playButton.setText(player != null && player.isPlaying() ? "暂停" : "播放");
		}
	}
}
