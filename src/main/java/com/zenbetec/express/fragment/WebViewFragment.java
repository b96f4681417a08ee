package com.zenbetec.express.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.DiscoveryResult;
import com.zenbetec.express.helper.StartAppHelper;
import com.zenbetec.express.listener.WebViewRefreshListener;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshWebView;

/**
 * 发现页的一个导航页：加载导航的地址
 */
public class WebViewFragment extends Fragment {

	private static final String KEY_DISCOVERY_RESULT = "discoveryResult";

	private DiscoveryResult discoveryResult;
	private PullToRefreshWebView mPullToRefreshWebView;
	private WebView mWebView;
	private String loadUrl;

	/**
	 * 系统恢复Fragment时使用，导航从参数中读取
	 */
	public WebViewFragment() {
	}

	public WebViewFragment(DiscoveryResult discoveryResult) {
		Bundle args = new Bundle();
		args.putSerializable(KEY_DISCOVERY_RESULT, discoveryResult);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, container, false);
		discoveryResult = (DiscoveryResult) getArguments().getSerializable(KEY_DISCOVERY_RESULT);
		loadUrl = discoveryResult.getLoadUrl();
		initView(view);
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		mPullToRefreshWebView = (PullToRefreshWebView) view.findViewById(R.id.pulltorefresh_webview);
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
				return StartAppHelper.ifStartApp(getActivity(), url, loadUrl);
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
}
