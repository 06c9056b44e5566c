package com.zendetro.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendetro.cd.R;

/**
 * A stack of photo cards. The caller adds the cards (views holding an ImageView R.id.item_img
 * tagged with the full image URL under R.id.tag_second) and calls initViewList(), which loads each
 * card's image and fans the stack out; startInAnim() lets the cards drop in. onClickFade sends the
 * top card off to the left (-1), the right (1) or fades it (0), then puts it at the bottom of the
 * stack, so the next card comes up.
 */
public class ImageSlidePanel extends FrameLayout {

	private static final int SHOWN_CARDS = 3;
	private static final long DURATION = 300;

	private Context mContext;
	private boolean isFading = false;

	public ImageSlidePanel(Context context) {
		this(context, null);
	}

	public ImageSlidePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setmContext(Context context) {
		this.mContext = context;
	}

	/**
	 * Collects the cards added so far, loads their images and lays the stack out.
	 */
	public void initViewList() {
		for (int i = 0; i < getChildCount(); i++) {
			View card = getChildAt(i);
			ImageView iv = (ImageView) card.findViewById(R.id.item_img);
			if (iv != null && iv.getTag(R.id.tag_second) != null) {
				ImageLoader loader = ImageLoader.getInstance();
				if (loader.isInited()) {
					loader.displayImage(iv.getTag(R.id.tag_second).toString(), iv);
				}
			}
		}
		isFading = false;
		arrangeCards(false);
	}

	/** The entrance animation: each card drops in from above, the top one last. */
	public void startInAnim() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View card = getChildAt(i);
			int depth = count - 1 - i;
			card.setTranslationY(-getHeight() - card.getHeight());
			card.animate().translationY(depthOffset(depth)).setStartDelay(depth * 80L)
					.setDuration(DURATION).setInterpolator(new DecelerateInterpolator()).start();
		}
	}

	/**
	 * Sends the top card away: type -1 to the left, 1 to the right, 0 fades it in place. The card
	 * then goes to the bottom of the stack.
	 */
	public void onClickFade(int type) {
		final int count = getChildCount();
		if (count < 2 || isFading) {
			return;
		}
		final View top = getChildAt(count - 1);
		isFading = true;
		float distance = getWidth() + top.getWidth();
		top.animate().translationX(type * distance).alpha(type == 0 ? 0f : 1f)
				.rotation(type * 20f).setStartDelay(0).setDuration(DURATION)
				.setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
					@Override
					public void run() {
						removeView(top);
						top.setTranslationX(0);
						top.setRotation(0);
						top.setAlpha(1f);
						addView(top, 0);
						isFading = false;
						arrangeCards(true);
					}
				}).start();
	}

	/** Offsets and shrinks the cards under the top one, so a few show behind it. */
	private void arrangeCards(boolean animate) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View card = getChildAt(i);
			int depth = Math.min(count - 1 - i, SHOWN_CARDS - 1);
			float scale = 1f - depth * 0.05f;
			if (animate) {
				card.animate().translationY(depthOffset(depth)).scaleX(scale).scaleY(scale)
						.setStartDelay(0).setDuration(DURATION / 2).start();
			} else {
				card.setTranslationY(depthOffset(depth));
				card.setScaleX(scale);
				card.setScaleY(scale);
			}
			card.setVisibility(count - 1 - i < SHOWN_CARDS ? VISIBLE : INVISIBLE);
		}
	}

	private float depthOffset(int depth) {
		float density = mContext.getResources().getDisplayMetrics().density;
		return Math.min(depth, SHOWN_CARDS - 1) * 12 * density;
	}
}
