package com.zenbetec.express.activity.common;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbetec.express.R;
import com.zenbetec.express.helper.StartAppHelper;
import com.zenbetec.express.listener.WebViewRefreshListener;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.widget.TitleBar;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshWebView;

/**
 * 网页界面：标题取intent的"title"，地址取"url"
 */
public class WebViewActivity extends BaseActivity {

	private TitleBar mTitleBar;
	private PullToRefreshWebView mPullToRefreshWebView;
	private WebView mWebView;
	private String title;
	private String loadUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		title = getIntent().getStringExtra("title");
		loadUrl = getIntent().getStringExtra("url");
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setTitleTextView(title);
		mTitleBar.setCanBack(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBackOrFinish();
			}
		});

		mPullToRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pulltorefresh_webview);
		mWebView = mPullToRefreshWebView.getRefreshableView();
		mPullToRefreshWebView.setOnRefreshListener(new WebViewRefreshListener(mWebView, loadUrl));
		mPullToRefreshWebView.setPullRefreshEnabled(true);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 下拉刷新当前页面，跳转App的地址除外
				if (!StartAppHelper.checkIfStartApp(url)) {
					mPullToRefreshWebView.setOnRefreshListener(new WebViewRefreshListener(mWebView, url));
				}
				mPullToRefreshWebView.onPullDownRefreshComplete();
			}

			/**
			 * 由StartAppHelper决定是否拦截跳转
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return StartAppHelper.ifStartApp(WebViewActivity.this, url, loadUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});

		// 没有地址时不加载
		if (loadUrl != null && loadUrl.length() != 0) {
			mWebView.loadUrl(AppUtil.getRightUrl(loadUrl));
		}
	}

	/**
	 * 有历史页面时后退，否则关闭
	 */
	private void goBackOrFinish() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isSlipping = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isSlipping = true;
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
