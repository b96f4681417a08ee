/*
 * Lets the user add a receiver contact (name, mobile, college) or edit or delete an existing one,
 * sending each change through ApiClient and handling the reply in parseResponse by request tag.
 * Whether a Receiver extra is present decides the mode: with one, the screen edits and offers
 * removal; without one, it adds. The chosen college moves between screens through
 * SharedPrefHelper: queryCollege opens the picker, onResume reads the stored college back, and
 * onStop clears it. The save button is enabled only while the three fields pass the checks in
 * ConsigneeTextWatcher.
 */
package com.zenbetec.express.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.Receiver;
import com.zenbetec.express.helper.SelectCollegeHelper;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.TitleBar;

public class ReceiverInfoActivity extends BaseActivity implements OnClickListener {

	public final static String STYLE = "style";
	private EditText mNameText, mMobileText;
	private TextView mCollegeView;
	private ImageView mDelName, mDelPhone;
	private Button mBtnSave;
	private LinearLayout mCollegeLayout;
	private Receiver mBean;
	private int style;
	private int receiverCollegeId;
	private TitleBar mTitle;
	private Dialog mDialog1, mDialog2;
	public int styleFromReceiver;
	private String orderAddr;//用户在建立订单选择地址的时候填写的地址
	private boolean isOnly3rd;

