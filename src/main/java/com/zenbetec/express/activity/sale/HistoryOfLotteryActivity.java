/*
 * Shows the lottery records for the user id in SharedPrefHelper as a paged list with pull-down
 * refresh and load-on-scroll. initUI wires the views, then loadData requests page mCurIndex
 * through ApiClient. The answer arrives later in parseResponse or processError, which add to or
 * replace mOrderData, stop the refresh indicators and show or hide the empty view. mIsStart tells
 * parseResponse whether the page replaces the list or extends it. mRequestPending keeps onResume
 * from showing the empty view while a request is out. Tapping a row opens LotteryDetailActivity
 * for that record.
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
import com.zenbetec.express.adapter.ListViewLotteryHistoryAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.LotteryInfo;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryOfLotteryActivity extends BaseActivity {

	private TextView mTVTitle;
	private Button mBtnBack;
	private ListView mListView;
	private PullToRefreshListView mPullListView;
	/**
	 * Backing list handed to the adapter itself; it is created once and changed in place, so the
	 * adapter sees new rows after notifyDataSetChanged.
	 */
	private List<LotteryInfo> mOrderData;
	private ListViewLotteryHistoryAdapter adapter;
	private RelativeLayout mNoDataRelativeLayout;
	/**
	 * Pattern for the "last updated" label, e.g. 5 March at 14:07 renders as "03-05 14:07".
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * True when the next response replaces the list (first load or pull-down), false when it is
	 * appended (scroll load).
	 */
	private boolean mIsStart = true;
	/**
	 * 1-based page sent with the next request; reset to 1 on refresh and advanced before each
	 * scroll load.
	 */
	private int mCurIndex = 1;
	/**
	 * Page count taken from the last response's "totalPage"; starts at 1, so a scroll load before
	 * any response stops after page 1.
	 */
	private int mMaxIndex = 1;
	/**
	 * Set while a request is outstanding so onResume does not show the empty view before data
	 * arrives.
	 */
	private boolean mRequestPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_of_purchase);
		initUI();
	}

	private void initUI() {
		mTVTitle = (TextView) findViewById(R.id.tv_title);
		mTVTitle.setText("抽奖单");
		mNoDataRelativeLayout = (RelativeLayout) findViewById(R.id.layout_nodata);
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview_content);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setVisibility(View.VISIBLE);
		// The back button starts the main screen with arguments 3 and -1 before finishing, rather
		// than only closing this screen.
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				UIHelper.startMain(HistoryOfLotteryActivity.this,
						3, -1);
				finish();
			}
		});
		// The pull-up gesture is off; further pages load when the list is scrolled to its end
		// instead.
		mPullListView.setPullLoadEnabled(false);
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
						// The counter advances before the bound check: with mMaxIndex 3 and
						// mCurIndex 3 it becomes 4, no request is sent and the footer is marked as
						// having no more data.
						mCurIndex++;
						Log.d("zgl_lott_page", mCurIndex + "|" + mMaxIndex);
						if (mCurIndex <= mMaxIndex) {
							loadData();
						} else {
							mPullListView.onPullUpRefreshComplete();
							mPullListView.setHasMoreData(false);
						}
					}

				});
		setLastUpdateTime();
		// Created before the first request so parseResponse and checkNoData always find a list.
		mOrderData = new ArrayList<LotteryInfo>();
		loadData();
	}

	void loadData() {
		// Hidden while loading; parseResponse or processError calls checkNoData afterwards to show
		// it again if nothing came back.
		mNoDataRelativeLayout.setVisibility(View.INVISIBLE);
		mRequestPending = true;
		ApiClient.requestHistoryLotteryList(this, SharedPrefHelper.getUserIntId(), mCurIndex);
	}

	@Override
	protected void onResume() {
		Tool.UMOnEvent("page_user_mall_luckyorder");
		super.onResume();
		// The empty view is only re-evaluated when no request is pending.
		if (!mRequestPending) {
			checkNoData();
		}
	}

	@Override
	public void processError(Request request) {
		// The base class leaves the error unhandled, so both refresh indicators are closed and the
		// empty view is re-evaluated.
		super.processError(request);
		mRequestPending = false;
		// A failed scroll load steps the page back so the next scroll asks for the same page
		// again; a failed refresh leaves it at 1.
		if (!mIsStart) {
			mCurIndex--;
		}
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		checkNoData();
	}

	@Override
	public void parseResponse(Request request) {
		// Only responses tagged 255 are handled; all other tags are ignored.
		switch (request.getRequestTag()) {
			case 255:
				mRequestPending = false;
				ArrayList<LotteryInfo> completeOrderList = LotteryInfo.parseUserLotteryInfoList(request.getDataJSONObject());
				// optInt yields 0 for a missing key, so missing "page" and "totalPage" give 0 <= 0
				// and turn scroll loading off; page 2 of 3 keeps it on, page 3 of 3 turns it off.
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
				// A null parse result leaves the current rows as they are, but the indicators
				// still stop and the empty view is still recomputed.
				if (completeOrderList != null) {
					if (mIsStart) {
						mOrderData.clear();
					}
					mOrderData.addAll(completeOrderList);
					mListView = mPullListView.getRefreshableView();
					setListViewStyle(mListView);
					// The adapter is built once around mOrderData; later pages only notify it.
					if (adapter == null) {
						adapter = new ListViewLotteryHistoryAdapter(this, mOrderData);
						mListView.setAdapter(adapter);
						mListView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View view,
											int position, long id) {
										Intent intent = new Intent();
										intent.setClass(HistoryOfLotteryActivity.this, LotteryDetailActivity.class);
										// The row position indexes mOrderData directly, and the
										// record's detail id goes under "goods_detail_id", the key
										// LotteryDetailActivity reads.
										intent.putExtra("goods_detail_id", mOrderData.get(position).getDetailId());
										startActivity(intent);
									}
								});
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				// Both indicators are closed whichever gesture started the request, then the label
				// takes the current time.
				checkNoData();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				setLastUpdateTime();
				break;
			default:
				break;
		}
	}


	/**
	 * Called on every successful page; repeated calls only set the same properties again.
	 */
	protected void setListViewStyle(ListView listview) {
		listview.setFadingEdgeLength(0);
		listview.setSelector(R.color.white);
		listview.setCacheColorHint(Color.WHITE);
		listview.setVerticalScrollBarEnabled(false);
		listview.setDivider(null);
		listview.setFocusable(false);
	}

	protected void checkNoData() {
		// The empty view shows when mOrderData is null or has no entries.
		if (mOrderData != null && mOrderData.size() > 0) {
			this.mNoDataRelativeLayout.setVisibility(View.INVISIBLE);
		} else {
			this.mNoDataRelativeLayout.setVisibility(View.VISIBLE);
		}
	}

	protected void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label instead of a formatted epoch date.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The back key ends the same way as the title-bar back button, starting the main screen
		// with 3 and -1.
		UIHelper.startMain(this, 3, -1);
		finish();
	}

}
