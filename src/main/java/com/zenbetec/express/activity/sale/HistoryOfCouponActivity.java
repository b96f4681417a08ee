/*
 * Shows a pull-to-refresh list of voucher history rows built from Order objects, with a back
 * button and a last-updated label. loadData creates the row list and its adapter and binds them to
 * the inner ListView. The pull-down and scroll-load callbacks each append two new Order objects,
 * notify the adapter, close both refresh indicators and restamp the label.
 */
package com.zenbetec.express.activity.sale;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewCouponHistoryAdapter;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.bean.Order;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 代金券记录
 */
public class HistoryOfCouponActivity extends BaseActivity {
	private Button mBtnBack;
	private TextView mTVTitle;
	
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private ListViewCouponHistoryAdapter adapter;

	private List<Order> mOrderData;
	/**
	 * Month-day plus 24-hour time, for example 03-07 14:05. It is used only for the refresh label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat ("MM-dd HH:mm");

	private boolean mIsStart = true;
	private int mCurIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_of_purchase);

		// Bound before initUI because both the refresh listener and loadData use it.
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview_content);
		initUI();
	}

	private void initUI() {
		mTVTitle = (TextView) findViewById(R.id.tv_title);
		mTVTitle.setText("代金券");
		
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager().finishActivity(HistoryOfCouponActivity.this);
			}
		});
		
		// More rows are requested by scrolling to the end of the list rather than by pulling up
		// past it.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = true;
						// Uses mOrderData and adapter, which loadData assigns at the end of initUI
						// during onCreate, before any refresh callback can arrive.
						mOrderData.add(new Order());
						mOrderData.add(new Order());
						adapter.notifyDataSetChanged();
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						setLastUpdateTime();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = false;
						mOrderData.add(new Order());
						mOrderData.add(new Order());
						adapter.notifyDataSetChanged();
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						// After the first scroll load, the list is marked as having no more data.
						mPullListView.setHasMoreData(false);
						mPullListView.setFocusable(false);
						mListView = mPullListView.getRefreshableView();
						mListView.setFooterDividersEnabled(false);
						setLastUpdateTime();
					}
				});

		setLastUpdateTime();
		loadData();
	}

	/**
	 * Replaces the list and adapter on every call and starts with four rows.
	 */
	void loadData() {
		mOrderData = new ArrayList<Order> ();
		
		mOrderData.add(new Order());
		mOrderData.add(new Order());
		mOrderData.add(new Order());
		mOrderData.add(new Order());

		adapter = new ListViewCouponHistoryAdapter(this, mOrderData);
		
		mListView = mPullListView.getRefreshableView();
		// A cache color hint of 0 is transparent, so no solid fill is drawn behind rows while
		// scrolling.
		mListView.setCacheColorHint(0);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setDivider(null);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
			}
		});
	}

	@Override
	protected void onStart()
	{
		super.onStart();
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

	@Override
	public void processError(Request request) {
	}

	@Override
	public void parseResponse(Request request) {
		request.getRequestTag();
	}

	protected void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label; any other time is formatted with mDateFormat.
		return (0 == time) ? "" : mDateFormat.format(new Date(time));
	}
}
