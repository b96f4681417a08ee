/*
 * Lists the user's earning history page by page in a pull-to-refresh list. loadData requests page
 * mCurIndex with 10 rows; a pull-down reloads and a pull-up advances the page. parseResponse
 * replaces or appends rows in historyResultList and updates paging from the reported total page
 * count. mCurIndex, mMaxIndex, mIsStart and the list widgets are inherited and shared between the
 * pull listeners and the response handler. mPageAdvanced lets a failed pull-up undo its page step
 * so the same page is asked for again.
 */
package com.zenbetec.express.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewMakeMoneyHistoryAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.MakeMoneyHistory;
import com.zenbetec.express.bean.MakeMoneyHistoryResult;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看历史账户信息
 */
public class MakeMoneyHistoryActivity extends BaseActivity implements View.OnClickListener {

    private NoDataView mNoDataView;
    /**
     * One list for the activity's lifetime: start loads clear and refill it, pull-ups append to
     * it, and every adapter built in parseResponse wraps this same instance.
     */
    private List<MakeMoneyHistory> historyResultList = new ArrayList<MakeMoneyHistory>();
    private ListViewMakeMoneyHistoryAdapter makeMoneyHistoryAdapter;
    /**
     * True while the pending load was started by a pull-up that advanced mCurIndex.
     */
    private boolean mPageAdvanced;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_money_history_list);

        initView();
        // Only this first load asks for the loading indicator; pull-triggered loads pass false.
        loadData(true);
    }

    private void initView() {
        mPullListView = (PullToRefreshListView) findViewById(R.id.listview_content);
        mNoDataView = (NoDataView) findViewById(R.id.view_nodata);
        // Pull-up loading starts off; parseResponse turns on scroll loading once the total page
        // count shows more pages.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                               @Override
                                               public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                                                   setStartTrue();
                                                   // A pull-down never advances the page, so a failure
                                                   // must not step mCurIndex back.
                                                   mPageAdvanced = false;
                                                   loadData(false);
                                               }

                                               @Override
                                               public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                                                   // Marks this as an append load, so parseResponse
                                                   // keeps the rows already shown.
                                                   mIsStart = false;

                                                   // With mMaxIndex 3: from page 2 the index becomes 3
                                                   // and page 3 loads. From page 3 it becomes 4,
                                                   // nothing loads and the list reports no more data;
                                                   // later pulls take this first branch, since 4 > 3.
                                                   if (mCurIndex > mMaxIndex) {
                                                       mPullListView.onPullUpRefreshComplete();
                                                       mPullListView.setHasMoreData(false);
                                                   } else {
                                                       mCurIndex++;
                                                       if (mCurIndex <= mMaxIndex) {
                                                           mPageAdvanced = true;
                                                           loadData(false);
                                                       } else {
                                                           mPullListView.onPullUpRefreshComplete();
                                                           mPullListView.setHasMoreData(false);
                                                       }
                                                   }
                                               }
                                           }
        );

        mListView = mPullListView.getRefreshableView();
        setListViewStyle(mListView);
    }

    private void loadData(boolean needShowLoading) {
        if (NetUtil.hasInternet(this)) {
            // Requests page mCurIndex with a page size of 10.
            ApiClient.getTaskHistory(activityHandler, requestQueue, mCurIndex, 10, needShowLoading);
        } else {
            // Offline loads fail at once, so a page step made by the pull-up is undone right away.
            onLoadFailed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = Integer.valueOf(v.getId());
        switch (id) {
            default:
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void parseResponse(Request request) {
        // Tag 155 carries one history page; the isFinishing check skips updating the views of a
        // closing screen.
        switch (request.getRequestTag()) {
            case 155:
                if (!isFinishing()) {
                    setPullToRefreshComplete();
                    if (request.getDataJSONObject() != null) {
                        MakeMoneyHistoryResult makeMoneyHistoryResult = MakeMoneyHistoryResult.parseMakeMoneyHistoryResult(request.getDataJSONObject());
                        if (makeMoneyHistoryResult != null) {
                            // The total page count becomes the last page index. For example, with
                            // 3 pages and mCurIndex 3 there is nothing more to load, while with
                            // mCurIndex 1 scroll loading is enabled.
                            mMaxIndex = makeMoneyHistoryResult.getPageInfo().getTotalPage();
                            if (mMaxIndex <= mCurIndex) {
                                mPullListView.setHasMoreData(false);
                                mPullListView.setFocusable(false);
                            } else {
                                mPullListView.setScrollLoadEnabled(true);
                                mPullListView.setHasMoreData(true);
                            }
                            List<MakeMoneyHistory> tempMakeMoneyHistoryList = makeMoneyHistoryResult.getMakeMoneyHistoryList();
                            if (tempMakeMoneyHistoryList != null) {
                                // A start load replaces the rows; a pull-up appends to them.
                                if (mIsStart) {
                                    historyResultList.clear();
                                }
                                historyResultList.addAll(tempMakeMoneyHistoryList);
                                // The existing adapter is only notified for appends; a start load,
                                // or the first response, gets a new adapter set on mListView.
                                if (makeMoneyHistoryAdapter != null && !mIsStart) {
                                    makeMoneyHistoryAdapter.notifyDataSetChanged();
                                } else {
                                    makeMoneyHistoryAdapter = new ListViewMakeMoneyHistoryAdapter(MakeMoneyHistoryActivity.this, historyResultList);
                                    mListView.setAdapter(makeMoneyHistoryAdapter);
                                }

                            }
                            setPullToRefreshComplete();
                            setLastUpdateTime();
                            setNoDataView(false);
                        } else {
                            // A null parse result, like a response with no data object, hides the
                            // list and shows NoDataView.
                            setNoDataView(true);
                        }
                    } else {
                        setNoDataView(true);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void processError(Request request) {
        onLoadFailed();
    }

    @Override
    public void processNetWorkError(Request request) {
        onLoadFailed();
    }

    /**
     * Ends both refresh indicators and, if this load advanced the page, steps mCurIndex back and
     * clears the flag. For example, a failed pull-up from page 2 to page 3 returns the index to 2,
     * so the next pull-up asks for page 3 again. NoDataView is left as it was.
     */
    private void onLoadFailed() {
        setPullToRefreshComplete();
        if (mPageAdvanced) {
            mCurIndex--;
            mPageAdvanced = false;
        }
    }

    private void setNoDataView(boolean noData) {
        if (noData) {
            mPullListView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
        } else {
            mPullListView.setVisibility(View.VISIBLE);
            mNoDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Either a pull-down or a pull-up may be in progress, so both indicators are ended.
     */
    private void setPullToRefreshComplete() {
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
    }
}
