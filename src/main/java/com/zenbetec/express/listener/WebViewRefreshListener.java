/*
 * Reloads a WebView when the user pulls down on its pull-to-refresh container; pulling up does
 * nothing.
 */
package com.zenbetec.express.listener;

import android.webkit.WebView;

import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;

/**
 * Pull刷新WebView
 *
 */
public class WebViewRefreshListener implements PullToRefreshBase.OnRefreshListener<WebView>
{
	private WebView mWebView;
	private String url;
	
	public WebViewRefreshListener(WebView webview, String url)
	{
		this.mWebView = webview;
		this.url = url;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) 
	{
		// The stored url goes through AppUtil.getRightUrl on each pull, so any rewriting it does
		// happens on every refresh.
		mWebView.loadUrl(AppUtil.getRightUrl(url));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) 
	{
		
	}
}
