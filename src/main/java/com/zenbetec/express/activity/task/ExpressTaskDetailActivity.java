/*
 * Shows the details of one delivery task order passed in the launching Intent, and lets the user
 * cancel it, start sending it, call the receiver or pick a failure reason. onCreate reads the
 * order, initView binds the views, and initData fills them and picks which controls appear based
 * on the order status. Taps go through onClick to a dialog, a phone call or an ApiClient request.
 * Replies to those requests come back to parseResponse, keyed by request tag.
 */
package com.zenbetec.express.activity.task;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.TaskExpressOrder;
import com.zenbetec.express.compont.RefuseTypeClickListener;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.Tool;

public class ExpressTaskDetailActivity extends BaseActivity implements
		OnClickListener {

	private TextView mTitleTextView;
	private Button mBackButton;
	private TextView mActionButton;

	private TextView mStatusTextView;
	private TextView mExpCompanyTextView;
	private TextView mExpCodeTextView;
	private TextView mShelfTextView;
	private TextView mPackageCodeTextView;
	private TextView mAddressTextView;
	private TextView mRecUserTextView;
	private RelativeLayout mPhoneLayout;
	private TextView mPhoneTextView;

	private TextView mTimeTextView;
	private TextView mLastTimeTextView;

	private View mDividerView;
	private RelativeLayout mFailedReasonLayout;
	private TextView mFailedReasonDescTextView;

	private FrameLayout mBottomFrameLayout;
	private Button mCommitButton;

	/**
	 * Set once in onCreate and read by every later method, so it is non-null whenever initData or
	 * onClick runs.
	 */
	private TaskExpressOrder taskExpressOrder;

	public static final int EXPRESS_ORDER_DETAIL_TASK_QUESTCODE = 1;

	/**
	 * Kept as a field so the anonymous button listeners built in showToCancelTaskDialog can
	 * dismiss it.
	 */
	private Dialog mToCancelTaskDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_detail);

		// If the extra is missing, onCreate finishes and returns early, so initView and initData
		// never see a null order.
		taskExpressOrder = (TaskExpressOrder) getIntent().getSerializableExtra(
				"taskExpressOrder");
		if (taskExpressOrder == null) {
			showToast(R.string.toast_activity_wrong);
			finish();
			return;
		}

		// initView must run before initData, because initData writes to the view fields that
		// initView assigns.
		initView();
		initData();
	}

	private void initView() {
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.btn_back);
		mActionButton = (TextView) findViewById(R.id.btn_action);
		mStatusTextView = (TextView) findViewById(R.id.textview_status_desc);
		mExpCompanyTextView = (TextView) findViewById(R.id.textview_exp_company_desc);
		mExpCodeTextView = (TextView) findViewById(R.id.textview_exp_code_desc);
		mShelfTextView = (TextView) findViewById(R.id.textview_shelf_desc);
		mPackageCodeTextView = (TextView) findViewById(R.id.textview_packagecode_desc);
		mAddressTextView = (TextView) findViewById(R.id.textview_address_desc);
		mRecUserTextView = (TextView) findViewById(R.id.textview_recuser_desc);
		mPhoneLayout = (RelativeLayout) findViewById(R.id.layout_phone);
		mPhoneTextView = (TextView) findViewById(R.id.textview_phone_desc);
		mTimeTextView = (TextView) findViewById(R.id.textview_time_desc);
		mLastTimeTextView = (TextView) findViewById(R.id.textview_last_time_desc);

		mDividerView = findViewById(R.id.divider);
		mFailedReasonLayout = (RelativeLayout) findViewById(R.id.layout_failed_reason);
		mFailedReasonDescTextView = (TextView) findViewById(R.id.textview_failed_reason_desc);

		mBottomFrameLayout = (FrameLayout) findViewById(R.id.layout_bottom);
		mCommitButton = (Button) findViewById(R.id.button_commit);
	}

	private void initData() {
		mTitleTextView.setText(getString(R.string.title_task_detail));
		mBackButton.setOnClickListener(this);

		mStatusTextView.setText(taskExpressOrder.getStatusName());
		mExpCompanyTextView.setText(taskExpressOrder.getExpName());
		mExpCodeTextView.setText(taskExpressOrder.getExpCode());
		mShelfTextView.setText(taskExpressOrder.getShelf());
		mPackageCodeTextView.setText(taskExpressOrder.getPackagefCode());
		mAddressTextView.setText(taskExpressOrder.getAddress());
		// The receiver is dereferenced without a check, so the order must carry a receiver object.
		mRecUserTextView.setText(taskExpressOrder.getReceiver().getName());
		mPhoneTextView.setText(taskExpressOrder.getReceiver().getTelphone());
		mTimeTextView.setText(taskExpressOrder.getTimeStart() + "-"
				+ taskExpressOrder.getTimeEnd());

		// Both values are compared in milliseconds. For example, an end time 90000 ms after now
		// passes 90000 to the formatter; any moment past the end shows the fixed label instead.
		long nowTime = System.currentTimeMillis();
		if (nowTime > taskExpressOrder.getTimeEndLong()) {
			mLastTimeTextView.setText("超时");
		} else {
			mLastTimeTextView.setText(Tool.getTimeFromSecond(taskExpressOrder
					.getTimeEndLong() - nowTime));
		}

		// The remark is shown only when it is non-empty, and its layout is made visible only in
		// the 604 branch below.
		if (taskExpressOrder.getRemark() != null
				&& taskExpressOrder.getRemark().length() != 0) {
			mFailedReasonDescTextView.setText(taskExpressOrder.getRemark());
			mFailedReasonDescTextView.setVisibility(View.VISIBLE);
		}

		mCommitButton.setOnClickListener(this);
		mPhoneLayout.setOnClickListener(this);
		// 603: task can still be cancelled or started; 604: task failed
		if (taskExpressOrder.getStatus() == 603) {
			mActionButton.setVisibility(View.VISIBLE);
			mActionButton.setOnClickListener(this);
			mActionButton.setText("取消任务");
			mCommitButton.setText(getString(R.string.text_start_send));
			mDividerView.setVisibility(View.GONE);
			mFailedReasonLayout.setVisibility(View.GONE);
		} else if (taskExpressOrder.getStatus() == 604) {
			mActionButton.setVisibility(View.GONE);
			mBottomFrameLayout.setVisibility(View.GONE);
			mDividerView.setVisibility(View.VISIBLE);
			mFailedReasonLayout.setVisibility(View.VISIBLE);
			mFailedReasonLayout.setOnClickListener(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void parseResponse(Request request) {
		// The tag identifies which ApiClient request this reply answers.
		switch (request.getRequestTag()) {
		// task cancelled
		case 605:
			showToast(R.string.toast_cancel_task_succ);
			setResult(RESULT_OK);
			finish();
			break;
		// task sending started
		case 612:
			showToast(R.string.toast_to_send_task_succ);
			setResult(RESULT_OK);
			finish();
			break;
		// failed reason updated
		case 613:
			// Unlike the other two tags, this one sets RESULT_OK but leaves the screen open, so
			// the reason can be changed again.
			showToast(R.string.text_add_failed_reason_succ);
			setResult(RESULT_OK);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (Integer.valueOf(v.getId())) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_action:
			showToCancelTaskDialog(taskExpressOrder.getId());
			break;
		case R.id.button_commit:
			// The request is sent only when NetworkChecker reports a connection; otherwise just a
			// toast appears.
			if (NetworkChecker.hasInternet(this)) {
				ApiClient.requestToSendTask(this, taskExpressOrder.getId());
			} else {
				showToast(R.string.networkUnavailable);
			}
			break;
		case R.id.layout_phone:
			// ACTION_CALL places the call directly instead of opening the dialer, using the
			// receiver's number as shown on screen.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ taskExpressOrder.getReceiver().getTelphone()));
			startActivity(intent);
			break;
		case R.id.layout_failed_reason:
			// The listener gets the reason text view and the order id before the dialog that uses
			// it is built.
			RefuseTypeClickListener toRemarkClickListener = new RefuseTypeClickListener(
					this, mFailedReasonDescTextView);
			toRemarkClickListener.setId(taskExpressOrder.getId());
			Dialog addRefuseDialog = CustomDialog.getSelectRefuseTypeDialog(
					this, toRemarkClickListener);
			addRefuseDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * The id is final so the confirm listener below can pass it to the cancel request.
	 */
	private void showToCancelTaskDialog(final int id) {
		mToCancelTaskDialog = CustomDialog.getUpdateDialog(this,
				getString(R.string.text_cancel_task_title),
				getString(R.string.text_cancel_task_message),
				getString(R.string.text_cancel_task_confirm),
				getString(R.string.common_cancel), new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The dialog is dismissed before the network check. With no connection,
						// the cancel silently does nothing, with no toast.
						mToCancelTaskDialog.dismiss();
						if (NetworkChecker.hasInternet(ExpressTaskDetailActivity.this)) {
							// The reply arrives in parseResponse under tag 605, which then
							// finishes the screen.
							ApiClient.requestToCancelTask(ExpressTaskDetailActivity.this, id,"COURIER");
						}
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						mToCancelTaskDialog.dismiss();
					}
				});

		// This skips showing the dialog if the activity is already finishing or the dialog is
		// already on screen.
		if (!isFinishing() && !mToCancelTaskDialog.isShowing()) {
			mToCancelTaskDialog.show();
		}
	}
}
