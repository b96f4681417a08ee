/*
 * Provides the shared parent for the app's screens. On creation it builds an ActivityHandler,
 * takes the application's Volley request queue and registers the activity with AppManager; on
 * destruction it asks AppManager to finish it. The HttpResponseInterface callbacks forward request
 * results to parseResponse, processError and processNetWorkError, which subclasses override; only
 * server errors get a toast here. For list screens it also holds the paging state that
 * refreshListener advances and that a subclass's refresh implementation reads.
 */
package com.zenbetec.express.activity.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.zenbetec.express.app.AppApplication;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.network.ActivityHandler;
import com.zenbetec.express.network.HttpResponseInterface;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 页面基类：网络请求的队列和结果处理，提示
 */
public class BaseActivity extends FragmentActivity implements HttpResponseInterface {

	/**
	 * 网络请求结果回到主线程的处理器
	 */
	protected ActivityHandler activityHandler;

	/**
	 * The application-wide queue, which subclasses pass to ApiClient together with
	 * activityHandler.
	 */
	protected RequestQueue requestQueue;

	/**
	 * 页面是否不在前台
	 */
	protected boolean isSlipping;

	protected View.OnClickListener mBtnClickListener;

	/**
	 * 列表页面：下拉刷新列表和其中的列表
	 */
	protected PullToRefreshListView mPullListView;

	protected ListView mListView;

	/**
	 * 是否从第一页重新加载，当前页和总页数
	 */
	protected boolean mIsStart = true;

	/**
	 * The 1-based page to load next. setStartTrue puts it back to 1, and each pull-up adds 1 to
	 * it.
	 */
	protected int mCurIndex = 1;

	/**
	 * The upper bound that onPullUpToRefresh checks. It starts at 1, so until a subclass raises
	 * it, the first pull-up moves mCurIndex to 2, finds 2 > 1 and stops without sending a request.
	 */
	protected int mMaxIndex = 1;

	/**
	 * 下拉从第一页刷新，上拉加载下一页，没有更多时停止
	 */
	protected PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			setStartTrue();
			refresh(false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The index is incremented before the check. With mCurIndex 3 and mMaxIndex 3, a
			// pull-up makes it 4, so no request is sent and the footer switches to "no more data".
			// The index stays past the limit until the next pull-down resets it.
			mIsStart = false;
			mCurIndex++;
			if (mCurIndex <= mMaxIndex) {
				refresh(false);
			} else {
				mPullListView.onPullUpRefreshComplete();
				mPullListView.setHasMoreData(false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is created before any subclass code runs, because subclasses call super.onCreate
		// first and may send requests right after it.
		activityHandler = new ActivityHandler(this, this);
		requestQueue = AppApplication.getInstance().getRequestQueue();
		// It is added here and removed through finishActivity in onDestroy, so AppManager tracks
		// the activity for its whole lifetime.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * 处理正常响应（code==0）
	 */
	public void parseResponse(Request request) {
	}

	/**
	 * 服务器返回错误，提示已显示
	 */
	public void processError(Request request) {
	}

	/**
	 * 网络出错，提示已显示
	 */
	public void processNetWorkError(Request request) {
	}

	@Override
	public void dealWithResponse(Request request) {
		parseResponse(request);
	}

	@Override
	public void dealWithError(Request request) {
		// The server's message is shown before the subclass hook runs, so processError overrides
		// should not show it again.
		showToast(request.getMessage());
		processError(request);
	}

	@Override
	public void dealWithNetWorkError(Request request) {
		// Unlike dealWithError, this shows no toast, so a subclass that wants a network-error
		// message must show it in processNetWorkError.
		processNetWorkError(request);
	}

	public void showToast(String text) {
		ToastUtil.getInstance(this).setText(text);
	}

	public void showToast(int resId) {
		ToastUtil.getInstance(this).setText(resId);
	}

	public ActivityHandler getActivityHandler() {
		return activityHandler;
	}

	/**
	 * Marks the next load as a restart from page 1. The pull-down handler calls this before
	 * refresh(false).
	 */
	protected void setStartTrue() {
		mIsStart = true;
		mCurIndex = 1;
	}

	/**
	 * 加载列表数据（列表页面实现）
	 */
	protected void refresh(boolean ifShowLoading) {
	}

	/**
	 * 没有数据时的显示（列表页面实现）
	 */
	protected void checkNoData() {
	}

	/**
	 * 网络出错时的显示（列表页面实现）
	 */
	protected void checkNetWorkError() {
	}

	protected void setListViewStyle(ListView listview) {
	}

	/**
	 * 列表的适配器（列表页面实现）
	 */
	protected <T> BaseAdapter getListViewAdapter(ArrayList<T> dataList) {
		return null;
	}

	/**
	 * 下拉刷新显示的最后更新时间
	 */
	protected void setLastUpdateTime() {
		// Formats the current time as month-day and hour:minute in GMT+8, whatever the device's
		// time zone. mPullListView must already be set.
		String text = AppUtil.getDateTime(System.currentTimeMillis(), "MM-dd HH:mm", "GMT+8:00");
		mPullListView.setLastUpdatedLabel(text);
	}

	public void showNetLoading() {
		activityHandler.showNetLoading();
	}

	/**
	 * 有网络时返回true，否则提示网络不可用
	 */
	public boolean checkInternet() {
		return NetUtil.hasInternetAndToast(this);
	}
}
