/*
 * Shows a pull-to-refresh list of tasks fetched from the DOW SDK, ordered by points with the
 * highest first, and opens DowTaskDetailActivity for a tapped row. onCreate binds the views,
 * initialises the SDK with the current user's id, registers a mission listener and then calls
 * refresh. Every load goes through loadingAdListData from index 0. Its callback ends the refresh
 * animation and hands the raw maps to setListViewOk, which parses, sorts and binds them or shows
 * the empty view. The same load runs on pull-down and whenever the mission listener receives a
 * non-null result.
 */
package com.zenbetec.express.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dow.android.DOW;
import cn.dow.android.listener.DLoadListener;
import cn.dow.android.listener.DataListener;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewNormalAdAdapter;
import com.zenbetec.express.bean.DowTask;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.Log;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DowTaskListActivity extends BaseActivity implements View.OnClickListener {

	private NoDataView mNoDataView;

	private ListViewNormalAdAdapter makeMoneyTaskAdapter;

	/**
	 * Parsed and sorted tasks behind the adapter; row positions index into this list, so it is
	 * replaced only together with a new adapter in setListViewOk.
	 */
	private List<DowTask> dowTaskList;
	/**
	 * 返回结果监听器.
	 */
	private DataListener mListener = new DataListener() {

		@Override
		public void onResponse(Object... results) {
			// Any non-null result, whatever it holds, reloads the whole list from index 0; a null
			// result is ignored.
			if (results != null) {
				loadingAdListData(0);
			}
		}

		@Override
		public void onError(String error) {
			Log.d("onError");
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dow_task_list);
		initView();
		initData();
		refresh();
	}

	private void initView() {
		// 列表
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview_content);
		mNoDataView = (NoDataView) findViewById(R.id.layout_nodata);
		/**** ListView的一些监听与设置 *****/
		// 禁用上拉更新
		mPullListView.setPullLoadEnabled(false);
		// 下拉刷新与上拉加载的回调
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadingAdListData(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		// Inner ListView that receives the adapter and the item click listener in setListViewOk.
		mListView = mPullListView.getRefreshableView();
		setListViewStyle(mListView);
	}

	/**
	 * Registers mListener against this activity, which links mission results back to
	 * loadingAdListData.
	 */
	private void initData() {
		// 以当前用户的唯一标识作为userId初始化
		DOW.getInstance(this).init(SharedPrefHelper.getUser().getUserId() + "", new DLoadListener() {

			@Override
			public void onSuccess() {
				Log.d("dow init success");
			}

			@Override
			public void onStart() {
				Log.d("dow init onStart");
			}

			@Override
			public void onLoading() {
				Log.d("dow init onLoading");
			}

			@Override
			public void onFail() {
				Log.d("dow init onFail");
			}
		});
		// 添加任务结果监听, 收到结果时重新加载列表
		DOW.getInstance(this).addMissionListener(DowTaskListActivity.this, mListener);
	}

	@Override
	public void onClick(View v) {
		int id = Integer.valueOf(v.getId());
		switch (id) {
		default:
			break;
		}
	}

	/***** Activitiy生命周期方法 *****/
	@Override
	protected void onStart() {
		super.onStart();
		DOW.getInstance(this).onAOWLaunch();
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

	/***** override *****/
	@Override
	public void parseResponse(Request req) {
	}

	@Override
	public void processError(Request request) {
	}

	@Override
	public void processNetWorkError(Request request) {

	}

	/**
	 * 刷新数据.
	 */
	private void refresh() {
		// 检查是否有网络
		if (NetUtil.hasInternet(this)) {
			// The list is requested only when a connection is present; otherwise the empty view is
			// shown at once and no SDK request is made.
			loadingAdListData(0);
		} else {
			this.setNoDataView(true);
		}
	}

	/**
	 * 获取NormalAd的广告列表.
	 */
	private void loadingAdListData(int startIndex) {
		// startIndex is passed through to the SDK; every call here uses 0, so each load replaces
		// the whole list rather than appending to it.
		DOW.getInstance(this).getNormalAdList(this, startIndex, new DataListener() {

			@Override
			public void onResponse(Object... obj) {
				// Stops the pull-down indicator first, so it ends on success, on a null result and
				// on error alike.
				setPullToRefreshComplete();
				if (obj != null) {
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> adList = (List<Map<String, Object>>) obj[0];
					setListViewOk(adList);
				} else {
					setNoDataView(true);
				}
			}

			@Override
			public void onError(String error) {
				setPullToRefreshComplete();
				setNoDataView(true);
			}
		});
	}

	/**
	 * 
	 * @Description 给ListView设置适配器.
	 * @param result
	 */
	private void setListViewOk(List<Map<String, Object>> result) {
		dowTaskList = DowTask.parseDowTaskList(result);
		// A null or empty parse shows the empty view and leaves any previous adapter in place.
		if(null==dowTaskList||dowTaskList.size()==0){
			setNoDataView(true);
		}else{
			//排序
			Comparator<DowTask> comp=new SortComparator();  
		    // Sorting before the adapter is built keeps row positions aligned with dowTaskList
		    // indices, which onItemClick relies on.
		    Collections.sort(dowTaskList,comp);
			makeMoneyTaskAdapter = new ListViewNormalAdAdapter(this, dowTaskList);
			mListView.setAdapter(makeMoneyTaskAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(DowTaskListActivity.this, DowTaskDetailActivity.class);
					// Passes the tapped task's id to the detail screen under the taskKey extra.
					intent.putExtra("taskKey", dowTaskList.get(position).getId());
					startActivity(intent);
				}
			});
			setNoDataView(false);
		}
	}
	/**
	 * 按积分从高到低排序
	 */
	public class SortComparator implements java.util.Comparator {
		public SortComparator() {
		}

		/**
		 * Orders by getPoint descending: a larger point on rhs returns 1, which moves rhs ahead.
		 * For points 5, 20 and 10 the sorted list is 20, 10, 5. Equal points return 0, and
		 * Collections.sort is stable, so ties keep their parsed order.
		 */
		@Override
		public int compare(Object lhs, Object rhs) {
			DowTask _lhs = (DowTask) lhs;
			DowTask _rhs=(DowTask)rhs;
			if (_rhs.getPoint() == _lhs.getPoint()) {
				return 0;
			}
			return _rhs.getPoint() > _lhs.getPoint() ? 1 : -1;
		}

	}
	/**
	 * 
	 * @Description 设置无数据的界面
	 * @param visiable
	 */
	private void setNoDataView(boolean visiable) {
		// The list and the empty view are always shown exclusively, never both.
		if (visiable) {
			mPullListView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.VISIBLE);
		} else {
			mPullListView.setVisibility(View.VISIBLE);
			mNoDataView.setVisibility(View.GONE);
		}
	}

	/**
	 * 完成上拉刷新和下来加载的状态
	 */
	private void setPullToRefreshComplete() {
		// Both completions are called even though pull-up loading is disabled in initView.
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
	}
}
