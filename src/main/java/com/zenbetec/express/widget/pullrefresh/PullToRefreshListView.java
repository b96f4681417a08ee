/*
 * ListView form of the pull-to-refresh list. It builds a plain ListView, routes it through listen,
 * and adds the load-more footer as a list footer that cannot be selected.
 */
package com.zenbetec.express.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可下拉刷新、滚动到底部自动加载更多的ListView
 */
public class PullToRefreshListView extends PullToRefreshAbsListView<ListView> {

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return listen(new ListView(context));
	}

	@Override
	void addLoadMoreFooter(ListView listView, View footer) {
		// Null data and isSelectable false keep the footer from acting as a clickable list item.
		listView.addFooterView(footer, null, false);
	}
}
