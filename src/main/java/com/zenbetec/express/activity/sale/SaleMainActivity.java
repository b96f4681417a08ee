/*
 * Shows a paged list of goods and lottery items with pull-down refresh and scroll-to-load-more. On
 * start, a cached first page from SharedPrefHelper is drawn when present, then a network request
 * for the current page always follows. mCurIndex, mMaxIndex and mIsStart carry paging state
 * between the refresh listener, loadData and the response handlers. Every successful page goes
 * through setViewOkByHomePageInfo, which updates the page limit and then appends to or replaces
 * the shared mOrderData list behind one adapter. Each failure path steps back a failed forward
 * page and closes both refresh indicators. Page-1 responses are saved as the cache for the next
 * start.
 */
package com.zenbetec.express.activity.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewGoodsListAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.GoodInfo;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleMainActivity extends BaseActivity implements View.OnClickListener {
	// for scroll paging bounding with server
	public static final String PAGE = "page";
	public static final String NUM_PER_PAGE = "numPerPage";
	public static final String TOTAL = "total";

	private TextView mTitleTextView;

	private Button mBackButton;

	private PullToRefreshListView mPullListView;
	private ListView mListView;

	private RelativeLayout mNoDataRelativeLayout;
	private TextView mNoDataTextView;
	private ImageView mNoDataImageView;

	private ArrayList<GoodInfo> mOrderData;
	private ListViewGoodsListAdapter adapter;

	/**
	 * Formats the last-updated label as month-day and hour:minute, without year or seconds.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * True only during a pull-down refresh. When true, the response replaces the list instead of
	 * appending, and failures keep the page index as it is.
	 */
	private boolean mIsStart = false;

	// cur scroll position
	private int mCurIndex = 1;

	// display max position
	private int mMaxIndex = 1;

	/**
	 * Passed to the list request; it is false whenever a cached first page exists, because cached
	 * rows are already on screen.
	 */
	public boolean showLoading = false;

	/**
	 * Marks that mOrderData holds cached rows, so the first network response clears them instead
	 * of appending a second copy of page 1.
	 */
	private boolean isFromCache = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sale_main);

		initUI();
		initData();
	}

	private void initUI() {
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.btn_back);
		mNoDataRelativeLayout = (RelativeLayout) findViewById(R.id.layout_nodata);
		mNoDataTextView = (TextView) findViewById(R.id.textview_nodata);
		mNoDataImageView = (ImageView) findViewById(R.id.imageview_nodata);
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview_goods_content);
	}

	private void initData() {
		// header
		mTitleTextView.setText(getString(R.string.title_sale_main));
		mBackButton.setVisibility(View.INVISIBLE);

		// nodata
		mNoDataTextView.setText(getString(R.string.no_data_sale_main));

		mPullListView.setPullLoadEnabled(false);
		// 上拉加载更多
		mPullListView.setScrollLoadEnabled(true);

		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = true;
						mCurIndex = 1;

						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = false;
						// The index advances before the check. With mMaxIndex 3 and page 3 loaded,
						// it becomes 4, no request is sent, and the footer switches to "no more
						// data".
						mCurIndex += 1;

						if (mCurIndex <= mMaxIndex) {
							loadData();
						} else {
							// show 'no more data'
							mPullListView.onPullUpRefreshComplete();
							mPullListView.setHasMoreData(false);
						}
					}

				});
		setLastUpdateTime();

		// data
		mOrderData = new ArrayList<GoodInfo>();

		// cache first.
		if (SharedPrefHelper.getIfHasHomePageInfo()) {
			showLoading = false;
			String homePageInfo = SharedPrefHelper.getHomePageInfo();
			if (homePageInfo != null && homePageInfo.length() != 0) {
				try {
					setViewOkByHomePageInfo(new JSONObject(homePageInfo));
					isFromCache = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			showLoading = true;
		}

		loadData();
	}

	/**
	 * load data for list
	 */
	void loadData() {
		// The empty-state view is hidden before every attempt; the failure paths and checkNoData
		// decide whether to show it again.
		mNoDataRelativeLayout.setVisibility(View.INVISIBLE);
		if (NetworkChecker.hasInternet(this)) {
			if (SharedPrefHelper.getIfHasHomePageInfo()) {
				showLoading = false;
			}
			ApiClient.requestGoodInfoList(this,
					SharedPrefHelper.getUserIntId(), 0, mCurIndex, 10,
					showLoading);
		} else {
			// Offline with a cached page, the cached rows stay visible and only the toast appears.
			if (!SharedPrefHelper.getIfHasHomePageInfo()) {
				mNoDataRelativeLayout.setVisibility(View.VISIBLE);
			}

			showToast(R.string.networkUnavailable);
			// Undoes the increment of a failed scroll-load so the next attempt asks for the same
			// page again (3 falls back to 2). A failed pull-down stays on page 1.
			if (!mIsStart && mCurIndex > 1) {
				mCurIndex -= 1;
			}
			// Both indicators are closed because either kind of load may be in progress.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	}

	/*
	 * to jump to detail
	 */
	private class ListItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent();

			// product type 2 is a lottery
			if (mOrderData.get(arg2).getProductType() == 2) {
				Tool.UMOnEvent("click_store_lottery");
				intent.setClass(SaleMainActivity.this,
						LotteryDetailActivity.class);
			} else {
				Tool.UMOnEvent("click_store_item");
				intent.setClass(SaleMainActivity.this,
						GoodsDetailActivity.class);
			}

			intent.putExtra("goods_detail_id", mOrderData.get(arg2)
					.getDetailId());
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		Tool.UMOnEvent("page_mall_home");

		super.onResume();
	}

	@Override
	public void processError(Request request) {
		// The base class does not handle the error, so the indicators are stopped and the empty
		// state checked.
		super.processError(request);
		// Same rollback as in loadData, so a failed scroll-load is retried on the same page.
		if (!mIsStart && mCurIndex > 1) {
			mCurIndex -= 1;
		}
		// close list
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		checkNoData();
	}

	@Override
	public void onClick(View v) {
		int id = Integer.valueOf(v.getId());

		switch (id) {

		default:
			break;
		}
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		// get list
		case 230:
			// Missing data is treated as a failure with its own toast. Unlike processError, it
			// does not call checkNoData.
			if (request.getDataJSONObject() == null) {
				showToast(R.string.toast_get_goods_info_list_failed);
				if (!mIsStart && mCurIndex > 1) {
					mCurIndex -= 1;
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
			} else {
				// The first network response after a cache load starts from an empty list. Because
				// mIsStart is false at startup, the cached page would otherwise stay in front of
				// the fresh one.
				if (isFromCache) {
					mOrderData.clear();
					isFromCache = false;
				}
				setViewOkByHomePageInfo(request.getDataJSONObject());
				// Only first pages are stored, so the cache always holds what initData should draw
				// first on the next start.
				if (request.getDataJSONObject().optInt(PAGE) == 1) {
					SharedPrefHelper
							.saveHomePageInfo(request.getDataJSONObject());
					SharedPrefHelper.setIfHasHomePageInfo(true);
				}
				// close list
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				setLastUpdateTime();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Serves both the cached JSON and live responses. The page limit is updated before rows are
	 * merged, so the footer state matches the page just received.
	 */
	void setViewOkByHomePageInfo(JSONObject jsonObject) {
		ArrayList<GoodInfo> completeOrderList = GoodInfo
				.parseGoodInfoList(jsonObject);
		int curPage = jsonObject.optInt(PAGE);
		int maxPage = jsonObject.optInt("totalPage");

		mMaxIndex = maxPage;
		// optInt yields 0 for a missing key, so a response without "totalPage" counts as the last
		// page. Page 2 of 2 also disables further loading.
		if (mMaxIndex <= curPage) {
			mPullListView.setHasMoreData(false);
			mPullListView.setFocusable(false);
			mListView = mPullListView.getRefreshableView();
			mListView.setFooterDividersEnabled(false);
			setListViewStyle(mListView);
		} else {
			mPullListView.setHasMoreData(true);
		}

		// A null parse result leaves the current rows untouched.
		if (completeOrderList != null) {
			if (mIsStart) {
				mOrderData.clear();
			}
			mOrderData.addAll(completeOrderList);
			mListView = mPullListView.getRefreshableView();
			setListViewStyle(mListView);
			// The adapter is built once, around the mOrderData list itself; later pages only
			// change that list and call notifyDataSetChanged.
			if (adapter == null) {
				adapter = new ListViewGoodsListAdapter(this, mOrderData);
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(new ListItemClickListener());
			} else {
				adapter.notifyDataSetChanged();
			}
		}
		checkNoData();
	}

	protected void setListViewStyle(ListView listview) {
		listview.setFadingEdgeLength(0);
		listview.setSelector(R.color.transparent);
		listview.setCacheColorHint(0);
		listview.setVerticalScrollBarEnabled(false);
		listview.setDivider(null);
		listview.setFocusable(false);
	}

	protected void checkNoData() {
		// Once any first page has been cached, the empty-state view is never shown by this method,
		// even if the list is empty.
		if (SharedPrefHelper.getIfHasHomePageInfo()) {
			return;
		}
		if (mOrderData != null && mOrderData.size() > 0) {
			mNoDataRelativeLayout.setVisibility(View.INVISIBLE);
		} else {
			mNoDataRelativeLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first, non-repeated back press is handed to UIHelper.Exit and consumed, so the default
		// finish does not run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)
				&& !isFinishing()) {
			UIHelper.Exit(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// Zero yields an empty label; setLastUpdateTime always passes the current time, so that
		// branch is not reached from there.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
}
