/*
 * Converts dp values and dimension resources to pixel counts using the context's display metrics.
 */
package com.zenbetec.express.utils;

import android.content.Context;

/**
 * 尺寸换算工具
 */
public class DensityUtil {

	/**
	 * dp转成像素，四舍五入
	 */
	public static int dp2px(Context context, int dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 5dp at density 1.5 is 7.5 + 0.5 = 8.0,
		// which gives 8.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 尺寸资源（dimen）转成像素
	 */
	public static int dimen2px(Context context, int dimenId) {
		return context.getResources().getDimensionPixelSize(dimenId);
	}
}
