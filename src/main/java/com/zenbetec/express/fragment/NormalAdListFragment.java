/*
 * Lists the normal tasks returned by the DOW instance in a pull-to-refresh list, sorted by point
 * value from highest to lowest, and opens the task detail screen on tap. Each time the page
 * becomes visible, and on each pull-down, loadingAdListData fetches the list again. The callback
 * hands the result to setListViewOk, which parses it, sorts it and builds a new adapter;
 * setNoDataView switches between the list and the no-data view. The loading dialog appears only on
 * the first visible load.
 */
package com.zenbetec.express.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dow.android.DOW;
import cn.dow.android.listener.DataListener;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.user.DowTaskDetailActivity;
import com.zenbetec.express.adapter.ListViewNormalAdAdapter;
import com.zenbetec.express.bean.DowTask;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.DialogUtil;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 普通任务
 * 
 */
@SuppressLint("ValidFragment")
public class NormalAdListFragment extends Fragment {
	private ListViewNormalAdAdapter makeMoneyTaskAdapter;
	private List<DowTask> dowTaskList;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private NoDataView mNoDataView;
	private View rootView;
	private boolean hasLoadOnce = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The hint may be set before the view exists, when isVisible() is false; calling it again
		// here starts the first load.
		if (this.getUserVisibleHint()) {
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
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_normal_ad_list, container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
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
		if (isVisible() && isVisibleToUser) {
			if (!hasLoadOnce) {
				// The loading dialog is only shown the first time; later visits reload quietly.
				DialogUtil.getInstance().showLoading(getActivity());
			}
			loadingAdListData(0);
			hasLoadOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initView(View view) {
		mPullListView = (PullToRefreshListView) view.findViewById(R.id.listview_content);
		mNoDataView = (NoDataView) view.findViewById(R.id.layout_nodata);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadingAdListData(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		mListView = mPullListView.getRefreshableView();
		setListViewStyle(mListView);

	}

	/**
	 * 加载普通任务列表
	 */
	private void loadingAdListData(int adSize) {
		// Both callbacks close the dialog and end the refresh animation before updating the list,
		// so neither stays up after an error.
		DOW.getInstance(getActivity()).getNormalAdList(getActivity(), adSize, new DataListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Object... response) {
				DialogUtil.getInstance().dismissProgressDialog(getActivity());
				setPullToRefreshComplete();
				if (response != null) {
					// The first response element is read as a list of maps, which
					// DowTask.parseDowTaskList turns into tasks.
					setListViewOk((List<Map<String, Object>>) response[0]);
				} else {
					setNoDataView(true);
				}
			}

			@Override
			public void onError(String msg) {
				DialogUtil.getInstance().dismissProgressDialog(getActivity());
				setPullToRefreshComplete();
				setNoDataView(true);
			}
		});
	}

	private void setListViewOk(List<Map<String, Object>> list) {
		dowTaskList = DowTask.parseDowTaskList(list);
		if (dowTaskList == null || dowTaskList.size() == 0) {
			setNoDataView(true);
		} else {
			Comparator comp = new SortComparator();
			// 先按照点数降序
			Collections.sort(dowTaskList, comp);
			// adapter
			makeMoneyTaskAdapter = new ListViewNormalAdAdapter(getActivity(), dowTaskList);
			mListView.setAdapter(makeMoneyTaskAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					AppUtil.recordEvent("340_m_b_normal");
					Intent intent = new Intent(getActivity(), DowTaskDetailActivity.class);
					// The tapped task's id is passed as the "taskKey" extra; the position indexes
					// the sorted list.
					intent.putExtra("taskKey", dowTaskList.get(position).getId());
					getActivity().startActivity(intent);
				}
			});
			this.setNoDataView(false);
		}
	}

	public class SortComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			DowTask a = (DowTask) lhs;
			DowTask b = (DowTask) rhs;
			// Returning 1 when b has more points puts b first; e.g. points 5, 10, 3 sort to 10, 5,
			// 3, and equal points return 0.
			if (b.getPoint() > a.getPoint()) {
				return 1;
			}
			return b.getPoint() < a.getPoint() ? -1 : 0;
		}
	}

	protected void setListViewStyle(ListView v) {
		v.setFadingEdgeLength(0);// 去除listView滑动时上下淡影的色彩
		v.setCacheColorHint(Color.WHITE);// 防止拖动listview时有背景色为黑色
		v.setVerticalScrollBarEnabled(false);
		v.setDividerHeight(0);// 分割线高度
		// The list itself takes no focus.
		v.setFocusable(false);
	}

	private void setNoDataView(boolean isNoDataViewVisible) {
		if (isNoDataViewVisible) {
			mPullListView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.VISIBLE);
		} else {
			mPullListView.setVisibility(View.VISIBLE);
			mNoDataView.setVisibility(View.GONE);
		}
	}

	private void setPullToRefreshComplete() {
		// Both refresh states are ended, since this one method serves the success and the error
		// callbacks.
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
	}

}
