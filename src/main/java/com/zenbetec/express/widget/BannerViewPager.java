/*
 * A ViewPager whose swipe paging can be switched off. When mScrollable is false, both touch hooks
 * return false, so the pager neither takes touches from its children nor pages on a drag;
 * setCurrentItem still changes pages.
 */
package com.zenbetec.express.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 广告位的ViewPager：只有一张图时可以关掉滑动
 */
public class BannerViewPager extends ViewPager {

	private boolean mScrollable = true;

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 能否滑动翻页
	 */
	public void setScrollable(boolean scrollable) {
		mScrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so when paging is off ViewPager never sees the event and does not
		// update its drag tracking.
		return mScrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mScrollable && super.onTouchEvent(ev);
	}
}
