/*
 * Task market tab: requests all tasks through ApiClient, lists them with ListViewTaskMarketAdapter
 * and gives rows no click action. Of the task tabs shown, it is the only one that checks the
 * network before requesting.
 */
package com.zenbetec.express.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewTaskMarketAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.TaskExpressOrder;
import com.zenbetec.express.utils.NetworkChecker;

import java.util.List;

/**
 *  标题信息“任务市场”界面
 */
public class TaskMarketFragment extends BaseTaskFragment
{
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Sets the visible hint to true as soon as the activity exists, without waiting for a
        // pager swipe, and does so before super.onActivityCreated runs.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void loadData(boolean ifShowLoading)
    {
        mNoDataRelativeLayout.setVisibility(View.INVISIBLE);
        // When offline, only a toast is shown: the no-data panel stays invisible and no request is
        // sent.
        if (NetworkChecker.hasInternet(getActivity()))
        {
            ApiClient.requestAllTask((BaseActivity) getActivity(), mCurIndex, 10, ifShowLoading);
        }
        else
            ((BaseActivity) getActivity()).showToast(R.string.networkUnavailable);
    }

    @Override
    public BaseAdapter getListViewAdapter(Context context, List<TaskExpressOrder> orderList)
    {
        // Both parameters are ignored in favour of getActivity() and the inherited mOrderData.
        ListViewTaskMarketAdapter listViewTaskMarketAdapter = new ListViewTaskMarketAdapter(getActivity(), mOrderData);
        return listViewTaskMarketAdapter;
    }

    @Override
    public void setItemClickListener()
    {
        // 不同的三个List，监听类内的Adapter不一样；此界面不用实现条目子项监听类
    }
}
