/*
 * Shows a home list built from a MakeMoneyMainResult that holds banner, category and activity
 * lists. onCreate reads the last result cached through SharedPrefHelper, shows it at once if
 * present, and requests fresh data when it can. A successful reply under tag 152 replaces the
 * field and the cache and rebuilds the list. A failed reply, parse error or network error changes
 * the screen only when nothing is cached, swapping the list for a NoDataView with a no-data or
 * no-network message. Push bind broadcasts are received while resumed, the static ifRefresh flag
 * forces a reload on resume, and back needs two presses within two seconds to finish.
 */
package com.zenbetec.express.activity.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.user.SelectCollegeActivity;
import com.zenbetec.express.adapter.ListViewMakeMoneyMainAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.MakeMoneyMainListViewItem;
import com.zenbetec.express.bean.MakeMoneyMainResult;
import com.zenbetec.express.helper.PushHelper;
import com.zenbetec.express.helper.SelectCollegeHelper;
import com.zenbetec.express.helper.UpdateHelper;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.TitleBar;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MakeMoneyMainActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Key under which the result is both read at startup and saved after each successful fetch.
     */
    public static final String MAKE_MONEY_MAIN_RESULT_KEY = "mainResult";
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private NoDataView mNoDataView;
    private TitleBar mTitleBar;

    /**
     * Static, so other screens can set it; onResume clears it and requests fresh data once.
     */
    public static boolean ifRefresh = false;

    /**
     * Milliseconds of the last back press that showed the exit toast; starting at 0 makes the
     * first press show it.
     */
    private long touchTime = 0;
    private boolean hasRegisterPush = false;

    /**
     * Null until a cached or fetched result exists; it picks the branch in refreshMainInfo and
     * decides whether errors replace the screen.
     */
    private MakeMoneyMainResult makeMoneyMainResult;

    private UpdateHelper updateHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_money_main);
        PushHelper pushHelper = new PushHelper();
        pushHelper.init();
        initView();
        // The order matters: initView runs first so initData, called from refreshMainInfo, finds
        // the views, and the cache is read before refreshMainInfo checks it.
        makeMoneyMainResult = getMainActivityInfo();
        updateHelper = new UpdateHelper(this, activityHandler, requestQueue, false);
        refreshMainInfo();
        requestUpdate();
    }

    private void refreshMainInfo() {
        // With no cache and no connection, the error view shows; with no cache but a connection,
        // data is requested with true. With a cache, connection is not checked at all.
        // hasInternetAndToast may be called twice when there is no cache.
        if (makeMoneyMainResult == null && !NetUtil.hasInternetAndToast(this)) {
            setNetWorkError();
        } else if (makeMoneyMainResult == null && NetUtil.hasInternetAndToast(this)) {
            ApiClient.getMakeMoneyMainActivityInfo(activityHandler, requestQueue, true);
        } else {// 先加载历史数据，再拉最新数据
            initData();
            // The third argument is false here, since cached data is already on screen, and true
            // in the no-cache branch above.
            ApiClient.getMakeMoneyMainActivityInfo(activityHandler, requestQueue, false);
        }
    }

    private void requestUpdate() {
        if (updateHelper.checkIfRequest()) {
            updateHelper.requestUpdate();
        }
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
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_content);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (NetUtil.hasInternet(MakeMoneyMainActivity.this)) {
                    ApiClient.getMakeMoneyMainActivityInfo(activityHandler, requestQueue, false);
                } else {
                    ToastUtil.getInstance(MakeMoneyMainActivity.this).setText(R.string.network_unavailable);
                    // Offline, no reply will come to end the spinner, so it is ended here.
                    mPullToRefreshListView.onPullDownRefreshComplete();
                }
                // refresh(false) is not defined in this class and runs on every pull, whether or
                // not a request was sent.
                refresh(false);
            }

            // Pulling up does nothing; the list has no paging.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mListView = mPullToRefreshListView.getRefreshableView();
        setListViewStyle(mListView);
        mNoDataView = (NoDataView) findViewById(R.id.layout_nodata);
    }

    /**
     * 加载数据
     */
    private void initData() {
        // A null result shows the NoDataView in place of the list.
        if (makeMoneyMainResult == null) {
            mNoDataView.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setVisibility(View.GONE);
        } else {
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            mNoDataView.setVisibility(View.GONE);
            List<MakeMoneyMainListViewItem> makeMoneyMainListItem = new ArrayList<MakeMoneyMainListViewItem>();//包含各种类型的列表项
            // Each non-empty list becomes one row, always in the order banner, category, activity.
            // A null or empty list adds no row, so a result with all three empty shows an empty
            // list, not the NoDataView.
            if (makeMoneyMainResult.getMakeMoneyBannerList() != null && makeMoneyMainResult.getMakeMoneyBannerList().size() != 0) {//如果不为空添加到list中去
                MakeMoneyMainListViewItem makeMoneyMainListViewItem = new MakeMoneyMainListViewItem(MakeMoneyMainListViewItem.TYPE_BANNER);
                makeMoneyMainListViewItem.setMakeMoneyBannerList(makeMoneyMainResult.getMakeMoneyBannerList());
                makeMoneyMainListItem.add(makeMoneyMainListViewItem);
            }
            if (makeMoneyMainResult.getMakeMoneyCategoryList() != null && makeMoneyMainResult.getMakeMoneyCategoryList().size() != 0) {//如果不为空添加到list中去
                MakeMoneyMainListViewItem makeMoneyMainListViewItem = new MakeMoneyMainListViewItem(MakeMoneyMainListViewItem.TYPE_CATEGORY_ITEM);
                makeMoneyMainListViewItem.setMakeMoneyCategoryList(makeMoneyMainResult.getMakeMoneyCategoryList());
                makeMoneyMainListItem.add(makeMoneyMainListViewItem);
            }
            if (makeMoneyMainResult.getMakeMoneyActivityBeanList() != null && makeMoneyMainResult.getMakeMoneyActivityBeanList().size() != 0) {//如果不为空添加到list中去
                MakeMoneyMainListViewItem makeMoneyMainListViewItem = new MakeMoneyMainListViewItem(MakeMoneyMainListViewItem.TYPE_ACTIVITY_ITEM);
                makeMoneyMainListViewItem.setMakeMoneyActivityBeanList(makeMoneyMainResult.getMakeMoneyActivityBeanList());
                makeMoneyMainListItem.add(makeMoneyMainListViewItem);
            }
            // A new adapter is built on each call and replaces the previous one, so the list
            // always reflects the current result.
            ListViewMakeMoneyMainAdapter listViewMakeMoneyMainAdapter = new ListViewMakeMoneyMainAdapter(MakeMoneyMainActivity.this, requestQueue, makeMoneyMainListItem);
            mListView.setAdapter(listViewMakeMoneyMainAdapter);
        }
    }

    /**
     * 读取本地缓存
     */
    private MakeMoneyMainResult getMainActivityInfo() {
        // Cast from the object stored under the same key that parseResponse saves to.
        MakeMoneyMainResult mainResult = (MakeMoneyMainResult) SharedPrefHelper.readObject(this, MAKE_MONEY_MAIN_RESULT_KEY);
        return mainResult;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records the event through AppUtil on each start, including returns from other screens.
        AppUtil.recordEvent("340_m_b_maintab");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isSlipping = false;
        mTitleBar.setTitleTextView(SharedPrefHelper.getCollegeName(this));//title显示的学校，即当前的学校
        // Registered on each resume and removed in onStop; hasRegisterPush keeps repeated resumes
        // from registering twice.
        registerPushReceiver();
        if (ifRefresh) {
            ifRefresh = false;
            // ifRefresh is cleared even when offline, so that reload is dropped rather than
            // retried on a later resume.
            if (NetUtil.hasInternetAndToast(this)) {
                ApiClient.getMakeMoneyMainActivityInfo(activityHandler, requestQueue, true);
            }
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void parseResponse(Request request) {
        // The spinner is ended for every reply, including update replies under tag 145.
        mPullToRefreshListView.onPullDownRefreshComplete();//下拉刷新完毕
        switch (request.getRequestTag()) {
            case 145:
                if (request.getDataJSONObject() != null) {
                    updateHelper.dealWithUpdateResult(request.getDataJSONObject(), false);
                }
                break;
            case 152:
                MakeMoneyMainResult tempMainResult = MakeMoneyMainResult.parseMakeMoneyMainResult(request.getDataJSONObject());
                // The loading indicator is dismissed only for tag 152 replies here; an update
                // reply leaves it as it is.
                activityHandler.dismissNetLoading();
                if (tempMainResult == null && this.makeMoneyMainResult == null) {//从服务器中获取数据失败,且本地缓存中也为空
                    setNoData();
                } else if (tempMainResult == null && makeMoneyMainResult != null) {//从服务器中获取失败，但本地缓存中不为空
                    //do nothing
                }else{//从服务器中获取结果成功
                    makeMoneyMainResult = tempMainResult;
                    SharedPrefHelper.saveObject(this, MAKE_MONEY_MAIN_RESULT_KEY, makeMoneyMainResult);//将当前数据保存到本地缓存中，以便下次显示最新数据缓存
                    initData();//从服务器中加载数据
                }
                break;
        }
    }

    @Override
    public void processError(Request request) {
        // The spinner and loading indicator end for every failed request, whatever its tag and
        // whether or not a cache exists.
        mPullToRefreshListView.onPullDownRefreshComplete();
        activityHandler.dismissNetLoading();
        // Errors are only shown while nothing is cached, and only for the home info request (tag
        // 152). Cached content already on screen is left as it is.
        if (makeMoneyMainResult == null) {//本地缓存数据为空时
            switch (request.getRequestTag()) {
                case 152:
                    ToastUtil.getInstance(this).setText(request.getMessage());
                    setNoData();
                    break;
            }
        }
    }

    @Override
    public void processNetWorkError(Request request) {
        mPullToRefreshListView.onPullDownRefreshComplete();
        activityHandler.dismissNetLoading();
        // Same rule as processError, but the no-network text replaces the server message.
        if (makeMoneyMainResult == null) {
            switch (request.getRequestTag()) {
                case 152:
                    ToastUtil.getInstance(this).setText(R.string.network_unavailable);
                    setNetWorkError();
                    break;
            }
        }
    }

    private void setNoData() {
        // setNoData and setNetWorkError differ only in the text put into the NoDataView.
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        mNoDataView.setNodataTextView(getResources().getString(R.string.common_nodata));//"暂无内容"
    }

    private void setNetWorkError() {
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        mNoDataView.setNodataTextView(getResources().getString(R.string.network_unavailable));//无网络字样
    }

    @Override
    public void onClick(View view) {
        // The boxed id is unboxed again by the switch, which compares it with the view ids below.
        Integer viewId = Integer.valueOf(view.getId());
        switch (viewId) {
            case R.id.layout_scan:
                UIHelper.startActivity(CaptureActivity.class);
                break;
            case R.id.imageview_arrow:
            case R.id.textview_title:
                SelectCollegeHelper.fromWhere = 0;
                startActivity(new Intent(this, SelectCollegeActivity.class));
                // The transition is applied through the parent activity that hosts this screen.
                getParent().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
                break;
        }
    }

    /**
     * 监听返回按键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            long currentTime = System.currentTimeMillis();
            // A press 1500 ms after the toast calls finish; one at 2500 ms shows the toast again
            // and restarts the window. Unlike the web screen, there is no history to walk first.
            if ((currentTime - touchTime) >= 2000) {
                Toast.makeText(this, getString(R.string.exit_again), Toast.LENGTH_SHORT).show();
                touchTime = currentTime;
            } else {
                finish();
            }
            // Back on key-down is always consumed; other keys go to the default handling.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 监听是百度推送还是小米推送
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Device info is sent only while logged in; a bind broadcast received while logged out
            // is dropped, not kept for later.
            if (action.equals("action_bind_push_baidu") && SharedPrefHelper.getIfLogin()) {
                ApiClient.updateDeviceInfoByBaidu(activityHandler, requestQueue);
            } else if(action.equals("action_bind_push_xiaomi") && SharedPrefHelper.getIfLogin()) {
                ApiClient.updateDeviceInfoByXiaoMi(activityHandler, requestQueue);
            }
        }
    };

    /**
     * 注册广播
     */
    private void registerPushReceiver() {
        // Registered on resume unless already registered, and unregistered in onStop, so bind
        // events only arrive while the screen is active.
        if (hasRegisterPush) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_bind_push_baidu");
        filter.addAction("action_bind_push_xiaomi");
        registerReceiver(myReceiver, filter);
        hasRegisterPush = true;
    }

    /**
     * 列表的边沿不显示黑色阴影
     * @param listview
     */
    @Override
    protected void setListViewStyle(ListView listview) {
        // A zero fade length removes the edge shadow. The transparent drawable serves as both
        // divider and selector, and the divider height is 0, so rows have no gap and no visible
        // press highlight.
        listview.setFadingEdgeLength(0);
        listview.setVerticalScrollBarEnabled(false);//设置滚动条不可见
        Drawable dr = getResources().getDrawable(R.drawable.transparent_absolute);
        listview.setDivider(dr);
        listview.setCacheColorHint(getResources().getColor(R.color.transparent_color));
        listview.setDividerHeight(0);
        listview.setFocusable(false);
        listview.setSelector(dr);
    }
}
