/*
 * Shows a web page with pull-to-refresh as a tab screen. onCreate reads the start URL from the
 * intent, starts push setup and an update check, then initView wires the title bar and loads the
 * page. onResume shows the saved college name and registers a receiver for push bind broadcasts,
 * which onStop removes. It also reloads the start URL when the static ifRefresh flag is set, and
 * fetches order counts when online and logged in. parseResponse passes update data to UpdateHelper
 * and compares fetched order counts with stored ones to drive a static IHotListener. Back walks
 * web history first, then needs a second press within two seconds to finish.
 */
package com.zenbetec.express.activity.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.user.SelectCollegeActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.OrderCount;
import com.zenbetec.express.helper.PushHelper;
import com.zenbetec.express.helper.SelectCollegeHelper;
import com.zenbetec.express.helper.StartAppHelper;
import com.zenbetec.express.helper.UpdateHelper;
import com.zenbetec.express.listener.WebViewRefreshListener;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.observable.IHotListener;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.TitleBar;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshWebView;

import org.json.JSONObject;

public class MainWebViewActivity extends BaseActivity implements View.OnClickListener {

    public static final String INTENT_KEY_WEBVIEW_URL = "loadUrl";
    public static final String INTENT_KEY_WEBVIEW_TITLE = "webviewTitle";
    private String loadUrl;
    private TitleBar mTitleBar;
    private WebView mWebView;
    private PullToRefreshWebView mPullToRefreshWebView;
    /**
     * Static, so other screens can set it to make the next onResume reload loadUrl; onResume
     * clears it before reloading, so one set causes one reload.
     */
    public static boolean ifRefresh = false;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always at least 2000 ms later, so it shows the toast.
     */
    private long touchTime = 0;
    /**
     * True from registerPushReceiver until onStop; it stops a second registration and stops onStop
     * from unregistering a receiver that was never registered.
     */
    private boolean hasRegisterPush = false;

