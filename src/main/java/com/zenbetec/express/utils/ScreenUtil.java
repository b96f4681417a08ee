/*
 * Returns the display height in pixels, read from the context's display metrics.
 */
package com.zenbetec.express.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

	/**
	 * 屏幕高度（像素）
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
