/*
 * Lists the shop orders for the user id in SharedPrefHelper, page by page, with pull-down refresh
 * and load-on-scroll. onCreate finds the pull list and initUI configures it, then loadData
 * requests page mCurIndex through ApiClient. The answer arrives later in parseResponse or
 * processError, which update mOrderData, close both refresh indicators and show or hide the empty
 * view. mIsStart decides whether a page replaces or extends the list, and mRequestPending stops
 * onResume from showing the empty view mid-request. Tapping a row passes the whole
 * GoodsOrderDetail to GoodsOrderDetailActivity.
 */
package com.zenbetec.express.activity.sale;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewPurchaseHistoryAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.GoodsOrderDetail;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryOfPurchaseActivity extends BaseActivity {

	private TextView mTVTitle;
	private Button mBtnBack;
	private ListView mListView;
	private PullToRefreshListView mPullListView;
	/**
	 * Shared in place with the adapter; cleared on refresh and appended to on scroll loads.
	 */
	private List<GoodsOrderDetail> mOrderData;
	private ListViewPurchaseHistoryAdapter adapter;
	private RelativeLayout mNoDataRelativeLayout;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * True for the first load and pull-down refresh (replace), false for scroll loads (append).
	 */
	private boolean mIsStart = true;
	/**
	 * 1-based page sent with the next request.
	 */
	private int mCurIndex = 1;
	/**
	 * Latest "totalPage" value; the starting value of 1 stops scroll loading after page 1 until a
	 * response arrives.
	 */
	private int mMaxIndex = 1;
	/**
	 * Prevents onResume from showing the empty view while a request is out.
	 */
	private boolean mRequestPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_of_purchase);
		// Looked up before initUI, which configures this view and writes its label straight away.
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview_content);
		initUI();
	}

	private void initUI() {
		mTVTitle = (TextView) findViewById(R.id.tv_title);
		mTVTitle.setText("商城购物订单");
		mNoDataRelativeLayout = (RelativeLayout) findViewById(R.id.layout_nodata);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.startMain(HistoryOfPurchaseActivity.this,
						3, -1);
				finish();
			}
		});

		// The pull-up gesture is off; pages load on scrolling to the end instead.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setFocusable(false);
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
						// Advanced before the check: with 2 pages and mCurIndex 2, it becomes 3,
						// no request is sent and the footer shows no more data.
						mCurIndex++;
						Log.d("zgl_page", mCurIndex + "|" + mMaxIndex);
						if (mCurIndex <= mMaxIndex) {
							loadData();
						} else {
							mPullListView.onPullUpRefreshComplete();
							mPullListView.setHasMoreData(false);
						}
					}

				});
		setLastUpdateTime();
		// Created before the first request so responses and checkNoData always find a list.
		mOrderData = new ArrayList<GoodsOrderDetail>();
		loadData();
	}

	void loadData() {
		// Hidden during loading; checkNoData decides again when the answer or error arrives.
		mNoDataRelativeLayout.setVisibility(View.INVISIBLE);
		mRequestPending = true;
		ApiClient.requestHistoryGoodsOrderList(this, SharedPrefHelper.getUserIntId(), mCurIndex);
	}

	@Override
	protected void onResume() {
		Tool.UMOnEvent("page_user_mall_order");
		super.onResume();
		if (!mRequestPending) {
			checkNoData();
		}
	}

	@Override
	public void processError(Request request) {
		// The base class handles no error, so both indicators stop and the empty view is recomputed.
		super.processError(request);
		mRequestPending = false;
		// A failed page request moves the counter back so the same page is asked for again.
		if (!mIsStart && request.getRequestTag() == 265 && mCurIndex > 1) {
			mCurIndex--;
		}
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		checkNoData();
	}

	@Override
	public void parseResponse(Request request) {
		// Only responses tagged 265 are handled.
		switch (request.getRequestTag()) {
			case 265:
				mRequestPending = false;
				ArrayList<GoodsOrderDetail> completeOrderList = GoodsOrderDetail.parseGoodsOrderList(request.getDataJSONObject());
				// optInt returns 0 for a missing key; page 3 of totalPage 3, or two missing
				// values, turns scroll loading off.
				int curPage = request.getDataJSONObject().optInt("page");
				int maxPage = request.getDataJSONObject().optInt("totalPage");
				mMaxIndex = maxPage;
				if (mMaxIndex <= curPage) {
					mPullListView.setHasMoreData(false);
					mPullListView.setFocusable(false);
					mListView = mPullListView.getRefreshableView();
					mListView.setFooterDividersEnabled(false);
					setListViewStyle(mListView);
				}else{
					mPullListView.setHasMoreData(true);
				}
				// A null parse result keeps the existing rows while the indicators and empty view
				// are still updated.
				if (completeOrderList != null) {
					if (mIsStart) {
						mOrderData.clear();
					}
					mOrderData.addAll(completeOrderList);
					mListView = mPullListView.getRefreshableView();
					setListViewStyle(mListView);
					if (adapter == null) {
						// Built once around mOrderData itself, so later pages only need
						// notifyDataSetChanged.
						adapter = new ListViewPurchaseHistoryAdapter(this, mOrderData);
						mListView.setAdapter(adapter);
						mListView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View view,
											int position, long id) {
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										intent.setClass(
												HistoryOfPurchaseActivity.this,
												GoodsOrderDetailActivity.class);
										// The row position indexes mOrderData, and the record is
										// passed whole under "goods_order_detail"; putSerializable
										// needs the Serializable cast.
										bundle.putSerializable(
												"goods_order_detail",
												(Serializable) mOrderData
														.get(position));
										intent.putExtras(bundle);
										startActivity(intent);
									}
								});
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				// Indicators are closed for both gestures regardless of which one started the
				// request.
				checkNoData();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				setLastUpdateTime();
				break;
			default:
				break;
		}
	}

	protected void checkNoData() {
		// The empty view shows when mOrderData is null or empty.
		if (mOrderData != null && mOrderData.size() > 0) {
			this.mNoDataRelativeLayout.setVisibility(View.INVISIBLE);
		} else {
			this.mNoDataRelativeLayout.setVisibility(View.VISIBLE);
		}
	}

	protected void setListViewStyle(ListView listview) {
		listview.setFadingEdgeLength(0);
		// Transparent selector and cache hint, so rows keep their own background.
		listview.setSelector(R.color.transparent);
		listview.setCacheColorHint(Color.TRANSPARENT);
		listview.setVerticalScrollBarEnabled(false);
		listview.setDivider(null);
		listview.setFocusable(false);
	}

	protected void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 yields an empty label.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The back key mirrors the title-bar back button, starting the main screen with 3 and -1.
		UIHelper.startMain(this, 3, -1);
		finish();
	}
}