    private UpdateHelper updateHelper;
    /**
     * Static and shared by every instance, set through setListener; parseResponse skips the whole
     * hot check while it is null.
     */
    private static IHotListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_webview);
        Intent intent = getIntent();
        loadUrl = intent.getStringExtra(INTENT_KEY_WEBVIEW_URL);
        // Must be built before requestUpdate runs on the next lines, since requestUpdate reads
        // this field.
        updateHelper = new UpdateHelper(MainWebViewActivity.this, activityHandler, requestQueue, false);
        PushHelper.getInstance().init();
        requestUpdate();
        initView();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setArrowView(true);
        mTitleBar.setTitleTextColor(Color.parseColor("#f75338"));
        mTitleBar.getmTitleTextView().setOnClickListener(this);
        mTitleBar.getmArrowImageView().setOnClickListener(this);
        mTitleBar.getmScanLayout().setVisibility(View.VISIBLE);
        mTitleBar.getmScanLayout().setOnClickListener(this);
        mTitleBar.setOnClickListener(this);

        mPullToRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pulltorefresh_webview);
        mWebView = mPullToRefreshWebView.getRefreshableView();
        // The first refresh listener reloads the start URL; onPageFinished later replaces it with
        // one for the page that just loaded.
        mPullToRefreshWebView.setOnRefreshListener(new WebViewRefreshListener(mWebView, loadUrl));
        mPullToRefreshWebView.setPullRefreshEnabled(true);

        mWebView.getSettings().setJavaScriptEnabled(true); //enable js
        mWebView.getSettings().setDomStorageEnabled(true);
        WebChromeClient webChromeClient = new WebChromeClient();
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page for which checkIfStartApp returns true does not become the refresh
                // target, so a pull keeps reloading the last page that passed this check.
                if (!StartAppHelper.checkIfStartApp(url)) {
                    mPullToRefreshWebView.setOnRefreshListener(new WebViewRefreshListener(mWebView, url));
                }
                // Ends the pull spinner after every finished load, whether or not a pull started
                // it.
                mPullToRefreshWebView.onPullDownRefreshComplete();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself; StartAppHelper
                // decides, and also gets the start URL.
                return StartAppHelper.ifStartApp(MainWebViewActivity.this, url, loadUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any certificate error, so such a page is not shown.
                handler.cancel();
            }
        });

        // A missing or empty URL extra leaves the WebView blank; a present one is passed through
        // AppUtil.getRightUrl before loading.
        if (loadUrl != null && loadUrl.length() != 0) {
            mWebView.loadUrl(AppUtil.getRightUrl(loadUrl));
        }
    }

    /**
     * 检查更新
     */
    private void requestUpdate() {
        // The request is sent only when UpdateHelper.checkIfRequest returns true; its reply comes
        // back to parseResponse under tag 145.
        if (updateHelper.checkIfRequest()) {
            updateHelper.requestUpdate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isSlipping comes from BaseActivity; it is false while resumed and set true again in
        // onPause.
        isSlipping = false;
        mTitleBar.setTitleTextView(SharedPrefHelper.getCollegeName(this));
        registerPushReceiver();
        if (ifRefresh) {
            ifRefresh = false;
            if (loadUrl != null && loadUrl.length() != 0) {
                mWebView.loadUrl(AppUtil.getRightUrl(loadUrl));
            }
        }
        // Order counts are requested on each resume, but only when online and logged in; the reply
        // comes back to parseResponse under tag 138.
        if (NetUtil.hasInternet(this) && SharedPrefHelper.getIfLogin()) {
            ApiClient.obtainOrderCount(activityHandler, requestQueue, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isSlipping = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (myReceiver != null && hasRegisterPush) {
            unregisterReceiver(myReceiver);
            hasRegisterPush = false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out animation on every finish, including the double-back exit.
        overridePendingTransition(0, R.anim.slide_out_from_left);
    }

    @Override
    public void onClick(View view) {
        final int viewId = Integer.valueOf(view.getId());
        switch (viewId) {
            case R.id.textview_title:
            case R.id.imageview_arrow:
                SelectCollegeHelper.fromWhere = 0;
                startActivity(new Intent(this, SelectCollegeActivity.class));
                // The transition is applied through the parent activity that hosts this screen,
                // not through this activity.
                getParent().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
                break;
            case R.id.layout_scan:
                UIHelper.startActivity(CaptureActivity.class);
                break;
        }
    }

    @Override
    public void parseResponse(Request request) {
        switch (request.getRequestTag()) {
            case 145:
                if (request.getDataJSONObject() != null) {
                    updateHelper.dealWithUpdateResult(request.getDataJSONObject(), false);
                }
                break;
            case 138:
                JSONObject objOrder = request.getDataJSONObject();
                // Null data or a result code of -1 goes to processNetWorkError, which does nothing
                // here.
                if (objOrder != null && request.getResCode() != -1) {
                    boolean isHot = false;
                    OrderCount orderCount = OrderCount.parseOrderCount(objOrder);
                    if (orderCount == null) {
                        processError(request);
                        break;
                    }
                    if (mListener != null) {
                        OrderCount localOrderCount = SharedPrefHelper.getOrderCount();
                        // Hot when any fetched count is above the stored one. For example, stored
                        // dispatch 3, waitR 1, waitZT 0 against fetched 3, 2, 0 fails on waitR (1
                        // < 2), so isHot is true; equal or lower counts in all three give false.
                        isHot = !(localOrderCount.getDispatch() >= orderCount.getDispatch() && localOrderCount.getWaitR() >= orderCount.getWaitR() && localOrderCount.getWaitZT() >= orderCount.getWaitZT());
                        if (isHot) {
                            mListener.checkHot(true);
                            // Stored counts change only when hot, so lower fetched counts never
                            // overwrite them and the marker stays off until some count rises above
                            // the stored value.
                            SharedPrefHelper.setOrderCount(orderCount);
                        } else {
                            mListener.checkHot(false);
                        }
                    }
                } else {
                    processNetWorkError(request);
                }
                break;
        }
    }

    /**
     * Left empty, so parse and network failures on this screen show nothing.
     */
    @Override
    public void processError(Request request) {
    }

    @Override
    public void processNetWorkError(Request request) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet;
        // Back on key-down is always consumed here; other keys go to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                long currentTime = System.currentTimeMillis();
                // A press 1500 ms after the toast calls finish; one at 2500 ms shows the toast
                // again and restarts the two-second window.
                if ((currentTime - touchTime) >= 2000) {
                    Toast.makeText(this, getString(R.string.exit_again), Toast.LENGTH_SHORT).show();
                    touchTime = currentTime;
                } else {
                    finish();
                }
            }
            bRet = true;
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }

    /**
     * 监听是百度推送还是小米推送
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Unlike the same receiver in the money screen, this one sends device info without
            // checking login.
            if (action.equals("action_bind_push_baidu")) {
                ApiClient.updateDeviceInfoByBaidu(activityHandler, requestQueue);
            } else if (action.equals("action_bind_push_xiaomi")) {
                ApiClient.updateDeviceInfoByXiaoMi(activityHandler, requestQueue);
            }
        }
    };

    /**
     * 注册广播
     */
    private void registerPushReceiver() {
        if (hasRegisterPush) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_bind_push_baidu");
        filter.addAction("action_bind_push_xiaomi");
        // This is called on resume unless already registered and undone in onStop, so bind events
        // only arrive between those two calls.
        registerReceiver(myReceiver, filter);
        hasRegisterPush = true;
    }

    /**
     * Replaces any earlier listener for all instances; passing null turns the hot check off.
     */
    public static void setListener(IHotListener listener) {
        mListener = listener;
    }
}
