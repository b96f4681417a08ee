/*
 * Lists orders fetched through obtainOrderPackaging_V2 as OrderTask rows in a pull-to-refresh
 * list, with a placeholder view for the offline and no-data cases. Loading starts once in onCreate
 * with the loading indicator, and again on each pull-down without it. A reply tagged 117 is parsed
 * in parseResponse, then either bound to the adapter through showData and setData or routed to
 * showNoData through processError or processNetWorkError. Every handled reply calls onFinish so
 * the list leaves its refreshing state.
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
import com.zenbetec.express.adapter.ListViewOrderRecepitAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.OrderTask;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderRecepitActivity extends BaseActivity {

	private NoDataView mViewNoData;
	private ListViewOrderRecepitAdapter mAdapter;
	private List<OrderTask> mDatas;

	private static final int DIVIDER_HEIGHT = 24;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_receipt);
		initViews();
		// The initial load runs here and onResume adds none, so coming back to this screen shows
		// the list as last loaded until the user pulls down.
		refresh(true);
		AppUtil.recordEvent("300_m_p_orderpackaging");
	}

	protected void onResume() {
		super.onResume();
	}

	public void onBackPressed() {
		super.onBackPressed();
		AppUtil.recordEvent("300_m_b_orderpackagingback");
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}

	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}

	private void initViews() {
		mViewNoData = (NoDataView) findViewById(R.id.view_nodata);
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview_content);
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
		// The divider drawable is transparent, so DIVIDER_HEIGHT, in pixels as setDividerHeight
		// takes them, becomes blank spacing between rows; using the same drawable as selector
		// means taps draw no highlight.
		listview.setDividerHeight(DIVIDER_HEIGHT);
		listview.setFocusable(false);
		listview.setSelector(drawable);
	}

	protected void refresh(boolean ifShowLoading) {
		// Offline, no request is sent and the placeholder appears at once; online, ifShowLoading
		// is passed on to ApiClient.
		if (NetUtil.isNetworkConnected(this)) {
			ApiClient.obtainOrderPackaging_V2(activityHandler, requestQueue, ifShowLoading);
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
		// Connectivity is checked again here. Offline gets the network message with no action
		// button, while online, after a failed reply, gets the no-orders message and a button that
		// opens MainActivity.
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
				startActivity(new Intent(OrderRecepitActivity.this, MainActivity.class));
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}
		});
	}

	private void setData() {
		// The adapter is created and attached only on the first successful reply; afterwards the
		// new list replaces the old one in the same adapter.
		if (mAdapter == null) {
			mAdapter = new ListViewOrderRecepitAdapter(this, mDatas);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.setDataList(mDatas);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void parseResponse(Request request) {

		switch (request.getRequestTag()) {
		case 117:
			JSONObject object = request.getDataJSONObject();
			// A null data object or a result code of -1 counts as a network error, and a null
			// parse result as a processing error. An empty but non-null list is still shown as an
			// empty list.
			if (object != null && request.getResCode() != -1) {
				mDatas = OrderTask.parseOrderTasks(object);
				if (mDatas == null) {
					processError(request);
				} else {
					showData();
					setData();
					onFinish();
				}
			} else {
				processNetWorkError(request);
			}
			break;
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
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
	}
}
