/*
 * Grid form of the pull-to-refresh list. It creates a GridViewWithHeaderAndFooter, registers it
 * through listen so the base class can read its positions and scroll events, and adds the
 * load-more footer with the grid's addFooterView.
 */
package com.zenbetec.express.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenbetec.express.widget.GridViewWithHeaderAndFooter;

/**
 * 可下拉刷新、滚动到底部自动加载更多的GridViewWithHeaderAndFooter（加载更多的尾部加在网格的底部）
 */
public class PullToRefreshGridViewWithHeaderAndFooter extends PullToRefreshAbsListView<GridViewWithHeaderAndFooter> {

	public PullToRefreshGridViewWithHeaderAndFooter(Context context) {
		this(context, null);
	}

	public PullToRefreshGridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
		// The grid must pass through listen here, because PullToRefreshAbsListView reads mListView
		// in every readiness check.
		return listen(new GridViewWithHeaderAndFooter(context));
	}

	@Override
	void addLoadMoreFooter(GridViewWithHeaderAndFooter gridView, View footer) {
		gridView.addFooterView(footer);
	}
}
