/*
 * Fills the "in progress" tab of the task screens. BaseTaskFragment supplies the list view, the
 * order data, mCurIndex and the no-data panel, and this subclass picks the request, the adapter
 * and what a row tap opens.
 */
package com.zenbetec.express.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.task.ExpressTaskDetailActivity;
import com.zenbetec.express.adapter.ListViewSendingTaskAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.TaskExpressOrder;

import java.util.List;

/**
 *  标题信息“进行中”界面
 */
public class SendingTaskFragment extends BaseTaskFragment
{
    @Override
    public void loadData(boolean ifShowLoading)
    {
        // The no-data panel is hidden before each request; the reply is handled outside this
        // class.
        mNoDataRelativeLayout.setVisibility(View.INVISIBLE);
        ApiClient.requestSendingTask((BaseActivity) getActivity(), mCurIndex, 10, ifShowLoading);
    }

    /**
     * Both parameters are ignored; the adapter is built on getActivity() and the inherited
     * mOrderData list.
     */
    @Override
    public BaseAdapter getListViewAdapter(Context context, List<TaskExpressOrder> orderList)
    {
        ListViewSendingTaskAdapter listViewSendingAdapter = new ListViewSendingTaskAdapter(getActivity(), mOrderData);
        return listViewSendingAdapter;
    }

    @Override
    public void setItemClickListener()
    {
        mListView.setOnItemClickListener(new ItemClickListener());
    }

    // 实现条目子项点击监听类
    private class ItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // position indexes mOrderData directly. Because the activity's startActivityForResult
            // is called, the result for request code 1 goes to the host activity's
            // onActivityResult, not this fragment's.
            Intent detailIntent = new Intent();
            detailIntent.setClass(getActivity(), ExpressTaskDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("taskExpressOrder", mOrderData.get(position));
            detailIntent.putExtras(bundle);
            getActivity().startActivityForResult(detailIntent, 1);
        }
    }
}
