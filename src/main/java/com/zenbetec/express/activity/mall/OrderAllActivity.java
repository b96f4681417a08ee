/*
 * Shows the user's orders as a list loaded 10 at a time through getWholeOrders. Pull-down reloads
 * from page 1, and scroll loading is turned on only while more pages remain. loadData sends the
 * request for curIndex; parseResponse handles tag 127 by setting maxIndex from totalPage and
 * adding rows through setData, or hands off to processError or processNetWorkError. curIndex,
 * maxIndex and isFirst are shared by the pull listeners, parseResponse and showError, which also
 * rolls back a failed page. Both back paths leave through toUserMain.
 */
package com.zenbetec.express.activity.mall;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.adapter.ListViewOrderAllAdapterV31;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.Order;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.TitleBar;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderAllActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private NoDataView mViewNoData;
    private List<Order> mOrders;

    /**
     * Page size sent with each request.
     */
    private static final int NUM_PER_PAGE = 10;
    /**
     * 1-based page. Pull-up advances it before the request, and showError steps it back when a
     * later page fails.
     */
    private int curIndex = 1;
    /**
     * Set from totalPage in each successful response.
     */
    private int maxIndex = 1;
    private boolean isFirst = true;
    private ListViewOrderAllAdapterV31 mAdapter;
    /**
     * Row spacing in pixels; the divider drawable is transparent.
     */
    private final static int DIVIDER_HEIGHT = 24;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_all);
        initViews();
        // Loads page 1 with the loading indicator before the page-view event is recorded.
        refresh(true);
        AppUtil.recordEvent("300_m_p_myorderdetailinfo");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtil.recordEvent("300_m_b_myorderdetailinfoback");
        // After super handles the back press, MainActivity is also started through toUserMain.
        toUserMain();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_from_left);
    }


    private void initViews() {
        mViewNoData = (NoDataView) findViewById(R.id.layout_nodata);
        // The empty view's action button opens MainActivity with no extras. showError makes it
        // visible only in the no-orders state, not when offline.
        mViewNoData.setTodoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderAllActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setBackImageListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AppUtil.recordEvent("300_m_b_myorderdetailinfoback");
                toUserMain();
            }
        });

        mPullListView = (PullToRefreshListView) findViewById(R.id.listview_content);
        // Pull-up starts off; parseResponse turns scroll loading on when more pages exist.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                setFirst();
                refresh(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirst = false;
                // Example: with maxIndex 3, curIndex 1 becomes 2 and page 2 is fetched; at
                // curIndex 3 the step to 4 closes the footer without any request.
                if (curIndex > maxIndex) {
                    mPullListView.onPullUpRefreshComplete();
                    mPullListView.setHasMoreData(false);
                } else {
                    curIndex++;
                    if (curIndex > maxIndex) {
                        mPullListView.onPullUpRefreshComplete();
                        mPullListView.setHasMoreData(false);
                    } else {
                        loadData(false);
                    }
                }
            }
        });
        mListView = mPullListView.getRefreshableView();
        setListViewStyle(mListView);
        mOrders = new ArrayList<Order>();
    }

    /**
     * Starts MainActivity with notifacationIntentActivity set to USER_ACTIVITY, then closes this screen.
     * finish() adds its own slide-out transition as well.
     */
    private void toUserMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("notifacationIntentActivity", MainActivity.USER_ACTIVITY);
        startActivity(intent);
        overridePendingTransition(0, R.anim.slide_out_from_left);
        finish();
    }


    @Override
    protected void setListViewStyle(ListView listview) {
        listview.setFadingEdgeLength(0);
        listview.setVerticalScrollBarEnabled(false);
        Drawable drawable = this.getResources().getDrawable(R.drawable.transparent_absolute);
        listview.setDivider(drawable);
        listview.setCacheColorHint(this.getResources().getColor(R.color.transparent_color));
        listview.setDividerHeight(DIVIDER_HEIGHT);
        listview.setFocusable(false);
        listview.setSelector(drawable);
    }

    private void loadData(boolean showLoading) {
        // Offline skips the request and goes straight to showError, which may step curIndex back.
        if (NetUtil.isConnectingToInternet(this)) {
            ApiClient.getWholeOrders(activityHandler, requestQueue, SharedPrefHelper.getUser().getUserId(),
                    curIndex, NUM_PER_PAGE, showLoading);
        } else {
            showError();
        }
    }

    /**
     * Public. It resets to page 1 so the next response replaces the list.
     */
    public void setFirst() {
        isFirst = true;
        curIndex = 1;
    }

    @Override
    protected void refresh(boolean ifShowLoading) {
        loadData(ifShowLoading);
    }

    @Override
    public void parseResponse(Request request) {
        switch (request.getRequestTag()) {
            case 127:
                JSONObject object = request.getDataJSONObject();
                // No data object is treated as a network failure.
                if (object == null) {
                    processNetWorkError(request);
                    break;
                }
                // Res code -1 goes to the shared error path.
                if (request.getResCode() == -1) {
                    processError(request);
                    break;
                }
                List<Order> orderList = Order.parseOrders(object);
                if (orderList == null || orderList.size() == 0) {
                    // On an empty first page, the old orders are cleared and the adapter notified,
                    // so showError finds an empty list and shows the empty view. An empty later
                    // page keeps the loaded orders and only shows a toast.
                    if (isFirst) {
                        mOrders.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    processError(request);
                    break;
                }
                object.optInt("numPerPage");
                int currentPage = object.optInt("currentPage");
                int totalPage = object.optInt("totalPage");
                // Example: totalPage 3 and currentPage 3 turn scroll loading off; currentPage 2
                // keeps it on.
                maxIndex = totalPage;
                if (maxIndex <= currentPage) {
                    mPullListView.setHasMoreData(false);
                    mPullListView.setFocusable(false);
                    mPullListView.setScrollLoadEnabled(false);
                } else {
                    mPullListView.setScrollLoadEnabled(true);
                    mPullListView.setHasMoreData(true);
                }
                showSuccess();
                setData(orderList);
                onFinish();
                break;
        }
    }

    /**
     * Replaces the list on the first page and appends otherwise. The adapter is built once, then
     * handed the same list and notified.
     */
    private void setData(List<Order> orderList) {
        if (isFirst) {
            mOrders.clear();
        }
        mOrders.addAll(orderList);
        if (mAdapter == null) {
            mAdapter = new ListViewOrderAllAdapterV31(this, mOrders);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setDataList(mOrders);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showSuccess() {
        mViewNoData.setVisibility(View.GONE);
        mPullListView.setVisibility(View.VISIBLE);
    }

    private void showError() {
        // Undoes the pull-up increment so the failed page is requested again. It never drops below
        // 1 and does nothing for a first-page load.
        if (!isFirst && curIndex > 1) {
            curIndex--;
        }
        // With no orders shown, the empty view picks offline or no-orders text from live
        // connectivity. With orders already shown, they stay and a network_unavailable toast
        // appears for any error.
        if (mOrders == null || mOrders.size() == 0) {
            mPullListView.setVisibility(View.GONE);
            mViewNoData.setVisibility(View.VISIBLE);
            if (!NetUtil.isNetworkConnected(this)) {
                mViewNoData.setNodataTextView(getResources().getString(R.string.network_unavailable));
                mViewNoData.setNodataTodoVisibility(View.GONE);
                mViewNoData.setNodataImageView(R.drawable.icon_server_errror);
            } else {
                mViewNoData.setNodataTextView(getResources().getString(R.string.common_nodata));
                mViewNoData.setNodataTodoVisibility(View.VISIBLE);
                mViewNoData.setNodataImageView(R.drawable.icon_no_order);
            }
        } else {
            mViewNoData.setVisibility(View.GONE);
            mPullListView.setVisibility(View.VISIBLE);
            Toast.makeText(this, getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both error kinds share showError and then close the header and footer.
     */
    @Override
    public void processError(Request request) {
        showError();
        onFinish();
    }

    @Override
    public void processNetWorkError(Request request) {
        showError();
        onFinish();
    }

    private void onFinish() {
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
    }
}
