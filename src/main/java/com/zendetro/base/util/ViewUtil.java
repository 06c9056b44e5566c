package com.zendetro.base.util;

import android.content.Context;

/**
 * 尺寸换算（DensityUtil.dip2px 也用这里的换算）
 */
public class ViewUtil {

	/** dp 转 px */
	public static float dip2px(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/** sp 转 px */
	public static float sp2px(Context context, float sp) {
		return sp * context.getResources().getDisplayMetrics().scaledDensity;
	}
}
