/*
 * Places a view at a pixel position by rewriting the margins in its existing layout params.
 */
package com.zenbetec.express.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * 控件工具
 */
public class WidgetUtil {

	/**
	 * 把控件放到父布局中的(x, y)像素位置：左边距设为x，上边距设为y
	 */
	public static void setLayout(View view, int x, int y) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// If the params are null or have no margins, the view is left unchanged without any error.
		// Calling setLayoutParams afterwards requests a new layout so the new margins take effect.
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
			margin.leftMargin = x;
			margin.topMargin = y;
			view.setLayoutParams(margin);
		}
	}
}
