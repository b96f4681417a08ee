/*
 * A ListView that handles three gestures itself. A pull at the top grows the first header view, a
 * pull at the bottom grows the footer's bottom margin, and a horizontal swipe on a row slides that
 * row's menu into view. setAdapter wraps the caller's adapter so each row becomes a
 * SwipeMenuLayout with content plus a menu filled by the SwipeMenuCreator. onInterceptTouchEvent
 * and onTouchEvent share the down position, the last y and a touch state that locks each gesture
 * to swiping or to vertical moves. On release, the header or footer may call IXListViewListener,
 * and a Scroller driven from computeScroll animates it back.
 */
package com.zenbetec.express.widget.pullrefreshswipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.zenbetec.express.R;
import com.zenbetec.express.widget.pullrefreshswipemenu.swipemenulistview.SwipeMenu;
import com.zenbetec.express.widget.pullrefreshswipemenu.swipemenulistview.SwipeMenuCreator;
import com.zenbetec.express.widget.pullrefreshswipemenu.swipemenulistview.SwipeMenuItem;

/**
 * 可下拉刷新、上拉加载更多，每一行还可以向左滑出菜单（如删除）的ListView。
 * 下拉的头部是列表的第一个头部（getHeaderViewsCount()从1算起）。
 */
public class PullToRefreshSwipeMenuListView extends ListView {

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * 点了滑动菜单里的按钮
	 */
	public interface OnMenuItemClickListener {
		/**
		 * @param position 行在数据里的位置
		 * @param menu 这一行的菜单
		 * @param index 按钮的下标
		 */
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * Tells computeScroll whether the running Scroller animation drives the header height or the
	 * footer margin.
	 */
	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	/** 上拉超过这个距离松手就加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/** 阻尼系数 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * Touch state for each gesture: NONE until the finger moves far enough, then X locks to
	 * swiping a row menu and Y to vertical moves until the finger lifts.
	 */
	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;

