/*
 * Footer shown while pulling up to load more. The base class inflates pull_to_load_footer, and
 * this class finds its progress bar and hint text in it. Each state hook, called by
 * LoadingLayout.setState, shows or hides the spinner and swaps the hint string. getContentSize
 * gives PullToRefreshBase the pull distance past which a release starts loading.
 */
package com.zenbetec.express.widget.pullrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbetec.express.R;

/**
 * 上拉加载更多的尾部：进度圈和提示文字
 */
class FooterLoadingLayout extends LoadingLayout {

	private View mFooterContainer;
	private ProgressBar mProgressBar;
	private TextView mHintView;

	FooterLoadingLayout(Context context) {
		super(context);
		mFooterContainer = findViewById(R.id.pull_to_load_footer_content);
		mProgressBar = (ProgressBar) findViewById(R.id.pull_to_load_footer_progressbar);
		mHintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
		// super() has already inflated and added the layout, so the lookups above find their
		// views. Going from NONE to RESET runs onReset and sets the starting look.
		setState(State.RESET);
	}

	@Override
	protected View createLoadingView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, null);
	}

	@Override
	int getContentSize() {
		if (mFooterContainer.getHeight() > 0) {
			return mFooterContainer.getHeight();
		}
		// The height is 0 before the first layout, so fall back to 40dp. At density 2.0 that is 80
		// px.
		return (int) (getResources().getDisplayMetrics().density * 40);
	}

	@Override
	protected void onReset() {
		mProgressBar.setVisibility(View.GONE);
		mHintView.setText(R.string.pull_to_refresh_header_hint_normal2);
	}

	@Override
	protected void onPullToRefresh() {
		mProgressBar.setVisibility(View.GONE);
		mHintView.setText(R.string.pull_to_refresh_header_hint_normal2);
	}

	@Override
	protected void onReleaseToRefresh() {
		mProgressBar.setVisibility(View.GONE);
		mHintView.setText(R.string.pull_to_refresh_footer_hint_ready);
	}

	@Override
	protected void onRefreshing() {
		mProgressBar.setVisibility(View.VISIBLE);
		mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
	}

	@Override
	protected void onNoMoreData() {
		mProgressBar.setVisibility(View.GONE);
		mHintView.setText(R.string.pull_to_refresh_no_more_data);
	}
}
