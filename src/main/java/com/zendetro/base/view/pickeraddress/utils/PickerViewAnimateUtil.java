/*
 * Picks a slide animation resource for a gravity and direction, returning -1 when no animation
 * matches.
 */
package com.zendetro.base.view.pickeraddress.utils;

import android.view.Gravity;

import com.zendetro.cd.R;

public class PickerViewAnimateUtil {
	private static final int INVALID = -1;

	public static int getAnimationResource(int gravity, boolean ifIn) {
		int resId = INVALID;
		// Only Gravity.BOTTOM is matched, so every other gravity returns INVALID; ifIn chooses
		// slide-in over slide-out.
		switch (gravity) {
		case Gravity.BOTTOM:
			resId = ifIn ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
			break;
		}

		return resId;
	}

}
