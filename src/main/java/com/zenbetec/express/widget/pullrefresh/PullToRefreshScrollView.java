/*
 * Wraps MyScrollView. A pull down may start when the view is scrolled to the top, and a pull up
 * when its offset reaches the end of its single child.
 */
package com.zenbetec.express.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenbetec.express.widget.MyScrollView;

/**
 * 可下拉刷新、上拉加载更多的ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<MyScrollView> {

	public PullToRefreshScrollView(Context context) {
		this(context, null);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected MyScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new MyScrollView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		View scrollViewChild = mRefreshableView.getChildAt(0);
		if (scrollViewChild != null) {
			// Example: a 2000 px child in an 800 px layout is ready at scrollY 1200 or more. With
			// no child, a pull up never starts.
			return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;
	}
}
