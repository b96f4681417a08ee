/*
 * Shows one discovery page in a pull-to-refresh WebView, using the URL and DiscoveryResult passed
 * as intent extras. The page loads only when the URL is non-empty, after AppUtil.getRightUrl
 * adjusts it. The title bar follows the page's reported title and falls back to the result's
 * title. A close button appears once the WebView has history, and both the back key and the
 * title-bar back step through history before finishing. Link navigation is left to
 * StartAppHelper.ifStartApp, and the load stops on any SSL error.
 */
package com.zenbetec.express.activity.discovery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.DiscoveryResult;
import com.zenbetec.express.helper.StartAppHelper;
import com.zenbetec.express.listener.WebViewRefreshListener;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.widget.TitleBar;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshWebView;

public class DiscoveryWebViewActivity extends Activity {

    public static final String INTENT_KEY_DISCOVERY_RESULT = "discoveryResult";
    public static final String INTENT_KEY_WEBVIEW_URL = "loadUrl";

    private TitleBar mTitleBar;
    private PullToRefreshWebView mPullToRefreshWebView;
    private WebView mWebView;
    private String loadUrl;
    private DiscoveryResult discoveryResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discorvery_webview);
        Intent intent = getIntent();
        // May be null; then nothing is loaded and pull-to-refresh has no address to reload.
        loadUrl = intent.getStringExtra(INTENT_KEY_WEBVIEW_URL);
        discoveryResult = (DiscoveryResult) intent.getSerializableExtra(INTENT_KEY_DISCOVERY_RESULT);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        // Gives the title view a width of about 10 ems, centred, so long page titles do not crowd
        // the bar.
        mTitleBar.getmTitleTextView().setEms(10);
        mTitleBar.getmTitleTextView().setGravity(Gravity.CENTER);
        mPullToRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pulltorefresh_webview);
        mWebView = mPullToRefreshWebView.getRefreshableView();
        // Pull-to-refresh always reloads the address the screen was opened with, not the page
        // currently shown.
        mPullToRefreshWebView.setOnRefreshListener(new WebViewRefreshListener(mWebView, loadUrl));
        mPullToRefreshWebView.setPullRefreshEnabled(true);
        // JavaScript and DOM storage are enabled so scripted pages can run and keep local data.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Replaces the title whenever the page reports one, after the fallback set in
                // onPageStarted.
                mTitleBar.setTitleTextView(title);
            }
        };
        mWebView.setWebChromeClient(wvcc);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // When a load starts, the WebView may have no title yet, so the result's title is
                // shown until the page reports its own.
                if (view.getTitle() != null && view.getTitle().length() != 0) {
                    mTitleBar.setTitleTextView(view.getTitle());
                } else {
                    mTitleBar.setTitleTextView(discoveryResult.getTitle());
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The listener is set again after every page, still with the original address.
                mPullToRefreshWebView.setOnRefreshListener(new WebViewRefreshListener(mWebView, loadUrl));

                //如果历史记录页大于1，就显示返回按钮
                if (mWebView.canGoBack()) {
                    // Text and listener are set on every finish, so the close button works
                    // whenever history exists.
                    mTitleBar.getmDelTextView().setVisibility(View.VISIBLE);
                    mTitleBar.getmDelTextView().setText(getResources().getString(R.string.title_back_text));
                    mTitleBar.getmDelTextView().setOnClickListener(new OnDelClickClistener());
                } else {

                    mTitleBar.getmDelTextView().setVisibility(View.GONE);

                }
                // Ends the pull-down indicator, whether the load came from a refresh or a link.
                mPullToRefreshWebView.onPullDownRefreshComplete();
            }

            /**
             * 由StartAppHelper决定是否拦截跳转
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true tells the WebView not to load the URL itself; false lets it
                // navigate normally.
                return StartAppHelper.ifStartApp(DiscoveryWebViewActivity.this, url, loadUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load instead of continuing past the certificate error.
                handler.cancel();
            }

        });
        if (loadUrl != null && loadUrl.length() != 0) {


            mWebView.loadUrl(AppUtil.getRightUrl(loadUrl));
        }
        mTitleBar.setCanBack(true, new OnBackClickClistener());

    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including from the key and title-bar handlers, uses the slide-out exit
        // animation.
        overridePendingTransition(0, R.anim.slide_out_from_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; the screen closes only when none is left.
        // Other keys are handled as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // True marks the back event as consumed.
        return true;
    }

    /**
     * 头部返回键监听
     */
    private class OnBackClickClistener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Mirrors the back key: step back in history first, close only when none is left.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * 头部关闭键监听
     */
    private class OnDelClickClistener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {

            // Closes the screen at once, whatever history the WebView holds.
            finish();
        }
    }

}