	/**
	 * -1 means no last y is recorded; onTouchEvent then seeds it from the current event.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private int mScrollBack;
	private IXListViewListener mListViewListener;

	private XListViewHeader mHeaderView;
	private RelativeLayout mHeaderViewContent;
	private TextView mHeaderTimeView;
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private XListViewFooter mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	/**
	 * Set from onScroll. It counts header and footer views too, so mTotalItemCount - 1 is the
	 * position of the last child, the footer once it has been added.
	 */
	private int mTotalItemCount;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	/** 横向滑多远算开始滑菜单，纵向滑多远算滚动列表 */
	private int mMaxX;
	private int mMaxY;
	private float mDownX;
	private float mDownY;
	private int mTouchState;
	/**
	 * Adapter position of the pressed row from pointToPosition. When the press misses every row,
	 * getChildAt gets a negative index, returns null, and no row is tracked.
	 */
	private int mTouchPosition;
	private SwipeMenuLayout mTouchView;

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Only onScroll does work: it keeps mTotalItemCount current for the bottom-of-list checks.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mTotalItemCount = totalItemCount;
			}
		});
		// Swipe and scroll thresholds are 3dp and 5dp, e.g. 9 and 15 px at density 3.
		mMaxX = dp2px(3);
		mMaxY = dp2px(5);

		mHeaderView = new XListViewHeader(context);
		mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// Added as a header before any adapter is set, so it sits at position 0, and
		// getFirstVisiblePosition() == 0 means the pull header is the first item.
		addHeaderView(mHeaderView);

		// Created now, but added to the list only when setAdapter first runs.
		mFooterView = new XListViewFooter(context);

		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// Reads the inner content height once, after the first layout; past this
						// height a release refreshes. Until then mHeaderViewHeight is 0.
						mHeaderViewHeight = mHeaderViewContent.getHeight();
						mHeaderView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 加载更多的尾部只加一次，且是最后一个尾部
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		// Every adapter, including a later one, is wrapped so rows come back as SwipeMenuLayout.
		// ListView then wraps it again to add its header and footer views.
		super.setAdapter(new SwipeMenuAdapter(adapter));
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	/**
	 * 能否下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 能否上拉加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Disabling collapses the footer content to height 0 and removes tap-to-load. Enabling
		// clears the loading flag, shows the footer and lets a tap start loading.
		if (!mEnablePullLoad) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// mPullRefreshing is cleared first, so resetHeaderHeight animates the header fully to
			// 0 instead of parking it at the refresh height.
			resetHeaderHeight();
		}
	}

	/**
	 * 加载更多结束
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			// Only the footer text changes; its margin was already animated back when the finger
			// lifted.
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * 设置头部的上次更新时间
	 */
	public void setRefreshTime(String time) {
		// The label is the resource text followed by the time exactly as given.
		mHeaderTimeView.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	private void updateHeaderHeight(float delta) {
		// Adds the damped finger delta to the current height; setVisiableHeight clamps negative
		// results to 0.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// While not refreshing, the state is recomputed on every move: past mHeaderViewHeight
			// the arrow flips to ready, below it back to normal.
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(XListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		// Keeps the list at the top, so the growing header pushes content down instead of the list
		// scrolling.
		setSelection(0);
	}

	/**
	 * 头部回到刷新时的高度或收起
	 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		// There are three outcomes. A collapsed header, or a refreshing one not past the
		// threshold, stays as it is. A refreshing header past the threshold animates back to
		// exactly mHeaderViewHeight, and any other header animates to 0. Example: height 250,
		// threshold 180, refreshing gives startScroll(0, 250, 0, -70).
		if (height == 0) {
			return;
		}
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLL_BACK_HEADER;
		// The Scroller only computes values. computeScroll applies them to the header, and
		// invalidate starts the redraw that drives it.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The margin grows with the upward pull. Past PULL_LOAD_MORE_DELTA the hint changes to the
		// ready text, unless a load is already running.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(XListViewFooter.STATE_READY);
			} else {
				mFooterView.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		// Nothing to animate when the margin is already 0.
		if (bottomMargin > 0) {
			mScrollBack = SCROLL_BACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// The flag and footer state are set before the listener runs, so a stopLoadMore called
		// inside onLoadMore restores the normal footer.
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns true while the animation runs. Each frame sets the header
		// height or the footer margin and posts another invalidate until it ends.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLL_BACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向滑动时接管，交给onTouchEvent滑菜单
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// Intercept only when a row is under the finger and the move is mostly horizontal
			// beyond mMaxX. For example, dx 12 and dy 4 with mMaxX 9 takes the gesture from the
			// list.
			if (mTouchView != null && dx > mMaxX && dx > dy) {
				mTouchState = TOUCH_STATE_X;
				return true;
			}
			break;
		default:
			break;
		}
		// Otherwise ListView decides, for example to start vertical scrolling.
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 按下时记下位置和按到的行，收起别的行的菜单
	 */
	private void onTouchDown(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		// Pull deltas use raw screen y, while the swipe thresholds use the view-relative x and y
		// recorded above.
		mLastY = ev.getRawY();
		mTouchState = TOUCH_STATE_NONE;
		int oldPosition = mTouchPosition;
		mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
		// Pressing a different row closes the menu left open on the previous one. Pressing the
		// same row keeps it open so it can be swiped closed.
		if (mTouchView != null && mTouchView.isOpen() && mTouchPosition != oldPosition) {
			mTouchView.smoothCloseMenu();
		}
		// The child index is the adapter position minus the first visible position. Header and
		// footer children are not SwipeMenuLayout, so they leave mTouchView null.
		View view = getChildAt(mTouchPosition - getFirstVisiblePosition());
		mTouchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
		if (mTouchView != null) {
			// Records the press x, shifted by the menu width when the menu is open, so a move
			// continues from the open offset.
			mTouchView.onSwipeDown(ev.getX());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If mLastY was reset to -1, seed it from this event so the first move has a zero delta.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown(ev);
			break;
		case MotionEvent.ACTION_MOVE: {
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// The first threshold crossed picks the gesture. Vertical wins when dy exceeds mMaxY,
			// even if dx also exceeds mMaxX, and the choice holds until release.
			if (mTouchState == TOUCH_STATE_NONE) {
				if (dy > mMaxY) {
					mTouchState = TOUCH_STATE_Y;
				} else if (mTouchView != null && dx > mMaxX) {
					mTouchState = TOUCH_STATE_X;
				}
			}
			if (mTouchState == TOUCH_STATE_X) {
				// 滑菜单，列表不滚动
				mTouchView.onSwipeMove(ev.getX());
				// A copy of the event set to ACTION_CANCEL makes ListView drop its pressed row and
				// any scroll while the row follows the finger. recycle returns the copy to the
				// pool.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			// Example: a 90 px downward move at the top grows the header by 90 / 1.8 = 50 px.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// 在顶部往下拉：拉出头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// 在底部往上拉：拉出尾部
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		default:
			// Every non-move action ends the gesture; mLastY -1 makes the next onTouchEvent seed
			// it again.
			mLastY = -1;
			if (mTouchState == TOUCH_STATE_X) {
				mTouchState = TOUCH_STATE_NONE;
				// Snaps the menu open or closed and consumes the release, so the row is not
				// clicked.
				mTouchView.onSwipeUp();
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			mTouchState = TOUCH_STATE_NONE;
			// Release at the top: start a refresh if the header is taller than mHeaderViewHeight
			// and none is running, then animate the header back in every case.
			if (getFirstVisiblePosition() == 0) {
				// 头部拉得够高，松手刷新
				if (mEnablePullRefresh && mHeaderView.getVisiableHeight() > mHeaderViewHeight && !mPullRefreshing) {
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			// Both checks can run on one release when the first and last positions are visible
			// together, as in a short list.
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA && !mPullLoading) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * 下拉的头部（xlistview_header）：可见高度随拉动变化
	 */
	private static class XListViewHeader extends LinearLayout {
		/**
		 * Header states. setState compares the new value with the previous one to choose which
		 * arrow rotation to play.
		 */
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_REFRESHING = 2;
		private static final int ROTATE_ANIM_DURATION = 180;

		private View mContainer;
		private ImageView mArrowImageView;
		private ProgressBar mProgressBar;
		private TextView mHintTextView;
		private int mState = STATE_NORMAL;
		private Animation mRotateUpAnim;
		private Animation mRotateDownAnim;

		XListViewHeader(Context context) {
			super(context);
			// 开始时头部高度为0
			mContainer = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
			addView(mContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			setGravity(Gravity.BOTTOM);

			mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
			mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
			mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

			mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
			mRotateUpAnim.setFillAfter(true);
			mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
			mRotateDownAnim.setFillAfter(true);
			mHintTextView.setText(R.string.xlistview_header_hint_normal);
		}

		void setState(int state) {
			// Setting the same state twice does nothing, so rotations start only on real
			// transitions.
			if (state == mState) {
				return;
			}
			// Refreshing shows the spinner instead of the arrow; every other state shows the
			// arrow.
			if (state == STATE_REFRESHING) {
				mArrowImageView.clearAnimation();
				mArrowImageView.setVisibility(View.INVISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mArrowImageView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);
			}
			switch (state) {
			case STATE_NORMAL:
				// Coming back from ready plays the downward rotation. Coming from refreshing only
				// clears any leftover rotation.
				if (mState == STATE_READY) {
					mArrowImageView.startAnimation(mRotateDownAnim);
				}
				if (mState == STATE_REFRESHING) {
					mArrowImageView.clearAnimation();
				}
				mHintTextView.setText(R.string.xlistview_header_hint_normal);
				break;
			case STATE_READY:
				if (mState != STATE_READY) {
					mArrowImageView.clearAnimation();
					mArrowImageView.startAnimation(mRotateUpAnim);
					mHintTextView.setText(R.string.xlistview_header_hint_ready);
				}
				break;
			case STATE_REFRESHING:
				mHintTextView.setText(R.string.xlistview_header_hint_loading);
				break;
			default:
				break;
			}
			// Stored last, because the branches above compare the new state with the previous one.
			mState = state;
		}

		void setVisiableHeight(int height) {
			// Negative heights from a hard upward drag are clamped to 0.
			if (height < 0) {
				height = 0;
			}
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
			lp.height = height;
			mContainer.setLayoutParams(lp);
			// 收起后回到初始状态
			if (height == 0 && mState != STATE_REFRESHING) {
				setState(STATE_NORMAL);
			}
		}

		int getVisiableHeight() {
			// Returns the height last set in the layout params, not a measured height, so it is
			// exact right after setVisiableHeight.
			return mContainer.getLayoutParams().height;
		}
	}

	/**
	 * 加载更多的尾部（xlistview_footer）：上拉时底边距变大
	 */
	private static class XListViewFooter extends LinearLayout {
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_LOADING = 2;

		private View mContentView;
		private View mProgressBar;
		private TextView mHintView;

		XListViewFooter(Context context) {
			super(context);
			LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
			addView(moreView);
			moreView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mContentView = moreView.findViewById(R.id.xlistview_footer_content);
			mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
			mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
			// Starts collapsed; setPullLoadEnable(true) shows it.
			hide();
		}

		void setState(int state) {
			// Both views are hidden first, then the one for the state is shown. Ready and normal
			// show a hint, and loading shows only the progress bar.
			mHintView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
			if (state == STATE_READY) {
				mHintView.setVisibility(View.VISIBLE);
				mHintView.setText(R.string.xlistview_footer_hint_ready);
			} else if (state == STATE_LOADING) {
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mHintView.setVisibility(View.VISIBLE);
				mHintView.setText(R.string.xlistview_footer_hint_normal);
			}
		}

		void setBottomMargin(int height) {
			// Negative values are ignored rather than clamped, so the margin keeps its previous
			// value.
			if (height < 0) {
				return;
			}
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
			lp.bottomMargin = height;
			mContentView.setLayoutParams(lp);
		}

		int getBottomMargin() {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
			return lp.bottomMargin;
		}

		void hide() {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
			// hide and show change the content height, not its visibility, so the footer row stays
			// in the list at zero height.
			lp.height = 0;
			mContentView.setLayoutParams(lp);
		}

		void show() {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mContentView.setLayoutParams(lp);
		}
	}

	/**
	 * 一行：内容在左，菜单在内容右边（看不见），向左滑时两者一起左移把菜单露出来
	 */
	private class SwipeMenuLayout extends FrameLayout {
		private View mContentView;
		private LinearLayout mMenuView;
		private SwipeMenu mMenu;
		private int mPosition;
		private float mDownX;
		/** 菜单露出的宽度 */
		private int mOffset;
		private boolean mOpen;

		/**
		 * Menu buttons are built once from the SwipeMenu, each with its index. The content is
		 * added at child index 0 and the menu after it.
		 */
		SwipeMenuLayout(View contentView, SwipeMenu menu, int position) {
			super(contentView.getContext());
			mMenu = menu;
			mPosition = position;
			mMenuView = new LinearLayout(getContext());
			mMenuView.setOrientation(LinearLayout.HORIZONTAL);
			int index = 0;
			for (SwipeMenuItem item : menu.getMenuItems()) {
				mMenuView.addView(createMenuItemView(item, index++));
			}
			setContentView(contentView);
			addView(mMenuView);
		}

		private View createMenuItemView(SwipeMenuItem item, final int index) {
			TextView tv = new TextView(getContext());
			tv.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundDrawable(item.getBackground());
			tv.setText(item.getTitle());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			tv.setTextColor(item.getTitleColor());
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap is reported only when the menu is fully open; the menu closes in every
					// case.
					if (mOnMenuItemClickListener != null && mOpen) {
						mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
					}
					smoothCloseMenu();
				}
			});
			return tv;
		}

		void setContentView(View contentView) {
			if (mContentView != null) {
				removeView(mContentView);
			}
			mContentView = contentView;
			ViewGroup.LayoutParams lp = contentView.getLayoutParams();
			// The row takes its height from the content's layout params when it has them. A
			// negative height such as WRAP_CONTENT or MATCH_PARENT becomes WRAP_CONTENT inside the
			// frame.
			if (lp != null) {
				setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lp.height));
			}
			addView(contentView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					lp != null && lp.height >= 0 ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		View getContentView() {
			return mContentView;
		}

		void setPosition(int position) {
			mPosition = position;
		}

		boolean isOpen() {
			return mOpen;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// 菜单和内容一样高
			measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
			// The row is as wide as it is offered and as tall as its content. The menu gets
			// unbounded width, so each button keeps its own width.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mContentView.getMeasuredHeight());
			mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(mContentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getMeasuredWidth();
			mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
			// The menu is laid out just past the right edge, off screen; only the translation in
			// applyOffset slides it in.
			mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mContentView.getMeasuredHeight());
			applyOffset();
		}

		void onSwipeDown(float x) {
			// When open, the start point is shifted by the menu width, so mDownX - x starts at the
			// full open offset. Example: a 200 px menu and a press at 500 give 700, so no movement
			// still yields offset 200.
			mDownX = x + (mOpen ? mMenuView.getWidth() : 0);
		}

		void onSwipeMove(float x) {
			int offset = (int) (mDownX - x);
			// Clamped to 0..menu width: with a 200 px menu, moving 350 px left gives 200, and
			// moving right gives 0.
			mOffset = Math.max(0, Math.min(offset, mMenuView.getWidth()));
			applyOffset();
		}

		/**
		 * 松手：滑过菜单一半就打开，否则收起
		 */
		void onSwipeUp() {
			// Example: with a 200 px menu, an offset of 120 opens it and 90 closes it.
			if (mOffset > mMenuView.getWidth() / 2) {
				mOpen = true;
				mOffset = mMenuView.getWidth();
			} else {
				mOpen = false;
				mOffset = 0;
			}
			applyOffset();
		}

		void smoothCloseMenu() {
			mOpen = false;
			mOffset = 0;
			// Sets the offset straight to 0 and applies it at once.
			applyOffset();
		}

		private void applyOffset() {
			// Content and menu move by the same translation, so the menu's left edge stays against
			// the content's right edge.
			mContentView.setTranslationX(-mOffset);
			mMenuView.setTranslationX(-mOffset);
		}
	}

	/**
	 * 把每一行包成SwipeMenuLayout的适配器
	 */
	private class SwipeMenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		SwipeMenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			// A new row gets a fresh SwipeMenu from the creator, which is not told the position. A
			// recycled row keeps its buttons, has its menu closed and its position updated, and
			// only its content is rebound by the wrapped adapter.
			if (convertView == null) {
				View contentView = mAdapter.getView(position, null, parent);
				SwipeMenu menu = new SwipeMenu();
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(contentView, menu, position);
			} else {
				layout = (SwipeMenuLayout) convertView;
				layout.smoothCloseMenu();
				layout.setPosition(position);
				View contentView = mAdapter.getView(position, layout.getContentView(), parent);
				// The content is swapped only when the wrapped adapter returns a different view
				// from the one it was given.
				if (contentView != layout.getContentView()) {
					layout.setContentView(contentView);
				}
			}
			return layout;
		}

		/**
		 * This and the remaining methods forward to the wrapped adapter unchanged, so counts, ids
		 * and view types match it.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}
	}
}
