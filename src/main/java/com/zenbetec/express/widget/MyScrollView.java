/*
 * A plain ScrollView subclass with no added behaviour; its two constructors let it be created in
 * code or inflated from XML.
 */
package com.zenbetec.express.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 下拉刷新（PullToRefreshScrollView）里面的ScrollView
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
