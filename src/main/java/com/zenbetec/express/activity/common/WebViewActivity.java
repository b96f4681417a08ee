/*
 * Shows a web page inside a pull-to-refresh container, with the title and address taken from the
 * launching intent. The public static showPage takes the activity and the container as arguments.
 * It enables JavaScript and DOM storage, lets StartAppHelper decide whether to intercept
 * navigation, and points the pull-down refresh at each finished page's URL. The back arrow and the
 * back key both step back through the web history before closing the screen.
 */
package com.zenbetec.express.activity.common;

import android.app.Activity;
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
	private WebView mWebView;
	private String title;
	private String loadUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// Both extras may be missing. A null or empty url means showPage loads nothing.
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

		mWebView = showPage(this, (PullToRefreshWebView) findViewById(R.id.pulltorefresh_webview), loadUrl);
	}

	/**
	 * 在可下拉刷新的网页中打开loadUrl（没有地址时不加载）：下拉刷新当前页面，跳转App的地址由StartAppHelper处理
	 */
	public static WebView showPage(final Activity activity, final PullToRefreshWebView pullToRefreshWebView,
			final String loadUrl) {
		final WebView webView = pullToRefreshWebView.getRefreshableView();
		// The first refresh target is the raw loadUrl; onPageFinished replaces it with each
		// finished page's URL.
		pullToRefreshWebView.setOnRefreshListener(new WebViewRefreshListener(webView, loadUrl));
		pullToRefreshWebView.setPullRefreshEnabled(true);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 下拉刷新当前页面，跳转App的地址除外
				if (!StartAppHelper.checkIfStartApp(url)) {
					pullToRefreshWebView.setOnRefreshListener(new WebViewRefreshListener(webView, url));
				}
				// This runs after every page load, ending any pull-down that is in progress,
				// including one on a URL handed to the app.
				pullToRefreshWebView.onPullDownRefreshComplete();
			}

			/**
			 * 由StartAppHelper决定是否拦截跳转
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The URL the page was first opened with is passed here, not the page currently
				// shown.
				return StartAppHelper.ifStartApp(activity, url, loadUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Pages with certificate errors stop loading instead of continuing.
				handler.cancel();
			}
		});

		if (loadUrl != null && loadUrl.length() != 0) {
			// The address goes through AppUtil.getRightUrl before loading, while the refresh
			// listener above keeps the unconverted loadUrl.
			webView.loadUrl(AppUtil.getRightUrl(loadUrl));
		}
		return webView;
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
		// The back key is consumed in every case, so it always goes through the history check
		// first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
