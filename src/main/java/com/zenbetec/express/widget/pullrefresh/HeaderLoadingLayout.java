/*
 * Header shown while pulling down to refresh, built from the pull_to_refresh_header layout that
 * LoadingLayout inflates. It holds an arrow, a hint line, a last-updated label and a spinner. Each
 * state hook changes the look: pulling past the threshold rotates the arrow up, backing off
 * rotates it down again, and refreshing replaces the arrow with the spinner. getContentSize tells
 * PullToRefreshBase how far the header must be pulled before a release refreshes.
 */
package com.zenbetec.express.widget.pullrefresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;

/**
 * 下拉刷新的头部：箭头、提示文字、最后更新时间、进度圈
 */
class HeaderLoadingLayout extends LoadingLayout {

	/** 旋转动画的时间 */
	private static final int ROTATE_ANIM_DURATION = 150;

	private RelativeLayout mHeaderContainer;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	private TextView mHeaderTimeView;
	private TextView mHeaderTimeViewTitle;
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;

	HeaderLoadingLayout(Context context) {
		super(context);
		mHeaderContainer = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_content);
		mArrowImageView = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
		mHintTextView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
		mProgressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_header_progressbar);
		mHeaderTimeView = (TextView) findViewById(R.id.pull_to_refresh_header_time);
		mHeaderTimeViewTitle = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_text);

		float pivotValue = 0.5f;
		float toDegree = -180f;
		// 箭头朝上、朝下的动画
		mRotateUpAnim = new RotateAnimation(0.0f, toDegree, Animation.RELATIVE_TO_SELF, pivotValue,
				Animation.RELATIVE_TO_SELF, pivotValue);
		mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		// Fill-after keeps the arrow at its end angle once the 150 ms rotation ends. It stays
		// pointing up until the down rotation or clearAnimation replaces it.
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new RotateAnimation(toDegree, 0.0f, Animation.RELATIVE_TO_SELF, pivotValue,
				Animation.RELATIVE_TO_SELF, pivotValue);
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);
		// Going from NONE to RESET runs onReset, which shows the arrow, hides the spinner and sets
		// the normal hint.
		setState(State.RESET);
	}

	@Override
	void setLastUpdatedLabel(CharSequence label) {
		// 没有时间时不显示"最后更新时间"的字样
		mHeaderTimeViewTitle.setVisibility(TextUtils.isEmpty(label) ? View.INVISIBLE : View.VISIBLE);
		// The label text is set even when empty; only the title's visibility depends on it.
		mHeaderTimeView.setText(label);
	}

	@Override
	int getContentSize() {
		if (mHeaderContainer.getHeight() > 0) {
			return mHeaderContainer.getHeight();
		}
		// The height is 0 before layout, so fall back to 60dp, e.g. 180 px at density 3.0.
		return (int) (getResources().getDisplayMetrics().density * 60);
	}

	@Override
	protected View createLoadingView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
	}

	@Override
	protected void onReset() {
		mArrowImageView.clearAnimation();
		mArrowImageView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.INVISIBLE);
		mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
	}

	@Override
	protected void onPullToRefresh() {
		// 从"松开刷新"退回来时箭头转回朝下
		if (mRotateUpAnim.hasStarted()) {
			// The reverse rotation plays only after the up rotation has been started. On the first
			// pull from RESET the arrow already points down and is left alone.
			mArrowImageView.clearAnimation();
			mArrowImageView.startAnimation(mRotateDownAnim);
		}
		mArrowImageView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.INVISIBLE);
		mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
	}

	@Override
	protected void onReleaseToRefresh() {
		// Any running rotation is dropped first, so the up rotation starts from the arrow's
		// resting angle.
		mArrowImageView.clearAnimation();
		mArrowImageView.startAnimation(mRotateUpAnim);
		mHintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
	}

	@Override
	protected void onRefreshing() {
		// The arrow's kept rotation is cleared before hiding it, so when onReset shows it again it
		// points down.
		mArrowImageView.clearAnimation();
		mArrowImageView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
		mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
	}
}
