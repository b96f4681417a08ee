/*
 * Adapts PullToRefreshBase to AbsListView subclasses. The concrete subclass builds its list in
 * createRefreshableView and passes it through listen, which stores the list and registers this
 * object as its scroll listener. Whether a pull down or pull up may start is decided from the
 * adapter and the first or last visible child. With scroll loading on, a second
 * FooterLoadingLayout is added inside the list and replaces the base footer in
 * getFooterLoadingLayout. startLoading then fires when scrolling stops at the end of the list, and
 * setHasMoreData can switch that footer to NO_MORE_DATA to stop it.
 */
package com.zenbetec.express.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;

import com.zenbetec.express.widget.pullrefresh.LoadingLayout.State;

/**
 * 可下拉刷新、滚动到底部自动加载更多的列表（ListView、网格）
 */
public abstract class PullToRefreshAbsListView<T extends AbsListView> extends PullToRefreshBase<T> implements OnScrollListener {

	/** 里面的列表（在父类构造时赋值） */
	private T mListView;
	/** 滚动加载时加在列表底部的尾部 */
	private LoadingLayout mLoadMoreFooterLayout;

	public PullToRefreshAbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 子类在createRefreshableView中用它登记建好的列表
	 */
	protected T listen(T listView) {
		// This runs during the super constructor. mListView has no field initializer, so the value
		// assigned here is kept once this class's own initialization runs.
		mListView = listView;
		listView.setOnScrollListener(this);
		return listView;
	}

	/**
	 * 在列表底部加上加载更多的尾部
	 */
	abstract void addLoadMoreFooter(T listView, View footer);

	/**
	 * 是否还有更多数据：没有时尾部显示"没有更多数据"，也不再滚动加载
	 */
	public void setHasMoreData(boolean hasMoreData) {
		// Only two transitions apply to each footer: to NO_MORE_DATA when hasMoreData is false,
		// and back to RESET only from NO_MORE_DATA. Passing true therefore leaves a footer that is
		// REFRESHING untouched.
		State state = hasMoreData ? State.RESET : State.NO_MORE_DATA;
		if (mLoadMoreFooterLayout != null && (!hasMoreData || mLoadMoreFooterLayout.getState() == State.NO_MORE_DATA)) {
			mLoadMoreFooterLayout.setState(state);
		}
		// The base footer is updated separately from the in-list footer, using the same rule.
		LoadingLayout footerLoadingLayout = super.getFooterLoadingLayout();
		if (!hasMoreData || footerLoadingLayout.getState() == State.NO_MORE_DATA) {
			footerLoadingLayout.setState(state);
		}
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		// Nothing happens when the value is unchanged, which also keeps the footer from being
		// added twice.
		if (isScrollLoadEnabled() == scrollLoadEnabled) {
			return;
		}
		super.setScrollLoadEnabled(scrollLoadEnabled);
		if (scrollLoadEnabled) {
			// 在列表底部加上加载更多的尾部
			if (mLoadMoreFooterLayout == null) {
				mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
			}
			// The footer is added to the list only once. Enabling again after a disable just shows
			// it.
			if (mLoadMoreFooterLayout.getParent() == null) {
				addLoadMoreFooter(mListView, mLoadMoreFooterLayout);
			}
			mLoadMoreFooterLayout.show(true);
		} else if (mLoadMoreFooterLayout != null) {
			mLoadMoreFooterLayout.show(false);
		}
	}

	@Override
	LoadingLayout getFooterLoadingLayout() {
		// With scroll loading on, startLoading sets REFRESHING on the in-list footer instead of
		// the base footer.
		if (isScrollLoadEnabled()) {
			return mLoadMoreFooterLayout;
		}
		return super.getFooterLoadingLayout();
	}

	@Override
	public void onPullUpRefreshComplete() {
		super.onPullUpRefreshComplete();
		// The base method resets only its own footer, and only while a load is running. The
		// in-list footer is reset here in every case except NO_MORE_DATA.
		if (mLoadMoreFooterLayout != null && mLoadMoreFooterLayout.getState() != State.NO_MORE_DATA) {
			mLoadMoreFooterLayout.setState(State.RESET);
		}
	}

	@Override
	protected boolean isReadyForPullDown() {
		return isFirstItemVisible();
	}

	@Override
	protected boolean isReadyForPullUp() {
		return isLastItemVisible();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停下来时已经到了最后一项，就加载更多
		if (isScrollLoadEnabled() && hasMoreData()) {
			// Loading starts when the list comes to rest or starts a fling while the last item is
			// visible. startLoading ignores the call while a load is already running.
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					|| scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				if (isReadyForPullUp()) {
					startLoading();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private boolean hasMoreData() {
		// With no in-list footer, more data is assumed.
		return mLoadMoreFooterLayout == null || mLoadMoreFooterLayout.getState() != State.NO_MORE_DATA;
	}

	private boolean isFirstItemVisible() {
		final Adapter adapter = mListView.getAdapter();
		// A missing or empty adapter counts as being at the top, so pulling still works on an
		// empty list.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// At the top only when position 0 is first and its top edge is not above the list. For
		// example, a first child with top -12 is partly scrolled away, so the result is false.
		int mostTop = (mListView.getChildCount() > 0) ? mListView.getChildAt(0).getTop() : 0;
		return mListView.getFirstVisiblePosition() == 0 && mostTop >= 0;
	}

	private boolean isLastItemVisible() {
		final Adapter adapter = mListView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// Example: 20 items gives lastItemPosition 19, so a last visible position of 18 or 19
		// passes. The child index is clamped to childCount - 1 so getChildAt stays in range. Then
		// that child's bottom must not be greater than the list's bottom.
		final int lastItemPosition = adapter.getCount() - 1;
		final int lastVisiblePosition = mListView.getLastVisiblePosition();
		// 尾部算作最后一项，所以倒数第二项可见时也算到底
		if (lastVisiblePosition >= lastItemPosition - 1) {
			final int childIndex = lastVisiblePosition - mListView.getFirstVisiblePosition();
			final int childCount = mListView.getChildCount();
			final int index = Math.min(childIndex, childCount - 1);
			final View lastVisibleChild = mListView.getChildAt(index);
			if (lastVisibleChild != null) {
				return lastVisibleChild.getBottom() <= mListView.getBottom();
			}
		}
		return false;
	}
}