	@Override
	public void parseResponse(Request request) {
		// For each of the three handled tags, result code 0 closes the screen and any other code
		// shows the server-error toast; other tags are ignored.
		switch (request.getRequestTag()) {
		case 147:
			int res_code1 = request.getResCode();
			if (res_code1 == 0) {
				finish();
			} else {
				processError(request);
			}
			break;
		case 148:
			int res_code2 = request.getResCode();
			if (res_code2 == 0) {
				finish();
			} else {
				processError(request);
			}
			break;
		case 149:
			int res_code3 = request.getResCode();
			if (res_code3 == 0) {
				// The dialog is dismissed before finish so it does not stay attached to an
				// activity that is closing.
				if (mDialog1.isShowing()){
					mDialog1.dismiss();
				}
				finish();
			} else {
				processError(request);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void processError(Request request) {
		Toast.makeText(this, getString(R.string.server_error),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Network failures are deliberately given no feedback here.
	 */
	@Override
	public void processNetWorkError(Request request) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receiver_info);
		styleFromReceiver =  getIntent().getIntExtra("style",0);
		mBean = (Receiver) getIntent().getSerializableExtra("receiver_main");
		// style is 0 (edit) when a Receiver was passed and 1 (add) otherwise; no other value is
		// assigned in this class.
		style = (mBean != null) ? 0 : 1;
		isOnly3rd = getIntent().getBooleanExtra("order_receiver_3rd", false);
		// orderAddr is read unless this is an add in third-party-only mode. For example,
		// order_receiver_3rd true with no Receiver gives style 1, so the condition is false,
		// orderAddr stays null, and add() saves without the mismatch dialog.
		if(style == 0 || !isOnly3rd){
			orderAddr = getIntent().getStringExtra("order_receiver_addr2");
		}
		initView();
		switch (style) {
		case 0:
			AppUtil.recordEvent("310_m_p_ucinfocontactinfo");
			break;
		case 1:
		case 2:
			AppUtil.recordEvent("310_m_p_cfordercontactinfo");
			break;
		default:
			break;
		}
	}

	private void initView() {
		mTitle = (TitleBar) findViewById(R.id.title_bar);
		mNameText = (EditText) findViewById(R.id.tv_receiver_info_name);
		mMobileText = (EditText) findViewById(R.id.tv_receiver_info_phone);
		mCollegeView = (TextView) findViewById(R.id.tv_receiver_info_college);
		mDelName = (ImageView) findViewById(R.id.iv_receiver_info_name_tag);
		mDelPhone = (ImageView) findViewById(R.id.iv_receiver_info_phone_tag);
		mBtnSave = (Button) findViewById(R.id.btn_submit);
		mCollegeLayout = (LinearLayout) findViewById(R.id.layout_college);
		// In edit mode the fields are filled from mBean before the watchers are attached, so these
		// setText calls trigger no watcher.
		if (style == 0) {// 修改用户领货地址
			mNameText.setText(mBean.getName());
			mMobileText.setText(mBean.getMobile());
			mTitle.onRemove(true, new OnClickListener() {
				@Override
				public void onClick(View v) {
					onRemove();
				}
			});
		} else {// 添加领货地址
			mTitle.onRemove(false, null);
		}
		// The clear icons are set by hand here because the watchers only react to changes made
		// after they are added.
		if (TextUtils.isEmpty(mNameText.getText().toString().trim())) {
			mDelName.setVisibility(View.GONE);
		} else {
			mDelName.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(mMobileText.getText().toString().trim())) {
			mDelPhone.setVisibility(View.GONE);
		} else {
			mDelPhone.setVisibility(View.VISIBLE);
		}
		mBtnSave.setOnClickListener(this);
		mDelName.setOnClickListener(this);
		mDelPhone.setOnClickListener(this);
		mCollegeLayout.setOnClickListener(this);
		// The index picks the field: 0 toggles the name clear icon, 1 toggles the phone icon, and
		// 2 (college) only re-runs the save-button check in afterTextChanged.
		mNameText.addTextChangedListener(new ConsigneeTextWatcher(0));
		mMobileText.addTextChangedListener(new ConsigneeTextWatcher(1));
		mCollegeView.addTextChangedListener(new ConsigneeTextWatcher(2));
	}

	// 收货人文本框编辑监听器
	class ConsigneeTextWatcher implements TextWatcher {

		private int where;

		public ConsigneeTextWatcher(int where) {
			this.where = where;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			switch (where) {
			case 0:
				if (TextUtils.isEmpty(s.toString().trim())) {
					mDelName.setVisibility(View.GONE);
				} else {
					mDelName.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				if (TextUtils.isEmpty(s.toString().trim())) {
					mDelPhone.setVisibility(View.GONE);
				} else {
					mDelPhone.setVisibility(View.VISIBLE);
				}
				break;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			String name = mNameText.getText().toString().trim();
			String phone = mMobileText.getText().toString().trim();
			String college = mCollegeView.getText().toString().trim();
			// Only the phone length is checked, not its characters. Example: name "Li" with the
			// 10-character phone "1380013800" disables the button; an 11-character phone plus a
			// non-empty college enables it.
			if (TextUtils.isEmpty(name) || phone.length() != 11
					|| TextUtils.isEmpty(college)) {
				mBtnSave.setBackgroundResource(R.drawable.corner_disable_bg);
				mBtnSave.setEnabled(false);
			} else {
				mBtnSave
						.setBackgroundResource(R.drawable.corner_hover_bg_selector);
				mBtnSave.setEnabled(true);
			}
		}
	}

	/**
	 * 添加用户领货地址
	 */
	private void onAdd() {
		// The college id is read straight from SharedPrefHelper, the same value onResume copies
		// into receiverCollegeId.
		ApiClient.addUserAddr(
				activityHandler,
				requestQueue,
				mNameText.getText().toString().trim(),
				mMobileText.getText().toString().trim(),
				SharedPrefHelper.getReceiverCollegeId(),
				true);
	}

	/**
	 * 编辑用户领货地址
	 */
	private void onEdit() {
		// receiverCollegeId may hold the bean's own id, which onResume falls back to when
		// preferences hold 0.
		ApiClient.editUserAddr(
				activityHandler,
				requestQueue,
				mBean.getUserAddrId(),
				mNameText.getText().toString().trim(),
				mMobileText.getText().toString().trim(),
				receiverCollegeId,
				true);
	}

	private void add(){
		// A missing orderAddr, or a displayed college that exactly matches it, saves at once. A
		// different college asks for confirmation unless isOnly3rd is set.
		if (TextUtils.isEmpty(orderAddr) || mCollegeView.getText().toString().equals(orderAddr)){
			onAdd();
		} else {
			if (!isOnly3rd){
				// The first button saves anyway. The second opens the college picker and closes
				// the dialog so that a new choice can be made.
				mDialog2 = CustomDialog.getMiddleDialog(this,
						R.layout.dialog_middle, getString(R.string.text_consignee_toast_unarea),
						getString(R.string.text_consignee_unarea_save),
						getString(R.string.text_consignee_unarea_change),
						new OnClickListener() {
							@Override
							public void onClick(View view) {
								onAdd();
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								queryCollege();
								mDialog2.dismiss();
							}
						});

				// Showing is skipped while the activity is finishing or the dialog is already up,
				// so it never stacks.
				if (!isFinishing() && !mDialog2.isShowing()){
					mDialog2.show();
				}
			} else {
				onAdd();
			}
		}
	}

	private void edit(){
		// Same mismatch check as add(), but it ends in an edit request.
		if (TextUtils.isEmpty(orderAddr) || mCollegeView.getText().toString().equals(orderAddr)){
			onEdit();
		} else {
			if (!isOnly3rd){
				mDialog2 = CustomDialog.getMiddleDialog(this,
						R.layout.dialog_middle, getString(R.string.text_consignee_toast_unarea),
						getString(R.string.text_consignee_unarea_save),
						getString(R.string.text_consignee_unarea_change),
						new OnClickListener() {
							@Override
							public void onClick(View view) {
								onEdit();
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								queryCollege();
								mDialog2.dismiss();
							}
						});
				if (!isFinishing() && !mDialog2.isShowing()){
					mDialog2.show();
				}
			} else {
				onEdit();
			}
		}
	}

	private void onSave() {
		switch (style) {
		case 0:
			AppUtil.recordEvent("310_m_b_ucinfocontactinfosave");
			break;
		case 1:
		case 2:
			AppUtil.recordEvent("310_m_b_cfordercontactinfosave");
			break;
		default:
			break;
		}
		// Only 0 and 1 lead to a request, and those are the only values onCreate gives style.
		switch (style) {
		// 0修改 1添加
		case 0:
			edit();
			break;

		case 1:
			add();
			break;
		}
	}

	private void onRemove() {

		switch (style) {
		case 0:
			AppUtil.recordEvent("310_m_b_ucinfocontactinfodelete");
			break;
		case 1:
		case 2:
			AppUtil.recordEvent("310_m_b_cfordercontactinfodelete");
			break;
		default:
			break;
		}

		// Confirming sends the removal for mBean's address id; the reply goes through
		// parseResponse, which finishes on success.
		mDialog1 = CustomDialog.getMiddleDialog(this,
				R.layout.dialog_middle, getString(R.string.text_dialog_receiver_title),
				getString(R.string.confirm),
				getString(R.string.common_cancel),
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						ApiClient.removeUserAddr(activityHandler, requestQueue,
								mBean.getUserAddrId(), true);
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog1.dismiss();
					}
				});

		if (!isFinishing() && !mDialog1.isShowing()){
			mDialog1.show();
		}
	}

	/**
	 * 选择校区
	 */
	private void queryCollege() {
		Intent intent = new Intent(this, SelectCollegeActivity.class);
		// The static flag is set before startActivity so it is already in place when
		// SelectCollegeActivity is created.
		SelectCollegeHelper.fromWhere = 2;
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stored preference wins. In edit mode an empty preference falls back to the bean's
		// college name. This setText fires watcher 2, so the save button is rechecked on every
		// resume.
		mCollegeView.setText(SharedPrefHelper.getReceiverCollege());
		if (style == 0 && TextUtils.isEmpty(SharedPrefHelper.getReceiverCollege())) {
			mCollegeView.setText(mBean.getReceiverCollegeName());
		}
		receiverCollegeId = SharedPrefHelper.getReceiverCollegeId();
		// An id of 0 means no college is stored, so edit mode keeps the bean's own college id.
		if (style == 0 && receiverCollegeId == 0) {
			receiverCollegeId = mBean.getReceiverCollegeId();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// onStop also runs when the picker covers this screen, so these values are cleared before
		// the user picks. onResume therefore reads only what is stored afterwards; with nothing
		// stored, edit mode falls back to mBean and add mode shows an empty college.
		SharedPrefHelper.setReceiverCollege("");
		SharedPrefHelper.setReceiverCollegeId(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation is applied after super.finish(), so it also covers the finish() calls
		// made from parseResponse.
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}

	@Override
	public void onClick(View v) {
		// Clearing a field fires its watcher, which hides that clear icon and disables the save
		// button.
		switch (v.getId()) {
		case R.id.iv_receiver_info_name_tag:
			mNameText.setText("");
			break;
		case R.id.iv_receiver_info_phone_tag:
			mMobileText.setText("");
			break;
		case R.id.layout_college:
			queryCollege();
			break;
		case R.id.btn_submit:
			onSave();
			break;
		}
	}
}
