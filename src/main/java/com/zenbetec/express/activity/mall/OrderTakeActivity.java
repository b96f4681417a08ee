/*
 * Lists orders fetched through obtainOrderTake_V2 as OrderTask rows in a pull-to-refresh list with
 * setPullLoadEnabled(false). Each resume starts a load with the loading indicator, and each
 * pull-down starts one without it. The reply tagged 118 reaches parseResponse, which binds the
 * parsed list through showData and setData, or falls back to showNoData through processError or
 * processNetWorkError, logging which case occurred. Both reply paths end in onFinish, which clears
 * the refresh state.
 */
package com.zenbetec.express.activity.mall;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.adapter.ListViewOrderTakeAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.OrderTask;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.Log;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 拣货中
 * 
 */
public class OrderTakeActivity extends BaseActivity {
	/**
	 * Pixel spacing between rows, since the divider drawable set in setListViewStyle is
	 * transparent and setDividerHeight takes pixels.
	 */
	private static final int DIVIDER_HEIGHT = 24;

	private NoDataView mViewNoData;

	private ListViewOrderTakeAdapter mAdapter;
	private List<OrderTask> mDatas;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_take);
		initViews();
		AppUtil.recordEvent("300_m_p_orderpicking");
	}

	protected void onResume() {
		super.onResume();
		// Reloading on every resume, not in onCreate, refreshes the list each time the screen
		// comes back to the foreground.
		refresh(true);
	}

	public void onBackPressed() {
		super.onBackPressed();
		AppUtil.recordEvent("300_m_b_orderpickingback");
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}

	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}

	private void initViews() {
		mViewNoData = (NoDataView) findViewById(R.id.view_nodata);
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview_content);
		// Set before the listener is attached; the pull-up callback below is empty either way, so
		// only pull-down reloads.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		mListView = mPullListView.getRefreshableView();
		setListViewStyle(mListView);
		mDatas = new ArrayList<OrderTask>();
	}

	@Override
	protected void setListViewStyle(ListView listview) {
		listview.setFadingEdgeLength(0);
		listview.setVerticalScrollBarEnabled(false);
		Drawable drawable = getResources().getDrawable(R.drawable.transparent_absolute);
		listview.setDivider(drawable);
		listview.setCacheColorHint(getResources().getColor(R.color.transparent_color));
		listview.setDividerHeight(DIVIDER_HEIGHT);
		listview.setFocusable(false);
		listview.setSelector(drawable);
	}

	protected void refresh(boolean ifShowLoading) {
		// Without a connection no request is made and the offline placeholder is shown straight
		// away.
		if (NetUtil.isNetworkConnected(this)) {
			ApiClient.obtainOrderTake_V2(activityHandler, requestQueue, ifShowLoading);
		} else {
			showNoData();
		}
	}

	private void showData() {
		mViewNoData.setVisibility(View.GONE);
		mPullListView.setVisibility(View.VISIBLE);
	}

	private void showNoData() {
		mPullListView.setVisibility(View.GONE);
		// Re-checks connectivity to choose the placeholder. Offline shows the network message with
		// the action button hidden; online, reached after a failed reply, shows the no-orders
		// message with a button that opens MainActivity.
		if (!NetUtil.isNetworkConnected(this)) {
			mViewNoData.setNodataTextView(getResources().getString(R.string.network_unavailable));
			mViewNoData.setNodataTodoVisibility(View.GONE);
			mViewNoData.setNodataImageView(R.drawable.icon_server_errror);
		} else {
			mViewNoData.setNodataTextView(getResources().getString(R.string.order_nodata));
			mViewNoData.setNodataTodoVisibility(View.VISIBLE);
			mViewNoData.setNodataImageView(R.drawable.icon_no_order);
		}
		mViewNoData.setVisibility(View.VISIBLE);
		mViewNoData.setTodoListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(OrderTakeActivity.this, MainActivity.class));
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}
		});
	}

	public void parseResponse(Request request) {

		switch (request.getRequestTag()) {

		case 118:
			JSONObject object = request.getDataJSONObject();

			// A missing data object or a result code of -1 is handled as a network error, and a
			// null parse as a processing error. A parsed empty list still goes to showData and
			// shows no rows rather than the placeholder.
			if (object != null && request.getResCode() != -1) {
				mDatas = OrderTask.parseOrderTasks(object);
				if (mDatas == null) {
					Log.d("[Order Take] object parse is null");
					processError(request);
				} else {
					showData();
					setData();
					onFinish();
				}
			} else {
				Log.d("[Order Take] Object is null");
				processNetWorkError(request);
			}
		}
	}

	private void setData() {
		// The first reply creates and attaches the adapter; later ones give it the newly parsed
		// list and call notifyDataSetChanged.
		if (mAdapter == null) {
			mAdapter = new ListViewOrderTakeAdapter(this, mDatas);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.setDataList(mDatas);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void processError(Request request) {
		showNoData();
		onFinish();
	}

	public void processNetWorkError(Request request) {
		showNoData();
		onFinish();
	}

	private void onFinish() {
		// Completes both pull directions, so the indicator stops whichever gesture started the
		// load.
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
	}
}
