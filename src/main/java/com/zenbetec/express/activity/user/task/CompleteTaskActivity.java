/*
 * Lists the user's completed tasks page by page, ten per request, in a pull-to-refresh list that
 * loads more on scroll. Pulling down reloads page 1 and replaces the list. Scrolling to the end
 * asks for the next page and appends it, and stops once the page counter passes the server's
 * total_page. mCurIndex is advanced before a next-page request and rolled back when the request
 * cannot be sent or fails. Replies tagged 620 fill mOrderData, which the adapter reads directly.
 */
package com.zenbetec.express.activity.user.task;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewCompleteTaskAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.TaskExpressOrder;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CompleteTaskActivity extends BaseActivity {
	
	private ListView mListView;
	/**
	 * Assigned once in initView and afterwards only cleared or appended to, because the adapter
	 * holds this same list and notifyDataSetChanged relies on that.
	 */
	private List<TaskExpressOrder> mOrderData;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"MM-dd HH:mm");
	private BaseAdapter adapter;
	/**
	 * True for a pull-down reload and false for a next-page load; it decides whether a reply
	 * clears the list and whether a failure rolls back mCurIndex.
	 */
	private boolean mIsStart = true;
	private int mCurIndex = 1;
	/**
	 * Last known total_page; it starts at 1, so no second page is requested before the first
	 * reply.
	 */
	private int mMaxIndex = 1;

	private PullToRefreshListView mPullListView;
	private RelativeLayout mNoDataRelativeLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_task_list);
		initView();
		initData();
	}

	private void initView() {
		mNoDataRelativeLayout = (RelativeLayout) findViewById(R.id.layout_nodata);
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview_content);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);

		mPullListView.setOnRefreshListener(new RefreshListener());
		
		setLastUpdateTime();
		mOrderData = new ArrayList<> ();
	}
	
	private void initData() {
		loadData(true);
	}
	
	@Override
	public void processError(Request request) {
		// The base shows the message; the spinners are stopped and the empty view updated.
		super.processError(request);
		switch (request.getRequestTag()) {
			case 620:
				if (!mIsStart) {
					// Undoes the increment made in onPullUpToRefresh so the next scroll asks for
					// the same page again. For example, if page 3 fails, the index returns to 2
					// and the next attempt raises it to 3.
					mCurIndex -= 1;
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				checkNoData();
				break;
		}
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
			case 620:
				// The end test compares total_page against the "count" field. With total_page 3
				// and count 1, more data is offered; with count 3, the footer is told there is
				// none.
				int curPage = request.getDataJSONObject().optInt("count");
				int maxPage = request.getDataJSONObject().optInt("total_page");
				mMaxIndex = maxPage;
				if (mMaxIndex <= curPage) {
					mPullListView.setHasMoreData(false);
					mPullListView.setFocusable(false);
					mListView = mPullListView.getRefreshableView();
					mListView.setFooterDividersEnabled(false);
					setListViewStyle(mListView);
				} else {
					mPullListView.setHasMoreData(true);
				}
				
				ArrayList<TaskExpressOrder> taskOrderList = TaskExpressOrder.parseTaskExpressOrderList(request.getDataJSONObject());
				if (null != taskOrderList) {
					// A null parse result leaves the list and adapter as they were, but the
					// spinners are still stopped below.
					if (mIsStart) {
						mOrderData.clear();
					}
					mOrderData.addAll(taskOrderList);
					
					mListView = mPullListView.getRefreshableView();
					setListViewStyle(mListView);

					// 设置adapter 如果没有adapter，则新建，如果有就刷新数据
					if (adapter == null) {
						adapter = new ListViewCompleteTaskAdapter(CompleteTaskActivity.this, mOrderData);
						mListView.setAdapter(adapter);
					}
					else {
						adapter.notifyDataSetChanged();
					}
				}
				
				checkNoData();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				setLastUpdateTime();
				break;
		}
	}
	
	protected void setListViewStyle(ListView listview) {
		listview.setFadingEdgeLength(0);
		listview.setSelector(R.color.white);
		listview.setCacheColorHint(Color.WHITE);
		// 去除滚来滚去的边线
		listview.setVerticalScrollBarEnabled(false);
		// 去除默认的分隔线
		listview.setDivider(null);
		// 初始化时不会获取ListView焦点
		listview.setFocusable(false);
	}
	
	protected void checkNoData() {
		if (null == mOrderData || mOrderData.size() <= 0) {
			mNoDataRelativeLayout.setVisibility(View.VISIBLE);
		} else {
			mNoDataRelativeLayout.setVisibility(View.INVISIBLE);
		}
	}

	protected void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	protected String formatDateTime(long time) {
		// A zero time gives an empty label; otherwise the pattern gives month-day and 24-hour
		// time.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	
	private void loadData(boolean ifShowLoading) {
		if (NetworkChecker.hasInternet(this)) {
			ApiClient.requestAllCompleteTask(this, mCurIndex, 10, ifShowLoading);
		} else {
			showToast(R.string.networkUnavailable);
			if (!mIsStart) {
				mCurIndex -= 1;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	}
	
	protected class RefreshListener implements
			PullToRefreshBase.OnRefreshListener<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mIsStart = true;
			mCurIndex = 1;
			loadData(false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mIsStart = false;
			mCurIndex += 1;
			// Example: with total_page 2 and page 2 loaded, the next scroll raises the index to 3,
			// skips the request and marks the list as having no more data. The index stays at 3
			// until a pull-down resets it to 1.
			if (mCurIndex <= mMaxIndex) {
				loadData(false);
			} else {
				mPullListView.onPullUpRefreshComplete();
				mPullListView.setHasMoreData(false);
			}
		}
	}
}
