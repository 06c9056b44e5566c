/*
 * Rounds ViewUtil.dip2px by adding 0.5 before truncating, so 10.6 becomes 11 and 10.4 becomes 10.
 */
package com.zendetro.cd.util;

import android.content.Context;

import com.zendetro.base.util.ViewUtil;

/**
 * dp 转 px（取整）；换算见 ViewUtil.dip2px。
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (ViewUtil.dip2px(context, dp) + 0.5f);
	}
}
