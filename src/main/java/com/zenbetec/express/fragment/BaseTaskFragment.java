/*
 * Shared base for the task list fragments. It inflates one pull-to-refresh list layout, keeps the
 * loaded orders in mOrderData and tracks paging with mIsStart, mCurIndex and mMaxIndex. Subclasses
 * supply loadData, the adapter and the item listener. Loading starts when the fragment becomes
 * visible to the user or when the list is pulled: a pull down resets to page 1, and a pull up
 * advances the page. parseResponse and processError take a finished Request and either replace or
 * append the parsed orders, or roll the page back. Both then close the pull indicators and show or
 * hide the empty-data layout.
 */
package com.zenbetec.express.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenbetec.express.R;
import com.zenbetec.express.adapter.ListViewCompleteTaskAdapter;
import com.zenbetec.express.adapter.ListViewSendingTaskAdapter;
import com.zenbetec.express.adapter.ListViewTaskMarketAdapter;
import com.zenbetec.express.adapter.ListViewToTakeTaskAdapter;
import com.zenbetec.express.bean.TaskExpressOrder;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 任务页面基类 
 */
public abstract class BaseTaskFragment extends Fragment {
    protected View rootView;
    /**
     * Month-day and 24-hour time, for example 03-07 14:05, used for the list's last-updated label.
     */
    protected SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    
    /**数据为空时显示的页面**/
    protected RelativeLayout mNoDataRelativeLayout;

    protected PullToRefreshListView mPullListView;
    protected ListView mListView;
    protected List<TaskExpressOrder> mOrderData;// 订单数据
    protected BaseAdapter adapter;// listview的adapter

    /**
     * True while page 1 is being fetched, so its result replaces mOrderData; false after a pull
     * up, so the result is appended.
     */
    protected boolean mIsStart = true;
    /**
     * One-based page number that subclasses pass to their request; a pull up increments it and an
     * error decrements it again.
     */
    protected int mCurIndex = 1; // 刷新页数
    /**
     * Last page number, taken from total_page of the latest response; a pull up stops loading once
     * mCurIndex goes past it.
     */
    protected int mMaxIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //防止fragment重复创建
        if (rootView == null) {
                       // rootView is kept across view recreation so the list and its data survive
                       // when the view is destroyed and rebuilt.
                       rootView = inflater.inflate(R.layout.fragment_task_market_list, container, false);
        }

