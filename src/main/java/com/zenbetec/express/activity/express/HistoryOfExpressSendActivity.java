/*
 * Shows the current user's send-history orders in a pull-to-refresh list and pages through them
 * from the server. loadData requests page mCurIndex, and parseResponse (tag 22) or processError
 * update mOrderData and mMaxIndex, stop both refresh indicators and report empty or non-empty to
 * the parent through checkNoData. A pull-down reloads from page 1 and replaces the list; a pull-up
 * appends the next page until mMaxIndex is reached. The activity must be hosted by
 * HistoryOfExpressMainActivity because getParent() is cast to it.
 */
package com.zenbetec.express.activity.express;

import android.content.Intent;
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
import com.zenbetec.express.adapter.ListViewExpressSendHistoryAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.ExpressPageInfo;
import com.zenbetec.express.bean.SendExpressOrder;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class HistoryOfExpressSendActivity extends BaseActivity {
	private TextView mTVTitle;
	private Button mBtnBack;
	private Button mBtnAction;
	private RelativeLayout mNoDataRelativeLayout; 
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * The adapter shares this list, so it is modified in place and followed by
	 * notifyDataSetChanged, and it is never reassigned.
	 */
	private List<SendExpressOrder> mOrderData;
	private ListViewExpressSendHistoryAdapter adapter;
	/**
	 * When true, the next response replaces the list; when false, it is appended.
	 */
	private boolean mIsStart = true;
	/**
	 * Pages are numbered from 1, and mMaxIndex takes the server's maxPage after each successful
	 * response.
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
						// Example: with mCurIndex 2 and mMaxIndex 2, the index becomes 3, no
						// request is made and the footer switches to no more data. The index stays
						// at 3 until a pull-down resets it.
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
		// The list is created before the first request and before any checkNoData call from
		// onResume.
		mOrderData=new ArrayList<SendExpressOrder>();
		loadData();
	}
	
	void loadData(){
		// The no-data hint is hidden in the parent before every request so it does not show during
		// loading.
		HistoryOfExpressMainActivity p = (HistoryOfExpressMainActivity) getParent();
		Message msg = new Message();
		msg.what = 3;
		p.hideHandler.sendMessage(msg);
		ApiClient.requestHistorySendList(HistoryOfExpressSendActivity.this, SharedPrefHelper.getUserIntId(), mCurIndex);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		  Tool.UMOnEvent("page_express_send_history");
		super.onResume();
		// The empty state is re-reported whenever this tab resumes, so the shared hint in the
		// parent follows the visible tab.
		checkNoData();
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
		// On an error both refresh indicators are stopped so the list can be pulled again.
		super.processError(request);
		// The page advance is undone only when the failed request is the history request (tag 22)
		// and it was a load-more. A failed request for page 3 thus leaves the index at 2, and the
		// next pull-up asks for page 3 again.
		if (request.getRequestTag() == 22 && !mIsStart && mCurIndex > 1) {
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
			ArrayList<SendExpressOrder> completeOrderList = null;
			// When expList is missing, optJSONArray returns null, parsing is skipped and the list
			// is left untouched below.
			if(jsonlist!=null){
				completeOrderList = ExpressPageInfo
						.parseSendExpressOrderList(jsonlist);
			} 
			int curPage = request.getDataJSONObject().optInt("page");
			int maxPage = request.getDataJSONObject().optInt("maxPage");
			mMaxIndex = maxPage;
			// optInt yields 0 for missing keys. Example: page 4 with maxPage 4 marks the list
			// complete, hides footer dividers and stops further load-more.
			if (mMaxIndex <= curPage) {
				mPullListView.setHasMoreData(false);
				mPullListView.setFocusable(false);
				mListView = mPullListView.getRefreshableView();
				mListView.setFooterDividersEnabled(false);
			}
			if (completeOrderList != null) {
				// A pull-down clears old rows before the new ones are added; a load-more keeps
				// them.
				if (mIsStart) {
					mOrderData.clear();
				}
				mOrderData.addAll(completeOrderList);
				mListView = mPullListView.getRefreshableView();
				setListViewStyle(mListView);
				// The adapter and click listener are created only on the first response that
				// parsed a list; later responses just notify the adapter.
				if (adapter == null) {
					adapter = new ListViewExpressSendHistoryAdapter(HistoryOfExpressSendActivity.this,
							mOrderData);
					mListView.setAdapter(adapter);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Unlike the receive tab, every row opens TrackExpressActivity and
							// passes the whole order as a Serializable under "sendExpressOrder".
							// This cast throws ClassCastException if SendExpressOrder does not
							// implement Serializable.
							Intent intent = new Intent();
							intent.setClass(HistoryOfExpressSendActivity.this,
									TrackExpressActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("sendExpressOrder",// 序列化传递对象
									(Serializable) mOrderData.get(position));
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				} else {
					adapter.notifyDataSetChanged();
				}
			}
			// This runs after the list update so the hint reflects the new rows, then stops
			// whichever indicator triggered the load.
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
		// A null or empty list sends what=2 to show the hint; otherwise what=3 hides it.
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
		// 0 gives an empty label; other times are formatted as month-day hour:minute.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

}
