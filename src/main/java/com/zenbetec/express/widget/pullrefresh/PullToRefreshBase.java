/*
 * Vertical LinearLayout that stacks a header LoadingLayout, a FrameLayout holding the refreshable
 * view, and a footer LoadingLayout. Negative top and bottom padding equal to the header and footer
 * heights keeps both off screen. Once the child reports it is at its top or bottom, a drag is
 * intercepted and this layout scrolls by a damped distance to slide the header or footer in,
 * moving its state between PULL_TO_REFRESH and RELEASE_TO_REFRESH. Releasing past the content size
 * calls startRefreshing or startLoading, which notify the OnRefreshListener. The app then calls
 * the matching complete method, and SmoothScrollRunnable animates the scroll back.
 */
package com.zenbetec.express.widget.pullrefresh;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenbetec.express.widget.pullrefresh.LoadingLayout.State;

/**
 * 下拉刷新、上拉加载更多的基类：头部、可刷新的View、尾部竖直排列，
 * 头部和尾部用负的padding藏起来，拉动时滚动出来。
 *
 * @param <T> 可刷新的View（ListView、ScrollView、WebView...）
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 刷新的回调。新的写法实现onPullDownToRefresh/onPullUpToRefresh，
	 * 旧的写法只实现onRefresh()（下拉刷新时调用）。
	 */
	public interface OnRefreshListener<V extends View> {

		/**
		 * 下拉松手后刷新
		 */
		default void onPullDownToRefresh(final PullToRefreshBase<V> refreshView) {
			// A listener that overrides only onRefresh still receives pull-down refreshes through
			// this default. Pull-up does nothing unless onPullUpToRefresh is overridden.
			onRefresh();
		}

		/**
		 * 上拉或滚动到底部时加载更多
		 */
		default void onPullUpToRefresh(final PullToRefreshBase<V> refreshView) {
		}

		/**
		 * 旧的回调：下拉刷新
		 */
		default void onRefresh() {
		}
	}

	/** 回滚的时间 */
	private static final int SCROLL_DURATION = 150;
	/** 阻尼系数：手指移动的距离/头部移动的距离 */
	private static final float OFFSET_RADIO = 2.5f;

	/**
	 * Holds -1 until the first ACTION_DOWN records a y position.
	 */
	private float mLastMotionY = -1;
	private OnRefreshListener<T> mRefreshListener;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	/**
	 * Pull distances in pixels past which a release refreshes or loads. They are set from
	 * getContentSize on each size change.
	 */
	private int mHeaderHeight;
	private int mFooterHeight;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	/** 本次触摸是否由本View处理（拉动头部或尾部） */
	private boolean mIsHandledTouchEvent = false;
	private int mTouchSlop;
	/**
	 * The pull-down and pull-up gestures are tracked apart from the header and footer views.
	 * REFRESHING here is the value that isPullRefreshing and isPullLoading test.
	 */
	private State mPullDownState = State.NONE;
	private State mPullUpState = State.NONE;
	/** 可刷新的View */
	T mRefreshableView;
	private SmoothScrollRunnable mSmoothScrollRunnable;
	private FrameLayout mRefreshableViewWrapper;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeaderLayout = new HeaderLoadingLayout(context);
		mFooterLayout = new FooterLoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);

		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// 高度在onSizeChanged里改成本View的高度
		addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 10));

		// Inserted at index 0 after the wrapper, so the final order is header, wrapper, footer.
		addView(mHeaderLayout, 0, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mFooterLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refreshLoadingViewsSize();
		// 可刷新的View占满本View，头部和尾部在可见区域之外
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableViewWrapper.getLayoutParams();
		if (lp.height != h) {
			lp.height = h;
			mRefreshableViewWrapper.requestLayout();
		}
		// The new padding and wrapper height are applied by a layout pass requested after this
		// callback returns.
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	/**
	 * 按头部和尾部的高度设置负的padding，把它们藏起来
	 */
	private void refreshLoadingViewsSize() {
		// getContentSize sets the trigger distances, while the padding uses the full measured
		// heights. For example, a 180 px header gives a top padding of -180, and a scrollY of -180
		// shows it fully.
		mHeaderHeight = mHeaderLayout.getContentSize();
		mFooterHeight = mFooterLayout.getContentSize();
		int headerHeight = mHeaderLayout.getMeasuredHeight();
		int footerHeight = mFooterLayout.getMeasuredHeight();
		setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// With both pulls disabled, every touch goes straight to the child.
		if (!isPullLoadEnabled() && !isPullRefreshEnabled()) {
			return false;
		}
		final int action = event.getAction();
		// The gesture is over, so clear the flag and let the next gesture start fresh.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsHandledTouchEvent = false;
			return false;
		}
		// Once a drag has been taken, every later event of the gesture is intercepted until UP or
		// CANCEL.
		if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = event.getY();
			mIsHandledTouchEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = event.getY() - mLastMotionY;
			final float absDiff = Math.abs(deltaY);
			// 移动超过最小距离，或正在刷新时，才接管触摸
			if (absDiff > mTouchSlop || isPullRefreshing() || isPullLoading()) {
				mLastMotionY = event.getY();
				// Pull-down wins when both ends are ready, as with a list shorter than the screen.
				if (isPullRefreshEnabled() && isReadyForPullDown()) {
					// 头部已露出，或向下拉
					mIsHandledTouchEvent = (Math.abs(getScrollY()) > 0 || deltaY > 0.5f);
					if (mIsHandledTouchEvent) {
						// 让可刷新的View取消按下状态（长按等）
						mRefreshableView.onTouchEvent(event);
					}
				} else if (isPullLoadEnabled() && isReadyForPullUp()) {
					// 尾部已露出，或向上拉
					mIsHandledTouchEvent = (Math.abs(getScrollY()) > 0 || deltaY < -0.5f);
				}
			}
			break;
		default:
			break;
		}
		return mIsHandledTouchEvent;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			mIsHandledTouchEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getY() - mLastMotionY;
			mLastMotionY = ev.getY();
			if (isPullRefreshEnabled() && isReadyForPullDown()) {
				// Dividing by OFFSET_RADIO damps the pull: a 100 px finger move scrolls the layout
				// 40 px.
				pullHeaderLayout(deltaY / OFFSET_RADIO);
				handled = true;
			} else if (isPullLoadEnabled() && isReadyForPullUp()) {
				pullFooterLayout(deltaY / OFFSET_RADIO);
				handled = true;
			} else {
				// Neither end is ready, so the drag is released; the next intercept call decides
				// again.
				mIsHandledTouchEvent = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mIsHandledTouchEvent) {
				mIsHandledTouchEvent = false;
				// Whichever end is ready at release decides the outcome. A release in
				// RELEASE_TO_REFRESH starts the action, and the reset that follows scrolls to the
				// resting position for the new state.
				if (isReadyForPullDown()) {
					// 拉过了头部的高度，松手就刷新
					if (mPullRefreshEnabled && (mPullDownState == State.RELEASE_TO_REFRESH)) {
						startRefreshing();
						handled = true;
					}
					resetHeaderLayout();
				} else if (isReadyForPullUp()) {
					if (isPullLoadEnabled() && (mPullUpState == State.RELEASE_TO_REFRESH)) {
						startLoading();
						handled = true;
					}
					resetFooterLayout();
				}
			}
			break;
		default:
			break;
		}
		return handled;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	/**
	 * 滚动到底部时自动加载更多（由列表类的子类实现）
	 */
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	boolean isPullRefreshEnabled() {
		return mPullRefreshEnabled;
	}

	boolean isPullLoadEnabled() {
		return mPullLoadEnabled;
	}

	boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	/**
	 * 设置刷新的回调；旧写法的监听（只有onRefresh）也可以传进来
	 */
	@SuppressWarnings("unchecked")
	public void setOnRefreshListener(OnRefreshListener<? super T> refreshListener) {
		// The cast is unchecked. Because of erasure, the stored listener is simply called with
		// this view at runtime.
		mRefreshListener = (OnRefreshListener<T>) refreshListener;
	}

	/**
	 * 下拉刷新结束：收起头部
	 */
	public void onPullDownRefreshComplete() {
		// Does nothing unless a pull-down refresh is running, so a second call has no effect.
		if (isPullRefreshing()) {
			mPullDownState = State.RESET;
			mHeaderLayout.setState(State.RESET);
			resetHeaderLayout();
		}
	}

	/**
	 * 上拉加载结束：收起尾部
	 */
	public void onPullUpRefreshComplete() {
		if (isPullLoading()) {
			mPullUpState = State.RESET;
			mFooterLayout.setState(State.RESET);
			resetFooterLayout();
		}
	}

	/**
	 * 旧的写法：刷新结束
	 */
	public void onRefreshComplete() {
		// Ends whichever action is running; the other call finds its state not REFRESHING and
		// returns.
		onPullDownRefreshComplete();
		onPullUpRefreshComplete();
	}

	/**
	 * 可刷新的View
	 */
	public T getRefreshableView() {
		return mRefreshableView;
	}

	/**
	 * 设置头部"最后更新时间"
	 */
	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
		// The base LoadingLayout ignores the label, and the footer does not override it, so only
		// the header shows the text.
		mFooterLayout.setLastUpdatedLabel(label);
	}

	LoadingLayout getHeaderLoadingLayout() {
		return mHeaderLayout;
	}

	LoadingLayout getFooterLoadingLayout() {
		return mFooterLayout;
	}

	/**
	 * 创建可刷新的View（在构造时调用，子类的字段这时还没有初始化）
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 可刷新的View是否在顶部，可以下拉
	 */
	protected abstract boolean isReadyForPullDown();

	/**
	 * 可刷新的View是否在底部，可以上拉
	 */
	protected abstract boolean isReadyForPullUp();

	boolean isPullRefreshing() {
		return (mPullDownState == State.REFRESHING);
	}

	boolean isPullLoading() {
		return (mPullUpState == State.REFRESHING);
	}

	/**
	 * 开始下拉刷新：回调onPullDownToRefresh
	 */
	void startRefreshing() {
		// Repeated triggers are ignored while a refresh runs. The state is set before the listener
		// is called, so a listener that finishes at once and calls onPullDownRefreshComplete finds
		// REFRESHING and can reset it.
		if (isPullRefreshing()) {
			return;
		}
		mPullDownState = State.REFRESHING;
		mHeaderLayout.setState(State.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	/**
	 * 开始加载更多：回调onPullUpToRefresh
	 */
	void startLoading() {
		if (isPullLoading()) {
			return;
		}
		mPullUpState = State.REFRESHING;
		// Goes through getFooterLoadingLayout rather than mFooterLayout, so list subclasses can
		// move the spinner to their in-list footer.
		getFooterLoadingLayout().setState(State.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	/**
	 * 拉动头部
	 */
	private void pullHeaderLayout(float delta) {
		// 向上推回到顶时不再滚动
		int oldScrollY = getScrollY();
		if (delta < 0 && (oldScrollY - delta) >= 0) {
			// Example: scrollY -30 with delta -40 gives -30 + 40 = 10, which is >= 0, so the
			// header snaps to 0 instead of scrolling past into the content.
			scrollTo(0, 0);
			return;
		}
		// A negative scrollY shows the header: a downward delta of 20 changes scrollY by -20.
		scrollBy(0, -(int) delta);
		int scrollY = Math.abs(getScrollY());
		if (isPullRefreshEnabled() && !isPullRefreshing()) {
			// The absolute offset is compared with the header's content height; past it, a release
			// will refresh. The state is only rewritten while no refresh is running.
			if (scrollY > mHeaderHeight) {
				mPullDownState = State.RELEASE_TO_REFRESH;
			} else {
				mPullDownState = State.PULL_TO_REFRESH;
			}
			mHeaderLayout.setState(mPullDownState);
		}
	}

	/**
	 * 拉动尾部
	 */
	private void pullFooterLayout(float delta) {
		int oldScrollY = getScrollY();
		// Mirror of the header check: scrollY 30 with delta 40 gives -10, which is <= 0, so the
		// footer closes at 0.
		if (delta > 0 && (oldScrollY - delta) <= 0) {
			scrollTo(0, 0);
			return;
		}
		scrollBy(0, -(int) delta);
		int scrollY = Math.abs(getScrollY());
		if (isPullLoadEnabled() && !isPullLoading()) {
			if (scrollY > mFooterHeight) {
				mPullUpState = State.RELEASE_TO_REFRESH;
			} else {
				mPullUpState = State.PULL_TO_REFRESH;
			}
			mFooterLayout.setState(mPullUpState);
		}
	}

	/**
	 * 头部回到刷新时的位置或完全收起
	 */
	private void resetHeaderLayout() {
		final int scrollY = Math.abs(getScrollY());
		final boolean refreshing = isPullRefreshing();
		// While refreshing, a header not pulled past its height snaps shut. Pulled further, it
		// settles at -mHeaderHeight so the refresh indicator stays visible. When not refreshing it
		// always collapses to 0.
		if (refreshing && scrollY <= mHeaderHeight) {
			smoothScrollTo(0);
			return;
		}
		if (refreshing) {
			smoothScrollTo(-mHeaderHeight);
		} else {
			smoothScrollTo(0);
		}
	}

	/**
	 * 尾部回到加载时的位置或完全收起
	 */
	private void resetFooterLayout() {
		int scrollY = Math.abs(getScrollY());
		boolean isPullLoading = isPullLoading();
		// Same rule as the header, but the footer parks at +mFooterHeight because it opens with
		// positive scrollY.
		if (isPullLoading && scrollY <= mFooterHeight) {
			smoothScrollTo(0);
			return;
		}
		if (isPullLoading) {
			smoothScrollTo(mFooterHeight);
		} else {
			smoothScrollTo(0);
		}
	}

	private void smoothScrollTo(int newScrollValue) {
		// Any earlier animation is stopped first, so only one runnable ever moves scrollY.
		if (mSmoothScrollRunnable != null) {
			mSmoothScrollRunnable.stop();
		}
		int oldScrollValue = getScrollY();
		// No runnable is posted when the layout is already at the target.
		if (oldScrollValue != newScrollValue) {
			mSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, SCROLL_DURATION);
			post(mSmoothScrollRunnable);
		}
	}

	/**
	 * 平滑滚动到目标位置
	 */
	private final class SmoothScrollRunnable implements Runnable {
		private final Interpolator mInterpolator = new DecelerateInterpolator();
		private final int mScrollToY;
		private final int mScrollFromY;
		private final long mDuration;
		private boolean mContinueRunning = true;
		/**
		 * -1 marks the first frame, which only records the start time and draws the start
		 * position.
		 */
		private long mStartTime = -1;

		SmoothScrollRunnable(int fromY, int toY, long duration) {
			mScrollFromY = fromY;
			mScrollToY = toY;
			mDuration = duration;
		}

		@Override
		public void run() {
			if (mDuration <= 0) {
				scrollTo(0, mScrollToY);
				return;
			}
			int currentY;
			if (mStartTime == -1) {
				mStartTime = SystemClock.uptimeMillis();
				currentY = mScrollFromY;
			} else {
				// Elapsed time is scaled to 0..1000. For example, 75 ms of a 150 ms duration gives
				// 500, and the decelerate curve 1-(1-t)^2 maps 0.5 to 0.75 of the distance.
				long normalizedTime = (1000 * (SystemClock.uptimeMillis() - mStartTime)) / mDuration;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
				// Going from -180 to 0 at that point: deltaY = round(-180 * 0.75) = -135, so
				// currentY = -180 + 135 = -45.
				final int deltaY = Math.round((mScrollFromY - mScrollToY)
						* mInterpolator.getInterpolation(normalizedTime / 1000f));
				currentY = mScrollFromY - deltaY;
			}
			scrollTo(0, currentY);
			// Reposts about every 16 ms until the target is reached or stop is called. At a
			// normalized time of 1000 the curve returns 1, so currentY equals the target and the
			// loop ends.
			if (mContinueRunning && mScrollToY != currentY) {
				PullToRefreshBase.this.postDelayed(this, 16);
			}
		}

		void stop() {
			mContinueRunning = false;
			// removeCallbacks drops a frame already queued, and the flag stops a run already in
			// progress from reposting.
			removeCallbacks(this);
		}
	}
}
