/*
 * Lists completed tasks. Each load hides the empty-data layout and requests page mCurIndex of
 * completed tasks, 10 per page, through the hosting BaseActivity. It uses
 * ListViewCompleteTaskAdapter and adds no item click handling.
 */
package com.zenbetec.express.fragment;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewCompleteTaskAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.TaskExpressOrder;

import java.util.List;

public class CompleteTaskFragment extends BaseTaskFragment {

	@Override
	public void loadData(boolean ifShowLoading) {
		// Set to INVISIBLE while the request runs; checkNoData in the base class decides its state
		// afterwards.
		mNoDataRelativeLayout.setVisibility(View.INVISIBLE);
		// The host activity must be a BaseActivity, or this cast throws.
		ApiClient.requestCompleteTask((BaseActivity)getActivity(), mCurIndex, 10, ifShowLoading);
	}

	@Override
	public BaseAdapter getListViewAdapter(Context context, List<TaskExpressOrder> data) {
		// Built over mOrderData, the same list the base class passes as data, so later appends
		// appear after notifyDataSetChanged.
		ListViewCompleteTaskAdapter listViewCompleteTaskAdapter = new ListViewCompleteTaskAdapter(getActivity(), mOrderData);
		return listViewCompleteTaskAdapter;
	}

    @Override
	public void setItemClickListener() {
	}
}
