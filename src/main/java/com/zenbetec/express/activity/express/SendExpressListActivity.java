/*
 * Shows the user's send-express orders in two sections, orders still to be sent and orders already
 * sent, inside a pull-to-refresh scroll view. onCreate builds the views and calls refresh(true).
 * When a network is present, refresh asks ApiClient for the order info using the stored user id,
 * and the reply returns through parseResponse or processError under request tag 211. parseResponse
 * keeps the parsed ExpressPageInfo in a field and rebuilds each section as ExpressItem rows. The
 * row click listeners read that same field by each row's index tag, so a click always maps to the
 * lists from the latest successful parse.
 */
package com.zenbetec.express.activity.express;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.ExpressItem;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.ExpressPageInfo;
import com.zenbetec.express.bean.SendExpressOrder;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.utils.Util;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshScrollView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 寄件订单列表界面
 */
public class SendExpressListActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private TextView mToSendTitleTextView;
	private LinearLayout mToSendLinearLayout;

	private TextView mSendCompletedTextView;
	private LinearLayout mSendCompletedLayout;

	private PullToRefreshScrollView mPullScrollView;
	private ScrollView mScrollView;
	private LinearLayout mScrollContentLayout;

	private ExpressPageInfo expressPageInfo;

	private Button mAddToSendExpressButton;

	private RelativeLayout mNoDataRelativeLayout;

	/**
	 * Read and reset in onResume. Setting it to false before this screen resumes skips one reload,
	 * and the next resume reloads again because onResume puts it back to true.
	 */
	public static boolean needRefresh = true;

	/**
	 * Month-day and 24-hour time pattern, used only for the pull-to-refresh last-updated label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * True until the first onResume. This stops the resume that follows onCreate from sending a
	 * second request on top of the refresh(true) already issued by initData.
	 */
	private boolean isFirstIn = true;

	/**
	 * 页面创建
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_express_list);
		initView();
		initData();
	}

	/**
	 * 初始化各控件
	 * 
	 */
	private void initView() {

		mToSendTitleTextView = (TextView) findViewById(R.id.textview_to_send_title);
		mToSendLinearLayout = (LinearLayout) findViewById(R.id.layout_to_send);
		mSendCompletedTextView = (TextView) findViewById(R.id.textview_send_completed_title);
		mSendCompletedLayout = (LinearLayout) findViewById(R.id.layout_send_completed);

		mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_scrollview);
		mScrollContentLayout = (LinearLayout) findViewById(R.id.scrollview_content);

		mAddToSendExpressButton = (Button) findViewById(R.id.button_commit);

		mNoDataRelativeLayout = (RelativeLayout) findViewById(R.id.layout_nodata);

		// scrollview下滑的效果
		mScrollView = mPullScrollView.getRefreshableView();
		mScrollView.setVerticalScrollBarEnabled(false);
		// The content layout starts out under a RelativeLayout in the inflated layout. A View may
		// have only one parent, so it must be detached there before addView, or Android throws
		// IllegalStateException.
		RelativeLayout parent = (RelativeLayout) mScrollContentLayout
				.getParent();
		parent.removeView(mScrollContentLayout);
		mScrollView.addView(mScrollContentLayout);

		mScrollContentLayout.setVisibility(View.VISIBLE);

		// The label is set once here so it has a value before the first pull.
		mPullScrollView.setOnRefreshListener(new RefreshListener());
		setLastUpdateTime();
	}

	/**
	 * 初始化需要显示的数据
	 * 
	 */
	private void initData() {
		mAddToSendExpressButton.setOnClickListener(this);
		// Only the first load shows the loading indicator. Pull-down and resume reloads pass
		// false.
		refresh(true);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		Tool.UMOnEvent("page_express_send_order");
		super.onResume();

		// Skipped on the first resume after creation. Later resumes reload quietly unless
		// needRefresh was cleared, and they always re-arm it for the next resume.
		if (!isFirstIn) {
			if (needRefresh) {
				refresh(false);
			}
			needRefresh = true;
		}
		isFirstIn = false;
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

	/**
	 * 设置点击事件
	 * 
	 */
	public void onClick(View v) {
		switch (Integer.valueOf(v.getId())) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.button_commit:
			Tool.UMOnEvent("click_express_send_add_new");
			UIHelper.startActivity(SendExpressInfoCommitActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * 处理请求错误
	 * 
	 * @param req
	 *            请求对象
	 * @return 是否处理成功
	 * @see com.zenbetec.express.activity.common.BaseActivity#processError
	 * 
	 */
	@Override
	public void processError(Request req) {
		// Tag 211 is handled here.
		super.processError(req);
		// After the base handling, a failed order-list request (tag 211) stops the pull spinner
		// and switches to the no-data view, which hides both sections.
		switch (req.getRequestTag()) {

		case 211:
			mPullScrollView.onPullDownRefreshComplete();
			showToast(R.string.toast_get_rec_express_list_failed);
			showNoDataView();
			break;

		default:
			break;
		}
	}

	/**
	 * 解析返回的response数据
	 * 
	 * @param req
	 *            请求对象
	 * @see com.zenbetec.express.activity.common.BaseActivity#parseResponse
	 * 
	 * 
	 */
	@Override
	public void parseResponse(Request req) {
		switch (req.getRequestTag()) {

		case 211:
			// Completing the refresh first makes the spinner stop on every branch below, including
			// the early breaks.
			mPullScrollView.onPullDownRefreshComplete();
			// With no data object, only a toast is shown, and the previously shown lists and their
			// visibility stay as they were.
			if (req.getDataJSONObject() == null) {
				showToast(R.string.toast_get_send_express_list_failed);
				break;
			}
			expressPageInfo = ExpressPageInfo.parseExpressPageInfo(req
					.getDataJSONObject());
			// Unlike the missing-data case above, a failed parse also switches to the no-data
			// view.
			if (expressPageInfo == null) {
				showToast(R.string.toast_get_send_express_list_failed);
				showNoDataView();
				break;
			}
			// The no-data view is hidden first and shown again below only if both lists are empty.
			mNoDataRelativeLayout.setVisibility(View.GONE);
			if ((expressPageInfo.getToSendExpressOrderList().size() == 0)
					&& (expressPageInfo.getSendCompleteOrderList().size() == 0)) {
				showNoDataView();
				break;
			}
			// Each section is decided on its own. An empty one is cleared and hidden, so a section
			// that had orders on the previous load does not keep stale rows.
			if (expressPageInfo.getToSendExpressOrderList().size() != 0) {
				addToSendListView(expressPageInfo.getToSendExpressOrderList());
			} else {
				mToSendTitleTextView.setVisibility(View.GONE);
				mToSendLinearLayout.removeAllViews();
				mToSendLinearLayout.setVisibility(View.GONE);
			}
			if (expressPageInfo.getSendCompleteOrderList().size() != 0) {
				addSendCompleteListView(expressPageInfo
						.getSendCompleteOrderList());
			} else {
				mSendCompletedTextView.setVisibility(View.GONE);
				mSendCompletedLayout.removeAllViews();
				mSendCompletedLayout.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 当没有数据的时候显示nodata文字页面
	 * 
	 */
	private void showNoDataView() {
		mNoDataRelativeLayout.setVisibility(View.VISIBLE);
		mToSendTitleTextView.setVisibility(View.GONE);
		mToSendLinearLayout.setVisibility(View.GONE);
		mSendCompletedTextView.setVisibility(View.GONE);
		mSendCompletedLayout.setVisibility(View.GONE);
	}

	/**
	 * 刷新界面
	 * 
	 * @param ifShowLoading
	 *            是否显示加载提示
	 * 
	 */
	protected void refresh(boolean ifShowLoading) {
		// Without a network no request is sent. Only the pull spinner is ended, and the current
		// content stays on screen.
		if (NetworkChecker.hasInternet(this)) {
			ApiClient.requestSendExpressOrderInfo(this,
					SharedPrefHelper.getUserIntId(), ifShowLoading);
		} else {
			mPullScrollView.onPullDownRefreshComplete();
		}
	}

	/**
	 * 添加"将要寄出"
	 * 
	 * @param sendExpressOrderList
	 *            寄件订单信息列表
	 * 
	 */
	private void addToSendListView(
			ArrayList<SendExpressOrder> sendExpressOrderList) {
		mToSendTitleTextView.setVisibility(View.VISIBLE);
		// Clearing the rows first makes each reload replace them rather than append to them.
		mToSendLinearLayout.removeAllViews();

		for (int i = 0; i < sendExpressOrderList.size(); i++) {
			ExpressItem expressItem = new ExpressItem(this);
			if (sendExpressOrderList.get(i).getRecUser() != null) {
				expressItem
						.setLine_1(sendExpressOrderList.get(i).getRecUser()
								.getRecName()
								+ " "
								+ sendExpressOrderList.get(i).getRecUser()
										.getRecPhone());
			}

			if (sendExpressOrderList.get(i).getSendUser() != null) {
				expressItem
						.setLine_2(sendExpressOrderList.get(i).getSendUser()
								.getSendUserName()
								+ " "
								+ sendExpressOrderList.get(i).getSendUser()
										.getSendUserPhone());
			}

			expressItem.setImage(sendExpressOrderList.get(i).getExpLogo());
			// The order state is mapped to the text for the row's status area.
			expressItem.setStatusLayoutOk(Util.getSendExpressOrderStatus(this,
					sendExpressOrderList.get(i).getExpressOrderState()));
			// Only the last row hides its divider. For three orders, rows 0 and 1 keep it and row
			// 2 hides it.
			if (i == sendExpressOrderList.size() - 1) {
				expressItem.setDividerVisible(false);
			}
			mToSendLinearLayout.addView(expressItem);
			// The tag is the index into expressPageInfo's to-send list, and
			// ToSendListOnClickListener reads it back to find the order.
			expressItem.setTag(i);
			expressItem.setOnClickListener(new ToSendListOnClickListener());
		}

		mToSendLinearLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 添加已经发送的寄件信息列表
	 * 
	 * @param sendExpressOrderList
	 *            寄件订单信息列表
	 * 
	 */
	private void addSendCompleteListView(
			ArrayList<SendExpressOrder> sendExpressOrderList) {
		mSendCompletedTextView.setVisibility(View.VISIBLE);
		mSendCompletedLayout.removeAllViews();

		for (int i = 0; i < sendExpressOrderList.size(); i++) {
			ExpressItem expressItem = new ExpressItem(this);
			expressItem.setLine_1(sendExpressOrderList.get(i).getExpName()
					+ " " + sendExpressOrderList.get(i).getcCode());
			if (sendExpressOrderList.get(i).getRecUser() != null) {
				expressItem
						.setLine_2(sendExpressOrderList.get(i).getRecUser()
								.getRecName()
								+ " "
								+ sendExpressOrderList.get(i).getRecUser()
										.getRecPhone());
			}

			expressItem.setLine_3(sendExpressOrderList.get(i).getDescInfo());
			expressItem.setImage(sendExpressOrderList.get(i).getExpLogo());
			if (i == (sendExpressOrderList.size() - 1)) {
				expressItem.setDividerVisible(false);
			}
			mSendCompletedLayout.addView(expressItem);
			expressItem.setTag(i);
			expressItem
					.setOnClickListener(new SendCompleteListOnClickListener());
		}
		mSendCompletedLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 点击已寄出的订单，跳转到追踪页面
	 * 
	 * 
	 */
	public class SendCompleteListOnClickListener implements View.OnClickListener {

		/**
		 * 设置发送列表点击事件
		 * 
		 */
		public void onClick(View v) {
			Tool.UMOnEvent("click_express_send_tracking");

			// The tag set in addSendCompleteListView is the index into the sent list of the
			// current expressPageInfo.
			int position = (Integer) v.getTag();

			Intent intent = new Intent();
			intent.setClass(SendExpressListActivity.this,
					TrackExpressActivity.class);

			Bundle bundle = new Bundle();
			// TrackExpressActivity receives the whole order object under the key
			// "sendExpressOrder".
			bundle.putSerializable("sendExpressOrder",
					(Serializable) expressPageInfo.getSendCompleteOrderList().get(position));
			intent.putExtras(bundle);

			startActivity(intent);
		}
	}

	/**
	 * 点击待寄出的订单，根据点击的位置跳转到支付页面
	 * 
	 * 
	 */
	public class ToSendListOnClickListener implements View.OnClickListener {

		/**
		 * 设置点击事件
		 * 
		 * @param v
		 *            点击的view
		 * 
		 */
		public void onClick(View v) {
			int position = (Integer) v.getTag();

			Intent intent = new Intent();
			intent.setClass(SendExpressListActivity.this,
					SendExpressOrderToPayActivity.class);
			// The "fromtab" extra is set to true for SendExpressOrderToPayActivity, which also
			// receives the order under "sendExpressOrder".
			intent.putExtra("fromtab", true);

			Bundle bundle = new Bundle();
			bundle.putSerializable("sendExpressOrder",
					(Serializable) expressPageInfo.getToSendExpressOrderList().get(position));
			intent.putExtras(bundle);

			startActivity(intent);
		}
	}

	/**
	 * 刷新监听类，刷新后，调用设置最后更新的时间
	 * 
	 * 
	 */
	private class RefreshListener implements
			PullToRefreshBase.OnRefreshListener<ScrollView> {
		/**
		 * 下拉刷新监听器
		 * 
		 * @param refreshView
		 *            下拉的控件对象
		 * 
		 */
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// The label takes the time the request was started, not the time the reply arrives.
			refresh(false);
			setLastUpdateTime();
		}

		/**
		 * 上拉监听器
		 * 
		 * @param refreshView
		 *            上拉的 控件对象
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

		}
	};

	/**
	 * Stamps the pull-to-refresh header with the current time, formatted by mDateFormat.
	 */
	protected void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullScrollView.setLastUpdatedLabel(text);
	}

	/**
	 * 格式化返回的时间
	 * 
	 * @param time
	 *            返回的需要格式化的时间
	 * 
	 */
	private String formatDateTime(long time) {
		// A zero time maps to an empty label instead of a formatted date.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
}
