/*
 * A ScrollView that forwards each scroll-position change to one optional listener.
 */
package com.zenbetec.express.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时通知监听者的ScrollView
 */
public class ListeningScrollView extends ScrollView {

	/**
	 * 滚动位置变化的回调
	 */
	public interface OnScrollChangedListener {
		void onScrollChanged(int x, int y, int oldX, int oldY);
	}

	private OnScrollChangedListener mOnScrollChangedListener;

	public ListeningScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollChangedListener listener) {
		// Only one listener is kept; setting a new one replaces it, and null stops the callbacks.
		mOnScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		// Calling super first means the view's scroll position is already updated when the
		// listener runs.
		super.onScrollChanged(x, y, oldX, oldY);
		if (mOnScrollChangedListener != null) {
			mOnScrollChangedListener.onScrollChanged(x, y, oldX, oldY);
		}
	}
}
