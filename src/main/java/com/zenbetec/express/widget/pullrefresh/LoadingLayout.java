/*
 * Base class for the header and the footer. Its constructor inflates the subclass's content, and
 * it keeps a current State. setState forwards only real changes to one of the on* hooks, which
 * subclasses override to update their widgets. show collapses or restores the content without
 * removing it from the view tree.
 */
package com.zenbetec.express.widget.pullrefresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 下拉刷新的头部和上拉加载的尾部的基类：按状态切换提示
 */
abstract class LoadingLayout extends FrameLayout {

	/** 刷新状态 */
	enum State {
		/** 初始 */
		NONE,
		/** 复位 */
		RESET,
		/** 拉动中，未到刷新距离 */
		PULL_TO_REFRESH,
		/** 已到刷新距离，松开即刷新 */
		RELEASE_TO_REFRESH,
		/** 正在刷新 */
		REFRESHING,
		/** 没有更多数据 */
		NO_MORE_DATA,
	}

	/** 内容布局 */
	private View mContainer;
	/** 当前状态 */
	private State mCurState = State.NONE;

	LoadingLayout(Context context) {
		super(context);
		// createLoadingView runs inside this constructor, before subclass fields are assigned.
		// Implementations must therefore use only the context passed in.
		mContainer = createLoadingView(context);
		addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 显示或隐藏内容（隐藏时高度为0）
	 */
	void show(boolean show) {
		// Already showing or hidden as asked: return without requesting layout again.
		if (show == (View.VISIBLE == mContainer.getVisibility())) {
			return;
		}
		ViewGroup.LayoutParams params = mContainer.getLayoutParams();
		// Height 0 frees the space and INVISIBLE hides the content; showing restores WRAP_CONTENT
		// and VISIBLE.
		params.height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
		mContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		requestLayout();
	}

	/**
	 * 设置最后更新时间的文字
	 */
	void setLastUpdatedLabel(CharSequence label) {
	}

	void setState(State state) {
		// A repeat of the current state is ignored, so each hook runs once per transition. NONE
		// has no hook and is only the start value that lets the first RESET fire.
		if (mCurState != state) {
			mCurState = state;
			onStateChanged(state);
		}
	}

	State getState() {
		return mCurState;
	}

	private void onStateChanged(State curState) {
		switch (curState) {
		case RESET:
			onReset();
			break;
		case RELEASE_TO_REFRESH:
			onReleaseToRefresh();
			break;
		case PULL_TO_REFRESH:
			onPullToRefresh();
			break;
		case REFRESHING:
			onRefreshing();
			break;
		case NO_MORE_DATA:
			onNoMoreData();
			break;
		default:
			break;
		}
	}

	/** 内容的高度，用来算出拉到多远开始刷新 */
	abstract int getContentSize();

	/** 创建内容布局 */
	protected abstract View createLoadingView(Context context);

	protected void onReset() {
	}

	protected void onPullToRefresh() {
	}

	protected void onReleaseToRefresh() {
	}

	protected void onRefreshing() {
	}

	protected void onNoMoreData() {
	}
}
