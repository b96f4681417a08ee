/*
 * Shows the current user's receive-history orders in a pull-to-refresh list and loads them from
 * the server one page at a time. loadData requests page mCurIndex, and the result comes back
 * through parseResponse (tag 22) or processError. Both update mOrderData and mMaxIndex, stop the
 * refresh indicators and report empty or non-empty to the parent through checkNoData. A pull-down
 * reloads from page 1 and replaces the list, while a pull-up appends the next page until mMaxIndex
 * is reached. The activity must run as a tab of HistoryOfExpressMainActivity because it casts
 * getParent() to that type.
 */
package com.zenbetec.express.activity.express;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewExpressRecvHistoryAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.ExpressPageInfo;
import com.zenbetec.express.bean.RecExpressOrder;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class HistoryOfExpressRecvActivity extends BaseActivity{
	private TextView mTVTitle;
	private Button mBtnBack;
	private Button mBtnAction;
	private RelativeLayout mNoDataRelativeLayout; 
	private ListView mListView;
	private PullToRefreshListView mPullListView;
	private ListViewExpressRecvHistoryAdapter adapter;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * The adapter holds this same list, so the list is changed in place and the adapter is
	 * notified; the field is never reassigned after the adapter is built.
	 */
	private List<RecExpressOrder> mOrderData;
	/**
	 * When true, the pending response replaces the list (page-1 reload). When false, the response
	 * is appended (load-more).
	 */
	private boolean mIsStart = true;
	/**
	 * The page index starts at 1, and mMaxIndex is overwritten with the server's maxPage on each
	 * successful response.
	 */
	private int mCurIndex = 1;
	private int mMaxIndex = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPullListView = new PullToRefreshListView(this);
		setContentView(mPullListView);
		initUI();
	}

	private void initUI() {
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
						// Example: with mCurIndex 3 and mMaxIndex 3, the index becomes 4, no
						// request is sent and the list is marked as having no more data. The index
						// stays advanced until a pull-down resets it to 1.
						mIsStart = false;
						mCurIndex += 1;
						if(mCurIndex<=mMaxIndex){
							loadData();
						}else{
							mPullListView.onPullUpRefreshComplete();
							mPullListView.setHasMoreData(false);
						}
					}
				});
		setLastUpdateTime();
		// The list is created before the first request and before onResume calls checkNoData.
		mOrderData=new ArrayList<RecExpressOrder>();
		loadData();
	}
	
	void loadData(){
		// The no-data hint is hidden (what=3) before each request, so it is not shown while a page
		// is loading.
		HistoryOfExpressMainActivity p = (HistoryOfExpressMainActivity) getParent();
		Message msg = new Message();
		msg.what = 3;
		p.hideHandler.sendMessage(msg);
		// The response is handled in parseResponse under tag 22.
		ApiClient.requestHistoryTakeList(HistoryOfExpressRecvActivity.this, SharedPrefHelper.getUserIntId(), mCurIndex);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The empty state is reported again on resume, so the shared hint in the parent matches
		// this tab when the tab becomes visible.
		checkNoData(); 
	}

	@Override
	protected void onStop(){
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
		// On an error both refresh indicators are stopped so the list can be pulled again.
		super.processError(request);
		// This undoes the page advance from a failed load-more, so the next pull-up asks for the
		// same page again. For example, if page 3 fails, the index goes back to 2 and the next
		// pull-up requests 3.
		if (!mIsStart && mCurIndex > 1) {
			mCurIndex -= 1;
		}
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		checkNoData();
	}
	
	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		case 22:
			JSONArray jsonlist = request.getDataJSONObject()
					.optJSONArray("expList");
			ArrayList<RecExpressOrder> completeOrderList = ExpressPageInfo
					.parseRecExpressOrderList(jsonlist); 
			int curPage = request.getDataJSONObject().optInt("page");
			int maxPage = request.getDataJSONObject().optInt("maxPage");
			mMaxIndex = maxPage;
			// optInt yields 0 for a missing key. Example: page 2 with maxPage 2 marks the list as
			// complete, and so does a response missing both values (0 <= 0).
			if (mMaxIndex <= curPage) {
				mPullListView.setHasMoreData(false);
				mPullListView.setFocusable(false);
				mListView = mPullListView.getRefreshableView();
			}
			if (completeOrderList != null) {
				if (mIsStart) {
					mOrderData.clear();
				}
				mOrderData.addAll(completeOrderList);
				mListView = mPullListView.getRefreshableView();
				setListViewStyle(mListView);
				// The adapter and its click listener are created only once, on the first response
				// whose parsed list is non-null; later pages only notify the adapter.
				if (adapter == null) {
					adapter = new ListViewExpressRecvHistoryAdapter(HistoryOfExpressRecvActivity.this,
							mOrderData);
					mListView.setAdapter(adapter);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Only rows whose hasDetail is nonzero open TrackExpressActivity, and
							// the row's code is passed under "code".
							if(mOrderData.get(position).getHasDetail()!=0){
								HashMap<String,String> map = new HashMap<String,String>();
								map.put("code", mOrderData.get(position).getCode());
								UIHelper.startActivity(TrackExpressActivity.class, map);
							}
						}
					});
				} else {
					adapter.notifyDataSetChanged();
				}
			}
			// This runs after the list is updated, so the hint reflects the new data. Both
			// indicators are then stopped, whichever gesture started the request.
			checkNoData();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			setLastUpdateTime();
			break;
		}
	}
	
	/** 隐藏节点处理 **/
	protected void checkNoData(){
		HistoryOfExpressMainActivity p = (HistoryOfExpressMainActivity) getParent();
		Message msg = new Message();
		// A null or empty list sends 2 (show the hint); otherwise it sends 3 (hide it).
		if(mOrderData==null||mOrderData.size()==0){
			msg.what = 2;
		}else{
			msg.what = 3;
		}
		p.hideHandler.sendMessage(msg);
	}
	
	protected void setListViewStyle(ListView listview) {
		listview.setFadingEdgeLength(0);
		listview.setSelector(R.color.transparent);
		listview.setCacheColorHint(0);
		listview.setVerticalScrollBarEnabled(false);
		listview.setDivider(null);
		listview.setFocusable(false);
	}

	protected void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label. Any other time is formatted as month-day and
		// hour:minute.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	
}
