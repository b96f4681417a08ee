/*
 * Sets up a pull-to-refresh order list with pull-up loading off and an adapter around an empty
 * list. parseResponse, refresh, checkNoData and checkNetWorkError have empty bodies, so nothing
 * here adds orders to the list. The error handlers toast the request message where one is given
 * and close the refresh header and footer.
 */
package com.zenbetec.express.activity.mall;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewMyOrderListAdapter;
import com.zenbetec.express.bean.Order;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListActivity extends BaseActivity implements View.OnClickListener {
    private ListViewMyOrderListAdapter mAdapter;

    private List<Order> mDatas;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
        initView();
        initData();
    }

    private void initView() {
        mPullListView = (PullToRefreshListView) findViewById(R.id.listview_content);
        // Only pull-down is offered; its callback is refreshListener, which this class uses
        // without declaring.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setOnRefreshListener(refreshListener);
        mListView = mPullListView.getRefreshableView();
        setListViewStyle(mListView);
    }

    private void initData() {
        mDatas = new ArrayList<Order>();
        // On the call from onCreate, mAdapter is still null, so the adapter is created here around
        // the empty list; the else branch would only hand the same list back and notify it.
        if (mAdapter == null) {
            mAdapter = new ListViewMyOrderListAdapter(this, mDatas);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setmDatalist(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void parseResponse(Request request) {
        switch (request.getRequestTag()) {
        }
    }

    @Override
    public void processError(Request request) {
        // Shows the request's message, then closes header and footer. checkNoData, overridden
        // below, has an empty body, so nothing else follows.
        ToastUtil.getInstance(this).setText(request.getMessage());
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
        checkNoData();
    }

    @Override
    public void processNetWorkError(Request request) {
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
        checkNetWorkError();
    }

    @Override
    protected void refresh(boolean ifShowLoading) {

    }

    @Override
    protected void checkNoData() {

    }

    @Override
    protected void checkNetWorkError() {

    }

    @Override
    protected void setListViewStyle(ListView listview) {
        listview.setFadingEdgeLength(0);
        listview.setVerticalScrollBarEnabled(false);
        Drawable drawable = this.getResources().getDrawable(R.drawable.transparent_absolute);
        listview.setDivider(drawable);
        listview.setCacheColorHint(this.getResources().getColor(R.color.transparent_color));
        // Zero divider height, so rows touch; the two other list screens in this package space
        // their rows.
        listview.setDividerHeight(0);
        listview.setFocusable(false);
        listview.setSelector(drawable);
    }

    @Override
    protected <T> BaseAdapter getListViewAdapter(ArrayList<T> dataList) {
        // Returns null; this screen builds its adapter in initData instead.
        return null;
    }
}
