/*
 * Shows the state of the user's courier application and lets the user act on it. On create it asks
 * the server for the status when online. The reply tagged 619 is parsed into an
 * ApplyCourierResult, and refreshView switches the layout among the applying, succeeded and failed
 * states. It then fills in the photo, name, ID number and phone. The commit button's action
 * follows the same state: applying sends a cancel request whose reply, tagged 625, closes the
 * screen, and failed opens the apply screen again.
 */
package com.zenbetec.express.activity.user.task;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.ApplyCourierResult;
import com.zenbetec.express.compont.ImageViewLoaderListener;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.CircularImage;

public class ApplyCourierResultActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Values of ApplyCourierResult.getResult that refreshView and onClick switch on. Any other
	 * value changes no visibility, and the commit button then does nothing.
	 */
	private static final int APPLY_COURIER_RESULT_APPLYING = 1;
	private static final int APPLY_COURIER_RESULT_SUCC = 2;
	private static final int APPLY_COURIER_RESULT_FAILED = 3;
	
	/**
	 * Stays null until a 619 reply parses successfully; onClick checks it before reading the
	 * result.
	 */
	private ApplyCourierResult applyCourierResult;
	
	private RelativeLayout mApplyCourierResultLayout;
	
	private TextView mApplyCourierApplyingTextView;
	
	private LinearLayout mApplyCourierResultTipLayout;
	
	private ImageView mApplyCourierResultImageView;
	
	private TextView mApplyCourierResultTextView;
	
	private TextView mApplyCourierReasonTextView;
	
	private CircularImage mRealPhotoCircularImageView;
	
	private TextView mRealNameDescTextView;
	
	private TextView mRealIdentityDescTextView;
	
	private TextView mRealPhoneDescTextView;
	
	private Button mCommitButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_courier_result);
		
		initView();
		initData();
		
		// Offline, no status is requested and the layout keeps its inflated state.
		if (NetworkChecker.hasInternet(this)) {
			ApiClient.requestCheckCourierStatus(this);
		} 
		else {
			showToast(R.string.networkUnavailable);
		}
	}
	
	private void initView() {
		mApplyCourierResultLayout = (RelativeLayout) findViewById(R.id.layout_apply_courier_result);
		mApplyCourierApplyingTextView = (TextView) findViewById(R.id.textview_apply_courier_applying);
		mApplyCourierResultTipLayout = (LinearLayout) findViewById(R.id.layout_apply_courier_result_tip);
		mApplyCourierResultImageView = (ImageView) findViewById(R.id.imageview_apply_courier_result_icon);
		mApplyCourierResultTextView = (TextView) findViewById(R.id.textview_apply_courier_result);
		mApplyCourierReasonTextView = (TextView) findViewById(R.id.textview_apply_courier_reason);
		
		mRealPhotoCircularImageView = (CircularImage) findViewById(R.id.imageview_real_photo);
		mRealNameDescTextView = (TextView) findViewById(R.id.textview_real_name_desc);
		mRealIdentityDescTextView = (TextView) findViewById(R.id.textview_real_identity_desc);
		mRealPhoneDescTextView = (TextView) findViewById(R.id.textview_real_phone_desc);
		
		mCommitButton = (Button) findViewById(R.id.button_commit);
	}
	
	private void initData() {
		mCommitButton.setOnClickListener(this);
	}
	
	@Override
	public void parseResponse(Request request) {
		int requestTag = request.getRequestTag();
		switch (requestTag) {
			case 619:
				// A missing data object and a failed parse show the same toast and leave the view
				// as it was.
				if (request.getDataJSONObject() == null) {
					showToast(R.string.toast_apply_courier_failed);
					break;
				}
				
				applyCourierResult = ApplyCourierResult.parseApplyCourierResult(request.getDataJSONObject());
				
				if (applyCourierResult == null) {
					showToast(R.string.toast_apply_courier_failed);
					break;
				}
				
				
				refreshView();
				break;
			case 625:
				showToast(R.string.toast_to_cancel_to_be_courier_succ);
				// Follows the cancel request that onClick sends for an application still in the
				// applying state.
				finish();
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = Integer.valueOf(v.getId());
		
		switch (id) {
			case R.id.button_commit:
				
				// Before the status reply arrives, or after a failed parse, a tap only repeats the
				// failure toast.
				if (applyCourierResult == null) {
					showToast(R.string.toast_apply_courier_failed);
					return;
				}
								
				switch (applyCourierResult.getResult()) {
					case APPLY_COURIER_RESULT_APPLYING:
						if (NetworkChecker.hasInternet(this)) {
							ApiClient.requestCanelToBeCourier(this);
						}
						else {
							showToast(R.string.networkUnavailable);
						}
						break;
					// refreshView hides the button in this state, so nothing is done here.
					case APPLY_COURIER_RESULT_SUCC:
						
						break;
					case APPLY_COURIER_RESULT_FAILED:
						// A failed applicant is sent to the application form and this screen is
						// closed, so it is not left behind the form.
						UIHelper.startActivity(WantToBeCourierActivity.class);
						finish();
						break;
				}
				break;
			case R.id.btn_back:
				finish();
				break;
		}
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void refreshView() {
		// Each case sets the visibility of the same five views, so a later reply can switch states
		// without leftovers from the previous one.
		switch (applyCourierResult.getResult()) {
			case APPLY_COURIER_RESULT_APPLYING:
				mApplyCourierResultLayout.setVisibility(View.VISIBLE);
				mApplyCourierApplyingTextView.setVisibility(View.VISIBLE);
				mApplyCourierResultTipLayout.setVisibility(View.GONE);
				mApplyCourierReasonTextView.setVisibility(View.GONE);
				mCommitButton.setVisibility(View.VISIBLE);
				mCommitButton.setText("撤销申请");
				break;
			case APPLY_COURIER_RESULT_SUCC:
				mApplyCourierResultLayout.setVisibility(View.VISIBLE);
				mApplyCourierApplyingTextView.setVisibility(View.GONE);
				mApplyCourierResultTipLayout.setVisibility(View.VISIBLE);
				mApplyCourierResultImageView.setImageResource(R.drawable.apply_courier_result_right);
				mApplyCourierResultTextView.setText(getString(R.string.text_apply_succ));
				mApplyCourierReasonTextView.setText("以下为您的认证信息");
				mApplyCourierReasonTextView.setVisibility(View.VISIBLE);
				mCommitButton.setVisibility(View.GONE);
				
				break;
			case APPLY_COURIER_RESULT_FAILED:
				mApplyCourierResultLayout.setVisibility(View.VISIBLE);
				mApplyCourierApplyingTextView.setVisibility(View.GONE);
				mApplyCourierResultTipLayout.setVisibility(View.VISIBLE);
				mApplyCourierResultImageView.setImageResource(R.drawable.apply_courier_result_wrong);
				mApplyCourierResultTextView.setText(getString(R.string.text_apply_failed));
				// For a failed application, the reason line shows the server's info string instead
				// of a fixed text.
				mApplyCourierReasonTextView.setText(applyCourierResult.getInfo());
				mApplyCourierReasonTextView.setVisibility(View.VISIBLE);
				mCommitButton.setVisibility(View.VISIBLE);
				mCommitButton.setText("重新申请");
				break;
		}
		
		// These lines run for every state, so the photo and details appear even while applying.
		// The photo is loaded by a LoadingImgTask that hands the image to the circular view
		// through its listener.
		LoadingImgTask imgTask = new LoadingImgTask(
				applyCourierResult.getHeadIconUrl(), new ImageViewLoaderListener(
						mRealPhotoCircularImageView));
		imgTask.execute();
		mRealNameDescTextView.setText(applyCourierResult.getRealName());
		mRealIdentityDescTextView.setText(applyCourierResult.getIdentifyNum());
		mRealPhoneDescTextView.setText(applyCourierResult.getTel());
	}
}
