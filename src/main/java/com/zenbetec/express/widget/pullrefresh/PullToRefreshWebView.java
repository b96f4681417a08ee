/*
 * WebView form of pull-to-refresh. A pull down may start at scroll offset 0, and a pull up once
 * the offset reaches the content height, scaled by density, minus the view height.
 */
package com.zenbetec.express.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可下拉刷新的WebView
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context) {
		this(context, null);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		return new WebView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		// 内容高度是dp，换算成像素
		float exactContentHeight = (float) Math.floor(mRefreshableView.getContentHeight()
				* getResources().getDisplayMetrics().density);
		// Example: a content height of 1000 at density 2 is 2000 px; with an 800 px view, the
		// bottom is reached at scrollY 1200.
		return mRefreshableView.getScrollY() >= (exactContentHeight - mRefreshableView.getHeight());
	}
}