        // A reused rootView may still be attached to its old parent, and adding a view that
        // already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs on every view creation; because rootView is reused, the same views get their
        // listener and label set again, while existing orders are kept.
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the view is attached, so a hint that arrives before
        // onCreateView loads nothing. The first visible time loads with the loading indicator;
        // later returns reload page 1 without it.
        if (isVisible() && isVisibleToUser) {
            // viewpager滑动到该fragment并且该fragment visible了
            if (!mHasLoadedOnce) {
                loadData(true);
            } else {
                setStartTrue();
                loadData(false);
            }

            mHasLoadedOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 是否已经加载过一次
     */
    private boolean mHasLoadedOnce = false;
    private void initView(View view) {
        mNoDataRelativeLayout = (RelativeLayout)view.findViewById(R.id.layout_nodata);
        mPullListView = (PullToRefreshListView) view.findViewById(R.id.listview_content);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setOnRefreshListener(new RefreshListener());
        setLastUpdateTime();
        // Existing orders are kept when the view is rebuilt, because the adapter holds this same
        // list instance.
        if (mOrderData == null) {
            mOrderData = new ArrayList<TaskExpressOrder>();
        }
    }

    /**
     * 请求出错时的处理
     */
    public void processError(Request request){
        // Undoes the increment from onPullUpToRefresh so the failed page is requested again: a
        // failed page 3 leaves mCurIndex at 2, and the next pull up retries page 3.
        if (!mIsStart) {
            mCurIndex--;
        }
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
        checkNoData();
    }

    /**
     * 解析数据，并刷新界面
     */
    public void parseResponse(Request request) {
        // A missing data object is handled as an error, which also rolls the page back.
        if (request.getDataJSONObject() == null) {
            processError(request);
            return;
        }
        
        // count is compared with total_page; when count is at or beyond it, for example 3 of 3,
        // the list is marked as having no more data.
        int curPage = request.getDataJSONObject().optInt("count");
        int maxPage = request.getDataJSONObject().optInt("total_page");
        mMaxIndex = maxPage;
        if(mMaxIndex <= curPage){
            mPullListView.setHasMoreData(false);
            mPullListView.setFocusable(false);
            mListView = mPullListView.getRefreshableView();
            mListView.setFooterDividersEnabled(false);
            setListViewStyle(mListView);

        }else{
            mPullListView.setHasMoreData(true);
        }

        // If parsing yields null, mOrderData and the adapter stay unchanged, and only the
        // indicators and the empty layout are updated.
        ArrayList<TaskExpressOrder> taskOrderList = TaskExpressOrder.parseTaskExpressOrderList(request.getDataJSONObject());

        if(null != taskOrderList){

            if(mIsStart){
                // Page 1 replaces the list; later pages are appended.
                mOrderData.clear();
            }

            mOrderData.addAll(taskOrderList);
            mListView = mPullListView.getRefreshableView();
            setListViewStyle(mListView);

            // The adapter is created once and then reused, so item clicks are wired only at
            // creation.
            if (adapter == null) {
                adapter = getListViewAdapter(getActivity(), mOrderData);
                mListView.setAdapter(adapter);
                setItemClickListener();
            }else{
                // Each known adapter type is handed the same list again before notifying; any
                // other adapter type is only notified.
                if(adapter instanceof ListViewTaskMarketAdapter){
                    ((ListViewTaskMarketAdapter)adapter).setmDatalist(mOrderData);
                }else if(adapter instanceof ListViewToTakeTaskAdapter){
                    ((ListViewToTakeTaskAdapter)adapter).setmDatalist(mOrderData);
                }else if(adapter instanceof ListViewSendingTaskAdapter){
                    ((ListViewSendingTaskAdapter)adapter).setmDatalist(mOrderData);
                }else if(adapter instanceof ListViewCompleteTaskAdapter){
                    ((ListViewCompleteTaskAdapter)adapter).setmDatalist(mOrderData);
                }
                adapter.notifyDataSetChanged();
                
            }
        }

        checkNoData();
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
        setLastUpdateTime();
    }

    /**
     * 设置listview的属性
     */
    protected void setListViewStyle(ListView listview){
        listview.setFadingEdgeLength(0);
        listview.setSelector(R.color.white);
        listview.setCacheColorHint(Color.WHITE);
        listview.setVerticalScrollBarEnabled(false);
        listview.setDivider(null);
        listview.setFocusable(false);
    }

    /**
     * 重新设置页码为起始
     */
    public void setStartTrue(){
        mIsStart = true;
        mCurIndex = 1;
    }

    /**
     * 检查是否有数据
     */
    protected void checkNoData() {
        // A null or empty list shows the no-data layout.
        if (mOrderData != null && mOrderData.size() > 0) {
            mNoDataRelativeLayout.setVisibility(View.GONE);
        } else {
            mNoDataRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     *  下拉刷新模式
     */
    protected class RefreshListener implements
            PullToRefreshBase.OnRefreshListener<ListView> {
        /**
         * 下拉刷新
         */
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            setStartTrue();
            loadData(false);
        }

        /**
         * 上拉加载更多
         */
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page is advanced before the check: with mMaxIndex 3, a pull up from page 3 makes
            // mCurIndex 4, which skips loading and turns off further paging.
            mIsStart = false;
            mCurIndex++;
            if (mCurIndex <= mMaxIndex) {
                loadData(false);
            } else {
                mPullListView.onPullUpRefreshComplete();
                mPullListView.setHasMoreData(false);
            }
        }
    }

    protected void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }

    /**
     * format时间
     */
    protected String formatDateTime(long time) {
        // Zero returns an empty label instead of formatting the epoch.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }


    /**
     * 通过网络请求加载需要显示的数据
     */
    public abstract void loadData(boolean showLoading);

    /**
     * 返回Listview的adapter
     */
    public abstract BaseAdapter getListViewAdapter(Context context, List<TaskExpressOrder> data);

    /**
     *  设置Listview某一个Item的监听器
     */
    public  abstract void setItemClickListener();
}
