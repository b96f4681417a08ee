/*
 * Shows a pull-to-refresh list of reopen tasks fetched through
 * DOW.getInstance(...).getReopenAdList, and switches to a no-data view when the result is empty or
 * the request fails. The root view is inflated once and reused across onCreateView calls, and is
 * detached from any old parent first. Loading starts from setUserVisibleHint once the fragment is
 * both visible and shown to the user, with a loading dialog only before the first load. Pull-down
 * calls the same loader, and both of its callbacks dismiss the dialog, close the refresh header
 * and then fill or hide the list.
 */
package com.zenbetec.express.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.dow.android.DOW;
import cn.dow.android.listener.DataListener;

import com.zenbetec.express.R;
import com.zenbetec.express.adapter.ListViewReopenAdAdapter;
import com.zenbetec.express.bean.DowTask;
import com.zenbetec.express.utils.DialogUtil;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ReopenAdListFragment extends Fragment {

    private View rootView;
    private PullToRefreshListView mPullListView;
    private ListView mListView;
    private NoDataView mNoDataView;
    private ListViewReopenAdAdapter makeMoneyTaskAdapter;
    private List<DowTask> dowTaskList;
    /**
     * Set after the first load, so later visibility changes reload without showing the loading
     * dialog.
     */
    private boolean hasLoadOnce = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Re-applies a true hint so the load check in setUserVisibleHint runs again once the
        // activity exists; it still loads only if isVisible() is true at that moment.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across view re-creation, so the list and its adapter survive when the
        // fragment leaves and returns; initView still runs again on each onViewCreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_normal_ad_list, container, false);
        }
        // A reused view may still be attached to its old container, and adding a view that already
        // has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint alone can arrive before the view exists, so isVisible() also guards the loader,
        // which touches the list views. Every qualifying call reloads from scratch with adSize 0.
        if (isVisible() && isVisibleToUser) {
            if (!hasLoadOnce) {
                DialogUtil.getInstance().showLoading(getActivity());
            }
            loadingReopenListData(0);
            hasLoadOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    private void initView(View view) {
        mPullListView = (PullToRefreshListView) view
                .findViewById(R.id.listview_content);
        mNoDataView = (NoDataView) view.findViewById(R.id.layout_nodata);

        // Only pull-down refresh is used; the pull-up handler below is left empty.
        mPullListView.setPullLoadEnabled(false);
        mPullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        loadingReopenListData(0);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                    }
                });

        mListView = mPullListView.getRefreshableView();
        setListViewStyle(mListView);
    }


    /**
     * 填充列表
     *
     * @param list
     */
    private void setListViewOk(List<Map<String, Object>> list) {
        // A null or empty parse result shows the no-data view; otherwise each load builds a new
        // adapter that replaces the old one.
        dowTaskList = DowTask.parseDowTaskList(list);
        if (dowTaskList == null || dowTaskList.size() == 0) {
            setNoDataView(true);
        } else {
            makeMoneyTaskAdapter = new ListViewReopenAdAdapter(getActivity(), dowTaskList);
            mListView.setAdapter(makeMoneyTaskAdapter);
            setNoDataView(false);
        }
    }

    /**
     * 加载赚钱任务数据
     *
     * @param adSize
     */
    private void loadingReopenListData(int adSize) {
        // Both callbacks dismiss the dialog and end the refresh header even when no dialog was
        // shown, so neither path leaves the header spinning.
        DOW.getInstance(getActivity()).getReopenAdList(getActivity(),adSize, new DataListener() {

            @Override
            public void onResponse(Object... response) {
                DialogUtil.getInstance().dismissProgressDialog(getActivity());
                setPullToRefreshComplete();
                // Only the first element of the response is read, with an unchecked cast to a list
                // of maps; a null response array counts as no data.
                if (response != null) {
                    setListViewOk((List<Map<String, Object>>) response[0]);
                } else {
                    setNoDataView(true);
                }
            }

            @Override
            public void onError(String arg0) {
                DialogUtil.getInstance().dismissProgressDialog(getActivity());
                setPullToRefreshComplete();
                setNoDataView(true);
            }
        });
    }


    /**
     * Removes the fading edge, scroll bar and divider, and sets a transparent selector so that
     * tapping a row shows no highlight.
     */
    protected void setListViewStyle(ListView listview) {
        Drawable drawable = getResources().getDrawable(R.drawable.transparent_absolute);

        listview.setFadingEdgeLength(0);
        listview.setCacheColorHint(0);
        listview.setVerticalScrollBarEnabled(false);
        listview.setDividerHeight(0);
        listview.setFocusable(false);
        listview.setSelector(drawable);
    }

    /**
     * 设置无数据页面是否显示
     *
     * @param nodataViewVisible
     */
    private void setNoDataView(boolean nodataViewVisible) {
        // The pull list and the no-data view are shown one at a time, never both.
        if (nodataViewVisible) {
            mPullListView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
        } else {
            mPullListView.setVisibility(View.VISIBLE);
            mNoDataView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置刷新关闭
     */
    private void setPullToRefreshComplete() {
        // Both directions are closed so the header stops whichever way a refresh started.
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
    }


    /**
     * Orders tasks by getPoint() from highest to lowest: for points a=5 and b=8 it returns 1,
     * which puts the 8 first.
     */
    public class SortComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            DowTask a = (DowTask) lhs;
            DowTask b = (DowTask) rhs;
            return b.getPoint() > a.getPoint() ? 1 : -1;
        }


    }

}
